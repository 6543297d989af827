package std;

/**
 * Moves the target along tables of scaled offsets, one entry per step
 */
public class Curve extends Motion{
    
    int[] xs, ys;
    int shift, scaleX, scaleY, steps;
    public int index;
    
    public Curve(byte type, base.Widget target, Listener listener, int msg, int[] xs, int[] ys, int scaleX, int scaleY, int shift, int steps){
        super(type, target, listener, msg);
        this.xs = xs;
        this.ys = ys;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.shift = shift;
        this.steps = steps;
        this.index = 0;
    }
    
    /**
     * Moves the target by the next offset
     * and hands back the event to the client when done
     */
    public void update(){
        if(!paused){
            if(index < steps){
                base.Widget g = (base.Widget)target;
                // Offset is entry × scale >> shift: xs 5, scaleX 12, shift 2 gives 15; xs and ys
                // need at least steps entries.
                g.setPosition(g.left + ((xs[index] * scaleX) >> shift), g.top + ((ys[index++] * scaleY) >> shift));
            }
            // finish runs in the same call as the last move and on every later call.
            if(index >= steps)
                finish();
        }
    }
}
