package std;

public class Picker extends GridCursor{
    
    public Picker(gfx.TileGrid panel){ 
        // A single column with one row per button.
        super(panel, 1, panel.items.size()); 
        // With keepPressed false, readKey clears each pressed flag it reads, so a press counts once.
        keepPressed = false;
    }
    
    public void onChild(Object sender, int msg){
        // Any child event clears focus; message 1 reaches the listener as 0, so listener must be
        // set.
        busy = false;
        switch(msg){
            case 1:
                listener.route(this, 0);
                break;
        }
    }
    
    /**
     * Finds out the key pressed and invokes the apropriate callbacks
     */
    public void poll(){
        gfx.TileGrid panel = (gfx.TileGrid) sprite;
        key = readKey();
        // Only keys 2 and 3 move along the column; keys 0, 1 and no key fall through to the fire
        // check.
        if(key >= 2){
            if(moveCursor(key)){
                busy = true;
                panel.queueScroll(this, 0, key);
            }
        }
        else if(base.GameScreen.firePressed){
            base.GameScreen.firePressed = false;
            busy = true;
            panel.queueMove(this, 1);
        }
    }
    
}
