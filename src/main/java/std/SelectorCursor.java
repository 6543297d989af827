package std;

public class SelectorCursor extends GridCursor{
    
    public SelectorCursor(gfx.Panel panel){
        // The cursor grid takes the panel's own columns and rows.
        super(panel, panel.cols, panel.rows);
        // With keepPressed false, readKey clears each pressed flag it reads.
        keepPressed = false;
    }
    
    public void onChild(Object sender, int msg){
        busy = false;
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
        gfx.Panel panel = (gfx.Panel) sprite;
        key = readKey();
        if(key >= 0){
            if(moveCursor(key)){
                busy = true;
                if(panel.queueStep(this, 0, key)){
                    if(parent != null){
                        gfx.EdgeMover parentView;
                        if(parent.sprite instanceof gfx.EdgeMover){
                            parentView = (gfx.EdgeMover)parent.sprite;
                            // Gives a sized parent view this panel's cell size and cursor speed,
                            // then scrolls it with the key, so it follows the cursor in step.
                            if(parentView.areaSet){
                                parentView.stepX = panel.cellWidth;
                                parentView.stepY = panel.cellHeight;
                                parentView.moveStep = panel.moveStep;
                                parentView.handle(key, null, 0);
                            }
                        }
                    }
                }
                else busy = false;
            }
        }
        else if(base.GameScreen.firePressed){
            base.GameScreen.firePressed = false;
            busy = true;
            panel.queueMove(this, 1);
        }
    }
    
}
