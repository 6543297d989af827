package std;

/**
 * A graphic whose shown frame can be chosen; Animator plays frames on it.
 */
public interface Output{
    /** The frame map used where no other is given: state or column n shows frame n. */
    byte[][] DEFAULT_MAP = {{0, 1, 2}};
    void setFrame(byte frame);
}
