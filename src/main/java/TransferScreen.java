import java.util.Vector;

/**
 * Marks squad players for sale and sets their asking price, with at most League.maxTransfers
 * listed at once.
 */
public class TransferScreen extends Screen implements std.Listener {
  int playerId, row;
  std.ToggleSelector priceForm;
  Vector ptable;  
  std.GridSelector cursor;
  Vector pids;
  std.MenuPanel menu, errorPanel, infoPanel;
  
  public void onSelect(Object item, int index) {
    if ( item == menu) { 
      windows.close( cursor );    
      windows.close(menu);
      switchTo(((base.GameScreen) game).navigation.returnScreen);
    } else if (item == cursor) {
      // Ids are Integer objects, so indexOf matches by value. Selecting an already listed player a
      // second time unlists it.
      int p = pids.indexOf(ptable.elementAt(index));
      if (p >= 0) {
        cursor.deselect(index);
        pids.removeElementAt(p);
      }
      else if (pids.size() < League.maxTransfers) {        
        cursor.select(index);        
        playerId = ((Integer) ptable.elementAt(index)).intValue();
        // row is kept so that confirming the price updates the same grid row.
        row = index;
        pids.addElement(new Integer(playerId));
        infoPanel = canvas.openPanel((byte) 24, 0, false );
        int mh = canvas.scaleX(568);
        int mw = canvas.scaleY(210);
        infoPanel.moveTo(mh, mw);
        infoPanel.showText( League.players[ playerId ].name );
        
        // A new form is built each time, with one slider from 0 to 99,950,000 in steps of 50,000,
        // preset below to the player's current price.
        priceForm = (std.ToggleSelector) ScreenFactory.getScreen((byte) 11);
        ((std.Control) priceForm).listener = this;
        
        priceForm.place(canvas.scaleX(284), 2);        
        windows.addWindow((core.Window) priceForm);
        ((std.Toggleable)priceForm.itemAt(0)).setState(League.players[playerId].price);        
        infoPanel.addContent(priceForm);
      
        windows.focus(priceForm);
      } else {
      
      errorPanel = canvas.openPanel((byte) 25, 0, false);
      ((std.Control) errorPanel).listener = this;
      ((std.Frame) errorPanel).addContent(new gfx.Label(MainCanvas.fontBold, "DU HAST BEREITS DAS\nMAXIMUM DER TRANSFERIER-\nBAREN SPIELER ERREICHT."));
      windows.addWindow((core.Window) errorPanel);
      windows.focus(errorPanel);
      } 
    } 
    else if (item == errorPanel) {
      windows.close(errorPanel);
      canvas.popupLayer.removeChild(errorPanel.view);
      errorPanel = null;
    }
    else if (item == priceForm && index == 0) {
      int value = ((std.Toggleable)priceForm.itemAt(0)).getState();
      League.players[playerId].price = value;
      ((gfx.Label)((gfx.Grid)cursor.view).cells[row][1]).setText(std.Strings.formatMoney(value).toUpperCase());
      windows.close(priceForm);
      canvas.popupLayer.removeChild(infoPanel.view);
      priceForm = null;
      infoPanel = null;
    }
  }
  
  public void release() {
    menu = null;
    errorPanel = null;
    infoPanel = null;
    cursor = null;
    priceForm = null;
    super.release();
  }
  
  public void enter() {    
    canvas.logo.setText(GameData.tabMenuLabels[4]);

    menu = canvas.openPanel((byte) 26, MainCanvas.menuHeight, true);
    ((std.Control) menu).listener = this;
    menu.setPosition(2, 2);   
    menu.showText( League.teams[ League.playerTeam ].name );
    
    
    cursor = (std.GridSelector) ScreenFactory.getScreen((byte) 43);
    ((std.Control) cursor).listener = this;
    windows.addWindow((core.Window) cursor);
    
    cursor.selection = -1; // do not pre select
    ptable = League.teams[League.playerTeam].squad;
    // This is the same Vector as the team's forSale list, so adding or removing here changes the
    // team directly.
    pids = League.teams[League.playerTeam].forSale;
    // Pre-selects the rows of players already listed for sale.
    for (int i = 0; i < pids.size(); ++i) {
      cursor.select(ptable.indexOf((Integer) pids.elementAt(i)));
    }
    
    menu.addContent(cursor);
    
    windows.addWindow((core.Window) menu);
    windows.focus(menu);
    activate();
  }
  
} // end class
