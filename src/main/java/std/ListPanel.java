/*
 * Keeps a one-row cursor over a scroll menu's items plus one current child widget. Events from
 * that child go to onCurrentChild; events from any other sender follow normal routing.
 */
package std;

public abstract class ListPanel extends GridCursor{

    Widget current;

    public ListPanel(gfx.ScrollMenu panel){
        super(panel, panel.items.size(), 1);
    }

    /**
     * Events from the current child go to onCurrentChild instead of normal routing.
     */
    public void route(Object sender, int event){
        if(sender == current)
            onCurrentChild(event);
        else super.route(sender, event);
    }
    
    public void forward(int msg){
        current.route(this, msg);
    }    
    
    public void onCurrentChild(int msg){
        // overridden by subclasses
    }
    
    public void detach(){
        current = null;
        super.detach();
    }
    
    public void addItem(base.Widget w){
        ((gfx.ScrollMenu)sprite).addAndLayout(w);
    }
    
    public void select(Widget w){
        current = w;
        // The child's parent becomes this panel, so its notifyParent calls reach route.
        current.parent = this;
        addItem(w.sprite);
    }
}
