package core;

/**
 * Mutable position. Bounds extends it, so left and top also serve as a box's upper-left corner.
 */
public class Point
{
	/** The horizontal coordinate of this point. */
	public int left;
	/** The vertical coordinate of this point. */
	public int top;
	
	/**
	 * Sets the position of this point. Shorthand for manipulating this object's
	 * data members directly.
	 * 
	 * @param x
	 *            new x coordinate
	 * @param y
	 *            new y coordinate
	 */
	public void setPosition(int x, int y)
	{
		left = x;
		top = y;
	}
}
