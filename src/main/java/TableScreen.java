/**
 * Shows the league standings. Any selection on the dialog returns to the previous scene.
 */
public class TableScreen extends Screen implements std.Listener {
  std.MenuPanel tableDialog;
  
  public void route(Object item, int index) {
    if (item == tableDialog) {
      uiStack.pop(tableDialog);
      forward(canvas.previousScene.index);
    }
  }
  
  public void release() {
    tableDialog = null;
    super.release();
  }
  
  public void enter() {
    canvas.titleLabel.setText(GameData.tabMenuLabels[0]);
    tableDialog = canvas.createDialog((byte) 26, MainCanvas.headerHeight, true);
    tableDialog.listener = this;
    tableDialog.setPosition(2, 2);
    tableDialog.showText("World Soccer League");
    // Id 39 is rebuilt on every call, so the standings are current each time. The player team's
    // row is then highlighted.
    std.Widget tableContainer = (std.Widget) ScreenFactory.getAsset((byte) 39);
    ((std.Item) ((gfx.ItemGroup) tableContainer.sprite).getItem(League.teams[League.userTeam].rank)).activate(false);
    tableDialog.select(tableContainer);
    uiStack.register(tableDialog);
    uiStack.push(tableDialog);
  }  
} // end class
