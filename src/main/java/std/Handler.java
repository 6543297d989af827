/*
 * Lets a sprite take a key, given a listener and reply message.
 */
package std;

public interface Handler{
    boolean handle(byte key, Listener listener, int msg);
    byte scrollMask();
}
