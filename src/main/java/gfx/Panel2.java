package gfx;

import base.Widget;
import std.Table;

/**
 * dispose drops focus, grid and manager before ItemGroup drops items.
 */
public abstract class Panel2 extends ItemGroup
{
    // extra items
    public Widget[] children2;
    public Widget[][] grid;
    public Widget focus;
    Table manager;

    // constructor
    public Panel2(Table manager)
    {
        this.manager = manager;
    }

    // null pointers
    public void dispose()
    {
        focus = null;
        children2 = null;
        grid = null;
        manager = null;
        super.dispose();
    }
}
