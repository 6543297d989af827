/*
 * Polls keys in a fixed order of preference: moving the cursor, passing up to an Input child,
 * letting the menu handle the key, then the current child's handler. Fire binds the selected
 * button. Each step that waits on the view sets busy, and onChild clears it when the reply
 * arrives.
 */
package std;

/**
 * Drives a scrolling menu: moves its focus, passes keys to the
 * current widget and reports the selected entry
 */
public class MenuPanel extends ListPanel{
    
    public MenuPanel(gfx.ScrollMenu menu){
        super(menu);
    }

    public void setPosition(int x, int y){
        ((gfx.ScrollMenu)sprite).setPadding(x, y);
    }

    public void showText(String s){
        ((gfx.ScrollMenu)sprite).setTitle(s);
    }

    public void onChild(Object sender, int msg){
        busy = false;
        switch(msg){
            case 1:
                listener.route(this, selected);
                break;
            case 2:
                ((gfx.ScrollMenu)sprite).refreshStates();
                break;
            default: break;
        }
    }

    /**
     * Message 1 refreshes the menu states; any other message puts this panel on top of the screen
     * stack in place of the current top.
     */
    public void onCurrentChild(int i){
        switch(i){
            case 1:
                ((gfx.ScrollMenu)sprite).refreshStates();
                break;
            default:
                ((ScreenStack)group).replaceTop(this);
                break;
        }
    }

    public void layoutAt(int x, int y){
        ((gfx.EdgeMover)sprite).setArea(x, y);
    }

    public void poll(){
        gfx.ScrollMenu menu = (gfx.ScrollMenu) sprite;
        key = readKey();
        if(key >= 0){
            int last = selected;
            if(moveCursor(key)){
                clearFlag(key);
                busy = true;
                // busy stays set only if moveFocus starts work that will call back.
                if(!menu.moveFocus(this, 0, key, last, selected))
                    busy = false;
            }
            else if(count > 0 && current instanceof Input
                    && key == 2){
                base.GameScreen.upPressed = false;
                forward(1);
            }
            else if(menu.areaSet){
                busy = true;
                if(!menu.handle(key, this, 2))
                    busy = false;
            }
            else if(current != null && current.sprite instanceof std.Handler){
                busy = true;
                if(!((std.Handler)current.sprite).handle(key, this, 2))
                    busy = false;
            }
        }
        else if(base.GameScreen.firePressed){
            base.GameScreen.firePressed = false;
            busy = true;
            menu.bindButton(this, 1, selected);
        }
          
    }
}
