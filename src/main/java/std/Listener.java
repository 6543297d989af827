package std;

/**
 * Receives the messages widgets send; msg tells what happened.
 */
public interface Listener{
    void route(Object sender, int msg);
}
