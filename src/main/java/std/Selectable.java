package std;

/**
 * A graphic that shows whether it has the focus.
 */
public interface Selectable{
    void select();
    void deselect();
}
