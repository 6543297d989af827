package gfx;

import base.GameScreen;
import base.Widget;
import core.EntityList;
import std.Animator;
import std.LinearMotion;
import std.Listener;
import std.Output;

/**
 * A grid panel over a target <code>Widget</code>, with a frame sprite that
 * moves from cell to cell.
 */
public class Panel extends SingleSprite
{
	private int originX, originY;
	private EntityList entities;
	public int cellHeight, cellWidth, rows, cols;
	Widget target;
	/** Distance to move per frame. */
	public int moveStep = 3;
	/** Current column of the cursor. */
	public int col;
	/** Current row of the cursor. */
	public int row;
	
	/**
	 * Sets up the panel and its cells.
	 *
	 * @param x
	 *            origin offset for the panel
	 * @param y
	 *            origin offset for the panel
	 * @param which
	 *            ordinal position of an <code>EntityList</code> to animate this
	 *            menu at runtime
	 * @param frameImage
	 *            the (usually moving) panel sprite
	 * @param newTarget
	 *            the <code>Widget</code> divided into cells
	 * @param cellHCount
	 *            number of columns
	 * @param cellVCount
	 *            number of rows
	 */
	public Panel(final int x, final int y, final byte which,
	        final Output frameImage, final Widget newTarget,
	        final int cellHCount, final int cellVCount)
	{
		originX = x;
		originY = y;
		entities = (EntityList) (GameScreen.tickables.elementAt(which));
		cols = cellHCount;
		rows = cellVCount;
		// Integer division splits the target evenly. For example, width 100 and 3 columns give
		// cellWidth 33, leaving one pixel over.
		cellWidth = newTarget.right / cols;
		cellHeight = newTarget.bottom / rows;
		target = newTarget;
		attach((Widget) frameImage);
		addChild(newTarget);
		// match this panel's size to the target
		setSize(newTarget.right, newTarget.bottom);
	}
	
	/**
	 * Registers an animation of the frame sprite.
	 *
	 * @param listener
	 *            what <code>Listener</code> to notify when this operation
	 *            completes.
	 * @param id
	 *            the flag <code>Listener</code> may check against for use in
	 *            control processing.
	 */
	public void queueMove(final Listener listener, final int id)
	{
		entities.register(new Animator((byte) 0,
		        (Output) super.item, listener, id, Animator.FIRE_FLASH, 1));
	}
	
	/** Frees this instance's <code>EntityList</code> and child Widgets. */
	public void detach()
	{
		entities = null;
		target = null;
		super.detach();
	}
	
	/** Makes the frame sprite act like a selector cursor */
	public void onSelect(final int index)
	{
		// Index runs row by row. For example, cols 4 and index 6 give column 2, row 1. row and col
		// are not updated here, so queueStep assumes they already match.
		super.item.setPosition(index % cols * cellWidth + originX,
		        index / cols * cellHeight + originY);
	}
	
	/** Moves the cursor one cell; direction codes: 0 left, 1 right, 2 up, 3 down. */
	public boolean queueStep(final Listener cursor, final int id, byte direction)
	{
		// row and col change as soon as the motion is registered, so the bounds checks compare
		// against the target cell. The part of a cell that moveStep does not divide is moved at
		// once, so the frame lands on the cell: cell 16 and step 3 move 1, then 5 steps of 3.
		switch (direction) {
			case 2:
				if (row > 0) {
					entities.register(new LinearMotion((byte) 0,
					        super.item,
					        cursor, id,
					        0, -moveStep,
					        cellHeight / moveStep));
					super.item.setPosition(super.item.left, super.item.top - cellHeight % moveStep);
					row --;
					return true;
				}
				break;
			case 3:
				if (row < rows - 1) {
					entities.register(new LinearMotion((byte) 0,
					        super.item,
					        cursor, id,
					        0, moveStep,
					        cellHeight / moveStep));
					super.item.setPosition(super.item.left, super.item.top + cellHeight % moveStep);
					row ++;
					return true;
				}
				break;
			case 0:
				if (col > 0) {
					entities.register(new LinearMotion((byte) 0,
					        super.item,
					        cursor, id,
					        -moveStep, 0,
					        cellWidth / moveStep));
					super.item.setPosition(super.item.left - cellWidth % moveStep, super.item.top);
					col --;
					return true;
				}
				break;
			case 1:
				if (col < cols - 1) {
					entities.register(new LinearMotion((byte) 0,
					        super.item,
					        cursor, id,
					        moveStep, 0,
					        cellWidth / moveStep));
					super.item.setPosition(super.item.left + cellWidth % moveStep, super.item.top);
					col ++;
					return true;
				}
				break;
		}
		return false;
	}
}
