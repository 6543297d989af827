package gfx;

import base.Container;
import base.Widget;

import java.util.Vector;

/**
 * Only children added through addItem are items. Children added with addChild draw but do not
 * count in getItem indexes.
 */
public abstract class ItemGroup extends Container
{
    // contents
    public Vector items = new Vector();

    // other methods
    public void onSelect(int index) {}

    public void onDeselect(int index) {}

    public Widget getItem(int index)
    {
        return (Widget) items.elementAt(index);
    }

    /**
     * Item indexes follow the order of these calls.
     */
    public void addItem(Widget child)
    {
        // add to actual children
        addChild(child);

        // add to list of items
        items.addElement(child);
    }

    // null pointers
    public void detach()
    {
        items = null;
        super.detach();
    }
}
