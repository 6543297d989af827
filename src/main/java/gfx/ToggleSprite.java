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
	public byte savedState;
	
	/**
	 * Deferrals to constructor for <code>Sprite</code>.
	 *@see Sprite#Sprite(javax.microedition.lcdui.Image,int,int,byte[][],int,int,byte[][])
	 */
	public ToggleSprite(final Image image, final int tileWidth,
	        final int tileHeight, final byte[][] tileMaps,
	        final int columns, final int rows,
	        final byte[][] stateMap)
	{
		super(image, tileWidth, tileHeight, tileMaps, columns,
		        rows, stateMap);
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
		savedState = state;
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
		setFrame(savedState);
	}
	
	/**
	 * Puts this instance into state 2, either on the next deselect (if
	 * <code>deferred</code> is true) or at once.
	 *@param deferred
	 *    whether to defer the state change until deselection.
	 */
	public void activate(boolean deferred)
	{
		if (deferred) {
			// This is deferred. select() overwrites savedState, so the value only takes effect if
			// set after select() and before deselect().
			savedState = 2;
		} else {
			setFrame((byte) 2);
		}
	}
	
	/**
	 * Puts this instance into state 0, either on the next deselect (if
	 * <code>deferred</code> is true) or at once.
	 *@param deferred
	 *       whether to defer the state change until deselection.
	 */
	public void deactivate(final boolean deferred)
	{
		if (deferred) {
			// Same deferral rule as activate: a later select() overwrites this value.
			savedState = 0;
		} else {
			setFrame((byte) 0);
		}
	}
}
