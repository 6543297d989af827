package gfx;

import base.Container;
import base.Widget;
import std.Handler;
import std.Listener;

/**
 * Implements constrained movement of a {@link Widget} within an area,
 * notifying a registered {@link Listener} as needed. The movement itself is
 * defined by implementations of the abstract methods of this class.
 */
public abstract class EdgeMover extends SlotHolder implements Handler
{
	/** The horizontal step passed to <code>moveLeft</code>/<code>moveRight</code>. */
	public int stepX = 12;
	/** The vertical step passed to <code>moveUp</code>/<code>moveDown</code>. */
	public int stepY = 12;
	public int moveStep = 4;
	public int areaHeight, areaWidth;
	
	/** The item that is kept within the area. */
	public Widget current;
	public int itemHeight, itemWidth;
	
	public boolean areaSet;
	
	/**
	 * Calls the move method for the given direction if <code>current</code>
	 * lies beyond that edge of the area.
	 * 
	 * @param movement
	 *            direction code: 0 left, 1 right, 2 up, 3 down
	 * @param listener
	 *            the <code>Listener</code> to pass on
	 * @param id
	 *            the token to pass on
	 * @return true if a move method was called
	 */
	public boolean handle(final byte movement, final Listener listener,
	        final int id)
	{
		// A move method is called only when current already lies beyond that edge. Otherwise this
		// returns false and nothing happens.
		switch (movement) {
			case 0:
				if (current.left < 0) {
					moveLeft(stepX, listener, id);
					return true;
				}
				break;
			case 1:
				// The right limit is areaWidth - itemWidth. For example, area 100 and item 30 move
				// only when left exceeds 70.
				if (current.left > areaWidth - itemWidth) {
					moveRight(stepX, listener, id);
					return true;
				}
				break;
			case 2:
				if (current.top < 0) {
					moveUp(stepY, listener, id);
					return true;
				}
				break;
			case 3:
				if (current.top > areaHeight - itemHeight) {
					moveDown(stepY, listener, id);
					return true;
				}
				break;
		}
		return false;
	}
	
	/**
	 * Called when <code>current</code> lies below the area.
	 *
	 * @param step
	 *            the step size
	 * @param cursor
	 *            the <code>Listener</code> to notify
	 * @param id
	 *            the token for <code>cursor</code>
	 */
	public abstract void moveDown(final int step,
	        final Listener cursor, final int id);
	
	/**
	 * Called when <code>current</code> lies left of the area.
	 *
	 * @param step
	 *            the step size
	 * @param cursor
	 *            the <code>Listener</code> to notify
	 * @param id
	 *            the token for <code>cursor</code>
	 */
	public abstract void moveLeft(final int step,
	        final Listener cursor, final int id);
	
	/**
	 * Called when <code>current</code> lies right of the area.
	 *
	 * @param step
	 *            the step size
	 * @param cursor
	 *            the <code>Listener</code> to notify
	 * @param id
	 *            the token for <code>cursor</code>
	 */
	public abstract void moveRight(final int step,
	        final Listener cursor, final int id);
	
	/** Releases <code>current</code>, then calls superclass. */
	public void detach()
	{
		current = null;
		super.detach();
	}
	
	/**
	 * Returns bit flags for the edges that <code>current</code> lies beyond:
	 * 1 left, 2 right, 4 top, 8 bottom.
	 */
	public byte scrollMask()
	{
		// Bits combine. An item wider than the area can set 1 and 2 together: width 120 in area
		// 100 at left -10 gives 3.
		byte mask = 0;
		if (current.left < 0) {
			mask |= 1;
		}
		if (current.left > areaWidth - itemWidth) {
			mask |= 2;
		}
		if (current.top < 0) {
			mask |= 4;
		}
		if (current.top > areaHeight - itemHeight) {
			mask |= 8;
		}
		return mask;
	}
	
	/**
	 * Called when <code>current</code> lies above the area.
	 *
	 * @param step
	 *            the step size
	 * @param cursor
	 *            the <code>Listener</code> to notify
	 * @param id
	 *            the token for <code>cursor</code>
	 */
	public abstract void moveUp(final int step, final Listener cursor,
			final int id);
	
	/**
	 * Once the area is set, puts <code>child</code> into the selected
	 * container and stores its size; otherwise replaces the selected
	 * <code>Widget</code>.
	 *
	 * @param child
	 *      the <code>Widget</code> to select
	 * @see SlotHolder#setSelected(Widget)
	 */
	public void setSelected(final Widget child)
	{
		// Before setArea, this replaces the selected slot. After it, the item goes inside that
		// fixed container, which stays selected.
		if (areaSet) {
			current = child;
			((Container)selected).removeAll();
			((Container)selected).addChild(current);
			// Read as the item's width and height. These match only when the child's left and top
			// are 0.
			itemWidth = child.right;
			itemHeight = child.bottom;
		} else {
			super.setSelected(child);
		}
	}
	
	/**
	 * Selects an empty container of the given size and stores that size as
	 * the area.
	 *@param right
	 *       the area width
	 *@param bottom
	 *       the area height
	 */
	public void setArea(final int right, final int bottom)
	{
		final Container dummy = new Container();
		dummy.setSize(right, bottom);
		// This runs before areaSet is set, so the empty container takes the superclass path and
		// becomes the holder for later items.
		setSelected(dummy);
		areaWidth = right;
		areaHeight = bottom;
		areaSet = true;
	}
}
