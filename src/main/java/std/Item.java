package std;

/**
 * A row or cell that can be highlighted; deferred means on the next deselect.
 */
public interface Item{
    void activate(boolean deferred);
    void deactivate(boolean deferred);
}
