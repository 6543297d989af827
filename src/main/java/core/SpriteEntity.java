package core;

import base.Widget;

/** A window bound to a movable sprite. */
public class SpriteEntity extends Window
{
	/** The bound <code>Widget</code>. */
	public Widget sprite;
	
	/**
	 * Default constructor. Assigns the bound <code>Widget</code>.
	 *@param sprite
	 *     A <code>Widget</code> object to bind to.
	 */
	public SpriteEntity(Widget sprite)
	{
		this.sprite = sprite;
	}
	
	/**
	 *  Frees the bound <code>Widget</code>, then frees this object.
	 *@see Window#detach()
	 */
	public void detach()
	{
		// Cleared before the superclass detach. deactivate() checks for null, so it can still be
		// called on a detached instance.
		sprite = null;
		super.detach();
	}
	
	/**
	 * Removes the bound <code>Widget</code> from the scene graph, then marks
	 * this instance for pruning.
	 *@see Window#deactivate()
	 */
	public void deactivate()
	{
		// sprite is null once this instance has been detached
		if (sprite != null) {
			sprite.removeFromParent();
		}
		super.deactivate();
	}
	
	/**
	 * Shorthand for <code>sprite.setPosition(int,int)</code>
	 *@param x
	 * new horizontal coordinate
	 *@param y
	 * new vertical coordinate
	 *@see Widget#setPosition(int,int)
	 */
	public void moveTo(int x, int y)
	{
		// Must not be called after detach(), which sets sprite to null.
		sprite.setPosition(x, y);
	}
	
	/**
	 * Does nothing.
	 * @see Window#update()
	 */
	public void update()
	{ }
}
