package std;

/**
 * A picker whose two buttons show whether the focused item
 * is on and whether it is enabled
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
        boolean a1, a2;
        // Items that are not Toggleable show both buttons off.
        a1 = a2 = false;
        // alter the status of the click buttons according to the status of the focused image
        Toggleable t;
        Object o = itemAt(selected);
        if(o instanceof Toggleable){
            t = (Toggleable)o;
            a1 = t.isOn();
            a2 = t.isEnabled();
        }
        ((gfx.ButtonPair)sprite).setButtonStates(a1, a2);
    }

    /**
     * key 0 enables and key 1 disables the focused item
     */
    public void poll(){
        // Runs the cursor and fire logic first, so key holds this call's reading.
        super.poll();
        Object o = itemAt(selected);
        if(o instanceof Toggleable)
            if(key == 0){ // activate
                ((Toggleable)o).enable();
                updateStatus();
                listener.route(this, 1); // feedback
            }
            else if(key == 1){ // deactivate (disable)
                ((Toggleable)o).disable();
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
