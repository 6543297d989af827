package std;

/**
 * A row or cell that can be highlighted; deferred means at the next frame.
 */
public interface Item{
    void activate(boolean deferred);
    void deactivate(boolean deferred);
}
