package gfx;

import base.Widget;
import std.TextItemList;

/**
 * detach drops titleLabel, grid and manager before ItemGroup drops items.
 */
public abstract class TablePanel extends ItemGroup
{
    // extra items
    public Widget[] headerLabels;
    public Widget[][] grid;
    public Widget titleLabel;
    TextItemList manager;

    // constructor
    public TablePanel(TextItemList manager)
    {
        this.manager = manager;
    }

    // null pointers
    public void detach()
    {
        titleLabel = null;
        headerLabels = null;
        grid = null;
        manager = null;
        super.detach();
    }
}
