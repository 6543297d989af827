package std;

/**
 * set the translation speed per move/delta, and the number of steps to run  
 */
public class LinearMotion extends Motion{

    int dx, dy, steps;

    public LinearMotion(byte type, base.Widget target, Listener listener, int msg, int dx, int dy, int steps){
        super(type, target, listener, msg);
        this.dx = dx;
        this.dy = dy;
        this.steps = steps;
    }

    /**
     * Moves the target by one step
     * and hands back the event to the client when done
     */
    public void update(){
        if(!paused){
            if(delay > 0){
                delay--;
                return;
            }
            // steps is post-decremented: with steps 3, three moves happen, finish runs on the
            // fourth call and on every later call.
            if(steps-- > 0){
                base.Widget g = (base.Widget)target;
                g.setPosition(g.left + dx, g.top + dy);
            }
            else finish();
        }
    }
}
