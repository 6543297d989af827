package std;

/**
 * Items implementing this are shown and switched by ToggleSelector.
 */
public interface Toggleable{
    void enable();
    void disable();
    void setState(int state);
    int getState();
    boolean isOn();
    boolean isEnabled();
}
