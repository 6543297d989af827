/*
 * Lets the player add squad members to the team's for-sale list or remove them, and price each
 * player who is newly added. squad and forSale are references to the team's own Vectors, so
 * changes remain in League after the screen closes. enter highlights rows that are already listed.
 * route removes a listed player, adds an unlisted one and opens a price form, or shows an error
 * panel when the list is full. Confirming the form writes the price to League.players and to the
 * grid.
 */
import java.util.Vector;

/**
 * Marks squad players for sale and sets their asking price, with at most League.maxForSale
 * listed at once.
 */
public class TransferScreen extends Screen implements std.Listener {
  /**
   * playerId and row keep the player being priced, and that player's grid row, from the moment the
   * form opens until route handles its confirmation.
   */
  int playerId, row;
  std.ToggleSelector priceForm;
  Vector squad;  
  std.GridSelector squadList;
  Vector forSale;
  std.MenuPanel menu, errorPanel, infoPanel;
  
  public void route(Object item, int index) {
    if ( item == menu) { 
      // squadList is popped before the menu.
      uiStack.pop( squadList );    
      uiStack.pop(menu);
      forward(canvas.previousScene.index);
    } else if (item == squadList) {
      // squad holds Integer ids. indexOf compares with equals, so the new Integer added below
      // matches later.
      int listedIndex = forSale.indexOf(squad.elementAt(index));
      if (listedIndex >= 0) {
        squadList.deactivateItem(index);
        forSale.removeElementAt(listedIndex);
      }
      else if (forSale.size() < League.maxForSale) {        
        squadList.activateItem(index);        
        playerId = ((Integer) squad.elementAt(index)).intValue();
        row = index;
        forSale.addElement(new Integer(playerId));
        infoPanel = canvas.createDialog((byte) 24, 0, false );
        infoPanel.moveTo(canvas.scaleX(568), canvas.scaleY(210));
        infoPanel.showText( League.players[ playerId ].name );
        
        priceForm = (std.ToggleSelector) ScreenFactory.getAsset((byte) 11);
        priceForm.listener = this;
        
        priceForm.setPosition(canvas.scaleX(284), 2);        
        uiStack.register(priceForm);
        ((std.Toggleable)priceForm.itemAt(0)).setState(League.players[playerId].price);        
        infoPanel.select(priceForm);
      
        uiStack.push(priceForm);
      } else {
      
      errorPanel = canvas.createDialog((byte) 25, 0, false);
      errorPanel.listener = this;
      errorPanel.addItem(new gfx.Label(MainCanvas.fontBold, "DU HAST BEREITS DAS\nMAXIMUM DER TRANSFERIER-\nBAREN SPIELER ERREICHT."));
      uiStack.register(errorPanel);
      uiStack.push(errorPanel);
      } 
    } 
    else if (item == errorPanel) {
      uiStack.pop(errorPanel);
      canvas.popupLayer.removeChild(errorPanel.sprite);
      errorPanel = null;
    }
    else if (item == priceForm && index == 0) {
      int value = ((std.Toggleable)priceForm.itemAt(0)).getState();
      League.players[playerId].price = value;
      ((gfx.Label)((gfx.ListView)squadList.sprite).grid[row][1]).setText(std.Strings.formatMoney(value).toUpperCase());
      uiStack.pop(priceForm);
      canvas.popupLayer.removeChild(infoPanel.sprite);
      priceForm = null;
      infoPanel = null;
    }
  }
  
  public void release() {
    menu = null;
    errorPanel = null;
    infoPanel = null;
    squadList = null;
    priceForm = null;
    super.release();
  }
  
  public void enter() {    
    canvas.titleLabel.setText(GameData.tabMenuLabels[4]);

    menu = canvas.createDialog((byte) 26, MainCanvas.headerHeight, true);
    menu.listener = this;
    menu.setPosition(2, 2);   
    menu.showText( League.teams[ League.userTeam ].name );
    
    
    squadList = (std.GridSelector) ScreenFactory.getAsset((byte) 43);
    squadList.listener = this;
    uiStack.register(squadList);
    
    squadList.selected = -1; // do not pre select
    squad = League.teams[League.userTeam].squad;
    forSale = League.teams[League.userTeam].forSale;
    // squad.indexOf turns each listed player id into its row in the grid.
    for (int i = 0; i < forSale.size(); ++i) {
      squadList.activateItem(squad.indexOf(forSale.elementAt(i)));
    }
    
    menu.select(squadList);
    
    uiStack.register(menu);
    uiStack.push(menu);
  }
  
} // end class
