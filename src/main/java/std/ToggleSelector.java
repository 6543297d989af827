package std;

/**
 * A picker whose two buttons show whether the focused item
 * can step down and whether it can step up
 */
public class ToggleSelector extends Picker{

    boolean initialized;

    public ToggleSelector(gfx.ButtonPair panel){
        super(panel);
    }

    public void onChild(Object sender, int msg){
        // Message 0 is the one Picker passes on a cursor move, so the buttons follow the new item
        // before base handling.
        if(msg == 0)
            updateStatus();
        super.onChild(sender, msg);
    }

    public void updateStatus(){
        boolean canDown, canUp;
        // Items that are not Toggleable show both buttons off.
        canDown = canUp = false;
        // alter the status of the click buttons according to the status of the focused image
        Toggleable t;
        Object o = itemAt(selected);
        if(o instanceof Toggleable){
            t = (Toggleable)o;
            canDown = t.canStepDown();
            canUp = t.canStepUp();
        }
        ((gfx.ButtonPair)sprite).setButtonStates(canDown, canUp);
    }

    /**
     * key 0 steps the focused item down and key 1 steps it up
     */
    public void poll(){
        // Runs the cursor and fire logic first, so key holds this call's reading.
        super.poll();
        Object o = itemAt(selected);
        if(o instanceof Toggleable)
            if(key == 0){ // step down
                ((Toggleable)o).stepDown();
                updateStatus();
                listener.route(this, 1); // feedback
            }
            else if(key == 1){ // step up
                ((Toggleable)o).stepUp();
                updateStatus();
                listener.route(this, 1); // feedback
            }
        // The first poll syncs the buttons, since nothing may have called updateStatus yet.
        if(!initialized){
            updateStatus();
            initialized = true;
        }
    }
}
