/*
 * Plays a sequence of frame values on an Output target, one frame every frameDelay updates after
 * any start delay, and calls finish each time the sequence wraps.
 */
package std;

public class Animator extends Motion{

    public static final byte[] BLINK_LOOP = {1, 0};
    public static final byte[] FIRE_FLASH ={0, 1, 0, 1, 0, 1};
    
    byte[] frames;
    int index, frameDelay;
    int tick;

    public Animator(byte type, Output outputTarget, Listener listener, int msg, byte[] frames, int frameDelay){
        super(type, outputTarget, listener, msg);
        this.frames = frames;
        index = 0;
        this.frameDelay = frameDelay;
        tick = 0;
    }
    
    /**
     * Delays [frameDelay] ticks between two immediately successive animation frames.
     */
    public void update(){
        if(!paused){
            if(super.delay > 0){
                super.delay--;
                return;
            }
            // tick starts at 0, so the first frame shows on the first unpaused, undelayed update;
            // with frameDelay 3, frames change on calls 1, 4, 7.
            if(--tick <= 0){
                tick = frameDelay;
                ((Output)target).setFrame(frames[index]);
                // After the last frame, index wraps to 0 and the loop plays again unless finish
                // deactivates it, which happens for kind 0.
                if(++index >= frames.length){
                    index = 0;
                    finish();
                }
            }
        }
    }
    
    public void detach(){
        frames = null;
        super.detach();
    }
    
}
