/*
 * Shows the table built by SpriteSheet through a fixed view: a title strip, a header row that
 * scrolls only sideways, and a viewWidth by viewHeight grid that scrolls both ways. layoutPages
 * must run before any scrolling, because scrollTo moves headerRow and gridLayer. handle scrolls by
 * whole cells and calls listener.route only when a scroll happens. page marks the cursor's row
 * within the view, so cursorRow adds the scrolled row count to it.
 */
package gfx;

import javax.microedition.lcdui.Image;

import base.Container;
import std.Handler;
import std.Listener;
import std.Selectable;
import std.TextItemList;

public class ListView extends SpriteSheet implements Handler
{
	public int page, pageCount;
	
	int viewWidth, viewHeight;
	int scrollX, scrollY;
	
	Container headerRow, gridLayer;
	
	public ListView(TextItemList manager, Image spriteSheet,
					int cellWidth, int cellHeight, int originX, int originY,
					byte which, int viewWidth, int viewHeight)
	{
		super(manager, spriteSheet, cellWidth, cellHeight, originX, originY, which);
		this.viewWidth = viewWidth;
		this.viewHeight = viewHeight;
		// pageCount is the number of whole rows that fit in the view, e.g. viewHeight 50 and
		// cellHeight 16 give 3, and page starts at the last of them, 2.
		pageCount = viewHeight / cellHeight;
		page = pageCount - 1;
	}
	
	public void detach()
	{
		headerRow = null;
		gridLayer = null;
		super.detach();
	}
	
	public int cursorRow()
	{
		// Example: scrollY 32, cellHeight 16 and page 2 give row 4.
		return scrollY / cellHeight + page;
	}
	
	/** Returns bit flags for the directions that can still be scrolled: 1 left, 2 right, 4 up, 8 down. */
	public byte scrollMask()
	{
		byte mask = 0;
		if (scrollX > 0) {
			mask |= 1;
		}
		if (scrollX + viewWidth < totalWidth) {
			mask |= 2;
		}
		if (scrollY > 0) {
			mask |= 4;
		}
		if (scrollY + viewHeight < totalHeight) {
			mask |= 8;
		}
		return mask;
	}
	
	public void layoutPages()
	{
		// Rounds up so that a partly visible column still gets a tile: viewWidth 100 and cellWidth
		// 8 give 13.
		int columns = (viewWidth - 1) / cellWidth + 1;
		buildFrames(columns);
		headerRow = buildRow(cellTotal);
		headerRow.setPosition(0, cellHeight);
		addChild(headerRow);
		Container pages = new Container();
		// The grid starts below the title strip and the header row, which are one cell high each,
		// and the size set at the end counts both.
		pages.setPosition(0, cellHeight + cellHeight);
		pages.setSize(viewWidth, viewHeight);
		gridLayer = buildGrid(cellTotal);
		pages.addChild(gridLayer);
		addChild(pages);
		setSize(viewWidth, viewHeight + cellHeight + cellHeight);
	}
	
	/** Moves the selection between items and steps the page up (2) or down (3). */
	public boolean flipPage(final Listener listener, final int id,
							byte direction, int fromIndex, int toIndex)
	{
		((Selectable) getItem(fromIndex)).deselect();
		((Selectable) getItem(toIndex)).select();
		// The listener is told before the page check, so it is notified even when page is already
		// at its limit.
		listener.route(this, id);
		switch (direction) {
		case 2:
			if (page > 0) {
				page--;
				return true;
			}
			break;
		case 3:
			if (page < pageCount - 1) {
				page++;
				return true;
			}
			break;
		}
		return false;
	}
	
	/**
	 * Implementation of the <code>Handler</code> interface. Scrolls the view
	 * one cell in the direction indicated by <code>movement</code> (0 left,
	 * 1 right, 2 up, 3 down), if possible, and notifies <code>listener</code>.
	 *
	 */
	public boolean handle(final byte movement, final Listener listener,
						  final int id)
	{
		switch (movement) {
			case 0:
				if (scrollX > 0) {
					scrollTo(scrollX - cellWidth, scrollY);
					listener.route(this, id);
					return true;
				}
				break;
			case 1:
				if (scrollX + viewWidth < totalWidth) {
					scrollTo(scrollX + cellWidth, scrollY);
					listener.route(this, id);
					return true;
				}
				break;
			case 2:
				if (scrollY > 0) {
					scrollTo(scrollX, scrollY - cellHeight);
					listener.route(this, id);
					return true;
				}
				break;
			case 3:
				if (scrollY + viewHeight < totalHeight) {
					scrollTo(scrollX, scrollY + cellHeight);
					listener.route(this, id);
					return true;
				}
				break;
		}
		return false;
	}
	
	public void scrollTo(int x, int y)
	{
		scrollX = x;
		scrollY = y;
		// The header keeps its vertical place and only follows the horizontal scroll, while the
		// grid moves both ways.
		headerRow.setPosition(-x, cellHeight);
		gridLayer.setPosition(-x, -y);
	}
	
	public void scrollToBottom()
	{
		scrollTo(scrollX, totalHeight - viewHeight);
	}
}
