/*
 * Routes messages by sender. A message from the parent becomes a command, one from any other
 * non-null sender is a child event, and one with a null sender is dropped. dispatch sends to this
 * widget itself, so the message arrives as a child event unless the widget is its own parent.
 */
package std;

/**
 * A widget wraps a graphics object and routes events between its parent
 * and its listener.
 */

public class Widget extends core.SpriteEntity implements Listener{
    
    public std.Widget parent;
    public Listener   listener;
    public boolean    busy;
    
    public Widget(base.Widget data){ super(data); }
    
    public void dispatch(int msg){
        route(this, msg);
    }
    
    public void route(Object sender, int msg){
        if(sender == parent)
            onCommand(msg);
        else if(sender != null)
            onChild(sender, msg);
    }
    
    public void onChild(Object child, int msg){}
    public void onCommand(int msg){}

    public void onSelect(){}
    public void onDeselect(){}
    
    public void poll(){}
    
    public void setPosition(int x, int y){
        moveTo(x, y);
    }
    
    public void notifyParent(int event){
        if(parent != null)
            parent.route(this, event);
    }
    
    public void detach(){
        parent = null;
        listener = null;
        super.detach();
    }
}
