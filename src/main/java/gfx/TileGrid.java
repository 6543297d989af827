package gfx;

import base.GameScreen;
import base.Widget;
import core.EntityList;
import std.Animator;
import std.LinearMotion;
import std.Listener;
import std.Output;

/** A grid of tiles with a frame sprite that moves over them. */
public class TileGrid extends SingleSprite
{
	/** The <code>EntityList</code> that runs this grid's animations. */
	protected EntityList entities;
	public Widget[] extraTiles;
	private int offsetX, offsetY;
	
	int speedY, stepFrames, speedX;
	public int stepX, stepY;
	public Widget[] tiles;
	
	/**
	 * Computes offset variables, then positions and adds the extra tiles, the
	 * frame sprite and the tiles.
	 *
	 * @see SingleSprite#attach(base.Widget)
	 */
	public TileGrid(final int x, final int y, final byte which,
	        final Output frameImage, final Widget[] newTiles,
	        final Widget[] newExtraTiles, final int indent, final int lineHeight,
	        final int speed, final byte justify)
	{
		tiles = newTiles;
		extraTiles = newExtraTiles;
		offsetX = x;
		offsetY = y;
		entities = (EntityList) (GameScreen.tickables.elementAt(which));
		speedY = speed;
		// Integer division. For example, lineHeight 60, speed 20 and indent 90 give stepFrames 3,
		// speedX 30, stepX 90 and stepY 60. A lineHeight below speed makes stepFrames 0, and the
		// next line then throws ArithmeticException.
		stepFrames = lineHeight / speedY;
		speedX = indent / stepFrames;
		stepX = speedX * stepFrames;
		stepY = speedY * stepFrames;
		if (newExtraTiles != null) {
			int i = 0, curX = 0, curY = 0;
			while (i < newExtraTiles.length) {
				// Extra tiles get the constructor's x and y added. The main tiles below do not,
				// and only add the running step to their own left.
				newExtraTiles[i].setPosition(newExtraTiles[i].left + curX + x,
				        curY + y);
				newExtraTiles[i].anchor = justify;
				addChild(newExtraTiles[i]);
				++i;
				curX += stepX;
				curY += stepY;
			}
		}
		((Widget) frameImage).anchor = justify;
		// attach stores the frame sprite as item, which queueMove, onSelect and queueScroll move.
		attach((Widget) frameImage);
		int i = 0, curX = 0, curY = 0;
		while (i < tiles.length) {
			tiles[i].setPosition(tiles[i].left + curX, curY);
			tiles[i].anchor = justify;
			addItem(tiles[i]);
			++i;
			curX += stepX;
			curY += stepY;
		}
		// set cursor bounds
		this.bottom = stepY * (tiles.length - 1);
	}
	
	/**
	 * Registers an animation of the frame sprite.
	 *@param listener
	 *       what <code>Listener</code> to notify when this operation
	 *       completes.
	 *@param id
	 *       the token <code>Listener</code> may use for reference.
	 */
	public void queueMove(final Listener listener, final int id)
	{
		entities.register(new Animator((byte) 0,
		        (Output) super.item, listener, id, Animator.FIRE_FLASH, 1));
	}
	
	/**
	 * Frees this instance's member <code>EntityList</code> and scene graph
	 * Widgets.
	 *@see Container#detach()
	 */
	public void detach()
	{
		extraTiles = null;
		tiles = null;
		entities = null;
		super.detach();
	}
	
	/**
	 * Makes the frame sprite act like a selector cursor.
	 *@param index
	 *          the item to move the frame sprite to
	 *
	 * @see Panel#onSelect(int)
	 */
	public void onSelect(int index)
	{
		// offsetX and offsetY are applied only to the cursor, since the main tiles were placed
		// without them.
		super.item.setPosition(getItem(index).left + offsetX,
				getItem(index).top + offsetY);
	}
	
	/**
	 * Moves the frame sprite one step backward or forward through the grid.
	 *@param cursor
	 *        the <code>Listener</code> used to control scrolling.
	 *@param id
	 *        the token <code>cursor</code> may check.
	 *@param dir
	 *       direction code: 2 steps backward, 3 steps forward.
	 */
	public void queueScroll(final Listener cursor, final int id, final byte dir)
	{
		// Direction codes other than 2 and 3 register nothing.
		switch (dir) {
			case 2:
				entities.register(new LinearMotion((byte) 0,
				        super.item, cursor, id, -speedX, -speedY,
				        stepFrames));
				break;
			case 3:
				entities.register(new LinearMotion((byte) 0, super.item, cursor,
				        id, speedX, speedY, stepFrames));
				break;
		}
	}
}
