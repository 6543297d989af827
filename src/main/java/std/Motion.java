package std;

public abstract class Motion extends core.Window{
    
    public byte kind;
    public Object target;
    Listener listener;
    public int delay = 0, doneMsg;
    public boolean paused;
    
    public Motion(byte type, Object outputTarget, Listener listener, int msg){
        this.kind = type;
        this.target = outputTarget;
        this.listener = listener;
        // doneMsg holds the message the listener receives when the motion finishes.
        this.doneMsg = msg;
    }
    
    /**
     * The listener, if set, is told after a kind 0 motion is closed.
     */
    public void finish(){
        // kind 0 closes the motion once it has run
        if(kind == 0)
            deactivate();
        if(listener != null)
            listener.route(this, doneMsg);
    }
    
    public void detach(){
        target = null;
        listener = null;
        super.detach();
    }
}
