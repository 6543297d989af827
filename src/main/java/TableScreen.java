/**
 * Shows the league standings. Any selection on the dialog returns to navigation.returnScreen.
 */
public class TableScreen extends Screen implements std.Listener {
  std.MenuPanel tableDialog;
  
  public void onSelect(Object item, int index) {
    if (item == tableDialog) {
      windows.close(tableDialog);
      switchTo(((base.GameScreen) game).navigation.returnScreen);
    }
  }
  
  public void release() {
    tableDialog = null;
    super.release();
  }
  
  public void enter() {
    canvas.logo.setText(GameData.tabMenuLabels[0]);
    tableDialog = canvas.openPanel((byte) 26, MainCanvas.menuHeight, true);
    ((std.Control) tableDialog).listener = this;
    tableDialog.setPosition(2, 2);
    tableDialog.showText("World Soccer League");
    // Id 39 is rebuilt on every call, so the standings are current each time. The player team's
    // row is then unmarked.
    std.Control tableContainer = (std.Control) ScreenFactory.getScreen((byte) 39);
    ((std.Item) ((gfx.ItemGroup) tableContainer.view).getItem(League.teams[League.playerTeam].tableRow)).setMarked(false);
    tableDialog.addContent(tableContainer);
    windows.addWindow((core.Window) tableDialog);
    windows.focus(tableDialog);
    activate();
  }  
} // end class
