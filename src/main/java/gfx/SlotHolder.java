package gfx;

import base.Widget;

/**
 * Container-like <code>Widget</code> with a head item, a
 * <code>selected</code> item and a <code>focused</code> item.
 */
public abstract class SlotHolder extends ItemGroup
{
	/** The head <code>Widget</code>. */
	public Widget headItem;
	public Widget selected, focused;
	
	/** Frees all object references to other <code>Widget</code> objects. */
	public void detach()
	{
		headItem = null;
		focused = null;
		selected = null;
		super.detach();
	}
	
	/** Adds a <code>Widget</code> as the head item. */
	public void setHead(final Widget child)
	{
		addChild(child);
		headItem = child;
	}
	
	/**
	 * Adds a <code>Widget</code> as the selected item, removing the previous
	 * one.
	 */
	public void setSelected(final Widget child)
	{
		// Only selected replaces its previous widget. setHead and setFocused add without removing,
		// so calling them twice leaves both widgets as children.
		if (selected != null) {
			removeChild(selected);
		}
		selected = child;
		addChild(selected);
	}
	
	/** Adds a Widget as the focused item. */
	public void setFocused(final Widget child)
	{
		addChild(child);
		focused = child;
	}
	
	/**
	 * Convenience method that calls <code>setVisible()</code> for
	 * <code>headItem</code>.
	 */
	public void setHeadActive(final boolean state)
	{
		headItem.setVisible(state);
	}
}
