package gfx;

import base.Widget;
import std.TextItemList;

/**
 * detach drops focus, grid and manager before ItemGroup drops items.
 */
public abstract class Panel2 extends ItemGroup
{
    // extra items
    public Widget[] children2;
    public Widget[][] grid;
    public Widget focus;
    TextItemList manager;

    // constructor
    public Panel2(TextItemList manager)
    {
        this.manager = manager;
    }

    // null pointers
    public void detach()
    {
        focus = null;
        children2 = null;
        grid = null;
        manager = null;
        super.detach();
    }
}
