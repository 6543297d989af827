package gfx;

import base.Widget;

/**
 * An object that has a single primary <code>Widget</code> item.
 */
public abstract class SingleSprite extends ItemGroup
{
	/** The <code>Widget</code> that defines this object. */
	public Widget item;
	
	/** Frees the reference to <code>item</code>, then calls superclass. */
	public void detach()
	{
		item = null;
		super.detach();
	}
	
	/** Adds a <code>Widget</code> and stores it in <code>item</code>. */
	public void attach(final Widget item)
	{
		addChild(item);
		// The widget is both a child and item. Subclasses move it through item.
		this.item = item;
	}
}
