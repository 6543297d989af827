/*
 * Keeps a stack of screen widgets where only the top one takes input. push, pop and replaceTop
 * deselect the outgoing top and select the new one. update polls the top before the list's own
 * update.
 */
package std;

import java.util.Vector;

public class ScreenStack extends core.EntityList{
    
    Vector screens = new Vector();
    
    /**
     * Needs a non-empty stack, since lastElement throws on an empty Vector.
     */
    public void replaceTop(Widget screen){
        ((Widget)screens.lastElement()).onDeselect();
        screen.onSelect();
        screens.setElementAt(screen, screens.size() - 1);
    }

    public void pop(Widget screen){
        screens.removeElement(screen);
        super.deactivate(screen);
        if(screens.size() > 0)
            ((Widget)screens.lastElement()).onSelect();
    }
    
    public void push(Widget screen){
        if(screens.size() > 0)
            ((Widget)screens.lastElement()).onDeselect();
        screen.onSelect();
        screens.addElement(screen);
    }
    
    public void update(){
        if(screens.size() > 0){
            Widget screen = (Widget)screens.lastElement();
            // Only an active top screen that is not already busy is polled; super.update()
            // runs on every call, even when empty.
            if(screen.active && !screen.busy)
                screen.poll();
        }
        super.update();
    }

}
