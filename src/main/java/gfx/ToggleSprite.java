package gfx;

import javax.microedition.lcdui.Image;

import std.Item;
import std.Selectable;

/**
 * Compound of the <code>Sprite</code> and <code>Selectable</code> concepts,
 * with added functionality for retaining an arbitrary state. Primarily useful
 * for menu items.
 */
public class ToggleSprite extends Sprite implements Selectable, Item
{
	/** State to return to when this instance is deselected. */
	public byte savedFrame;
	
	/**
	 * Deferrals to constructor for <code>Sprite</code>.
	 *@see Sprite#Sprite(javax.microedition.lcdui.Image,int,int,byte[][],int,int,byte[][])
	 */
	public ToggleSprite(final Image image, final int frameWidth,
	        final int frameHeight, final byte[][] frameImages,
	        final int frameCount, final int stateCount,
	        final byte[][] stateMap)
	{
		super(image, frameWidth, frameHeight, frameImages, frameCount,
		        stateCount, stateMap);
	}
	
	/**
	 * Implementation for the <code>Selectable</code> interface. Remembers what
	 * state is currently active, then sets the state to "active".
	 * @see Selectable#select()
	 */
	public void select()
	{
		// A second select() before deselect() saves state 1 itself, so the following deselect()
		// leaves state 1 in place.
		savedFrame = state;
		setFrame((byte) 1);
	}
	
	/**
	 * Implementation for the <code>Selectable</code> interface. Restores the
	 * state saved by <code>select()</code>.
	 *
	 * @see Selectable#deselect()
	 */
	public void deselect()
	{
		setFrame(savedFrame);
	}
	
	/**
	 * Puts this instance into state 2, either on the next deselect (if
	 * <code>enable</code> is true) or at once.
	 *@param enable
	 *    whether to defer the state change until deselection.
	 */
	public void activate(boolean enable)
	{
		if (enable) {
			// This is deferred. select() overwrites savedFrame, so the value only takes effect if
			// set after select() and before deselect().
			savedFrame = 2;
		} else {
			setFrame((byte) 2);
		}
	}
	
	/**
	 * Puts this instance into state 0, either on the next deselect (if
	 * <code>enabled</code> is true) or at once.
	 *@param enabled
	 *       whether to defer the state change until deselection.
	 */
	public void deactivate(final boolean enabled)
	{
		if (enabled) {
			// Same deferral rule as activate: a later select() overwrites this value.
			savedFrame = 0;
		} else {
			setFrame((byte) 0);
		}
	}
}
