/*
 * Drives a one-column list view as a cursor. poll moves the selection and asks the view to flip
 * its page, and fire queues a slide that replies through onChild. busy stays set while the view
 * works, so ScreenStack skips polling until onChild clears it.
 */
package std;

public class GridSelector extends GridCursor{

    public GridSelector(gfx.ListView list){
        // There is a single column, so moveCursor returns false for left and right.
        super(list, 1, list.rowCount);
    }

    public void setPosition(int x, int y){
        ((gfx.ListView)sprite).scrollTo(x, y);
    }

    public void onSelect(){
        selected = ((gfx.ListView)sprite).cursorRow();
        super.onSelect();
    }

    /**
     * Message 1 reports the selected index, 2 passes the last key to the sprite handler, 3 notifies
     * the parent.
     */
    public void onChild(Object sender, int msg){
        busy = false;
        switch(msg){
            case 1:
                listener.route(this, selected);
                break;
            case 2:
                busy = true;
                // sprite must implement Handler; it replies with message 3 when it takes the key.
                if(!((std.Handler)sprite).handle(key, this, 3))
                    busy = false;
                break;
            case 3:
                notifyParent(1);
                break;
            default: break;
        }
    }

    public void onCommand(int msg){
        if(msg == 1)
            ((ScreenStack)group).replaceTop(this);
    }

    public void activateItem(int i){
        ((Item)itemAt(i)).activate(i == selected);
    }

    public void deactivateItem(int i){
        ((Item)itemAt(i)).deactivate(i == selected);
    }

    public void swapItems(int a, int b){
        ((gfx.ListView)sprite).swapRows(a, b);
    }

    public void poll(){
        key = readKey();
        if(key >= 0){
            int last = selected;
            if(moveCursor(key)){
                clearFlag(key);
                busy = true;
                // If flipPage returns true, the view calls back later to clear busy.
                if(((gfx.ListView)sprite).flipPage(this, 0, key, last, selected))
                    return;
                busy = false;
            }
            // Reached when the cursor did not move or the page did not flip. Down notifies the
            // parent with 0; any other key loops back as message 2 and goes to the sprite.
            if(key == 3)
                notifyParent(0);
            else dispatch(2);
        }
        else if(base.GameScreen.firePressed){
            base.GameScreen.firePressed = false;
            busy = true;
            ((gfx.ListView)sprite).queueSlide(this, 1, selected);
        }
    }
}
