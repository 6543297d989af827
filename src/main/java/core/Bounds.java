package core;

/**
 * right and bottom are boundary positions, as set() takes them, not a width and height.
 */
public class Bounds extends Point
{
	/** The vertical position of this box's bottom boundary. */
	public int bottom;
	/** The horizontal position of this box's right boundary. */
	public int right;
	
	/**
	 * Expands this instance based on the bounds of another, providing a
	 * convenience method to ensure that all of a <code>Widget</code>'s
	 * subwidgets can be rendered with the same clip area.
	 *@param bounds
	 *      the <code>Bounds</code> object to expand to.
	 */
	public void union(final Bounds bounds)
	{
		if (bounds.left < left) {
			left = bounds.left;
		}
		if (bounds.top < top) {
			top = bounds.top;
		}
		if (bounds.right > right) {
			right = bounds.right;
		}
		if (bounds.bottom > bottom) {
			bottom = bounds.bottom;
		}
	}
	
	/**
	 * Sets the boundaries of this box to the specified values.
	 *
	 *@param x
	 *  position of the left boundary.
	 *@param y
	 *  the position of the top boundary.
	 *@param right
	 *  horizontal position of the right boundary.
	 *@param bottom
	 *  vertical position of the bottom boundary.
	 */
	public void set(int x, int y, int right, int bottom)
	{
		left = x;
		top = y;
		this.right = right;
		this.bottom = bottom;
	}
	
	/**
	 * Sets this instance to an empty, inverted area, so that a following
	 * <code>union()</code> takes the bounds given to it.
	 */
	public void reset()
	{
		// These extremes make every comparison in union() succeed, so the first union copies its
		// argument. intersect() on a reset instance leaves it empty.
		left = Integer.MAX_VALUE;
		top = left;
		right = Integer.MIN_VALUE;
		bottom = right;
	}
	
	/**
	 * Limits this instance's boundaries to the corners of a - possibly smaller
	 * - area the argument defines. This provides the basic implementation of
	 * clip regions for <code>Container</code> objects.
	 *@param bounds
	 *      the <code>Bounds</code> object that limits this
	 *      <code>Widget</code>'s visible portion.
	 */
	public void intersect(final Bounds bounds)
	{
		// Areas that don't overlap leave left > right or top > bottom. Callers must read that as
		// empty.
		if (bounds.left > left) {
			left = bounds.left;
		}
		if (bounds.top > top) {
			top = bounds.top;
		}
		if (bounds.right < right) {
			right = bounds.right;
		}
		if (bounds.bottom < bottom) {
			bottom = bounds.bottom;
		}
	}
}
