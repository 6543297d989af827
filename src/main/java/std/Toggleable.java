/*
 * Steppable state that an item exposes so a selector can change it.
 */
package std;

public interface Toggleable{
    void stepDown();
    void stepUp();
    void setState(int state);
    int getState();
    boolean canStepDown();
    boolean canStepUp();
}
