package std;

public class SelectorCursor extends GridCursor{
    
    public SelectorCursor(gfx.ChoiceGrid panel){
        // The cursor grid takes the panel's own columns and rows.
        super(panel, panel.columns, panel.rows);
        // With enabled false, readKey clears each pressed flag it reads.
        enabled = false;
    }
    
    public void onChild(Object sender, int msg){
        focused = false;
        switch(msg){
            // Message 0 notifies the parent and then, by fall-through, the listener; message 1
            // goes only to the listener.
            case 0:
                notifyParent(1);
                // falls through
            case 1:
                listener.route(this, msg);
                break;
            default: break;
        }
    }
    
    /**
     * Finds out the key pressed and invokes the apropriate callbacks
     */
    public void poll(){
        gfx.ChoiceGrid panel = (gfx.ChoiceGrid) root;
        key = readKey();
        if(key >= 0){
            if(moveCursor(key)){
                focused = true;
                if(panel.moveSelection(this, 0, key)){
                    if(parent != null){
                        gfx.GridView panel2;
                        if(parent.root instanceof gfx.GridView){
                            panel2 = (gfx.GridView)parent.root;
                            // Copies this panel's selection into an interactive parent grid view,
                            // then rebinds its button for the key.
                            if(panel2.interactive){
                                panel2.columns = panel.selectedColumn;
                                panel2.selectedColumn = panel.selectedRow;
                                panel2.selection = panel.selectedItem;
                                panel2.bindButton(key, null, 0);
                            }
                        }
                    }
                }
                else focused = false;
            }
        }
        else if(base.GameScreen.firePressed){
            base.GameScreen.firePressed = false;
            focused = true;
            ((gfx.ChoiceGrid)root).pressSelection(this, 1);
        }
    }
    
}
