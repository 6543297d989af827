package gfx;

import javax.microedition.lcdui.Image;

import base.CachedContainer;
import base.Container;
import base.GameScreen;
import base.Widget;
import core.EntityList;
import std.Animator;
import std.Listener;
import std.Output;
import std.Selectable;
import std.TextItemList;

/**
 * A table panel drawn from tiles of a sprite sheet, with a header row of
 * labels and a grid of rows.
 */
public abstract class SpriteSheet extends TablePanel
{
	EntityList entities;
	
	Image image;
	public int rowCount;
	public byte[] frameOrder;
	public byte startFill = 2, endFill = 4;
	public byte[] frameBases = {6};
	public byte midFill = 4;
	int cellWidth, cellHeight;
	int cellTotal;
	
	public byte fillByte = 0;
	public int phaseMask = 1;
	int totalWidth, totalHeight;
	int originX, originY;
	
	public SpriteSheet(TextItemList manager, Image spriteSheet,
					   int cellWidth, int cellHeight, int originX, int originY,
					   byte which)
	{
		super(manager);
		rowCount = manager.getRowCount();
		this.image = spriteSheet;
		this.originX = originX;
		this.originY = originY;
		entities = (EntityList) (GameScreen.tickables.elementAt(which));
		this.cellWidth = cellWidth;
		this.cellHeight = cellHeight;
		cellTotal = 0;
		// cellTotal is the table width in cells. For example, columnWidths {2,3,1} and cellWidth 8
		// give cellTotal 6 and totalWidth 48.
		int columns = (manager).columnWidths.length;
		for (int i = 0; i < columns; i++) {
			cellTotal += (manager).columnWidths[i];
		}
		totalWidth = cellTotal * this.cellWidth;
		totalHeight = rowCount * this.cellHeight;
	}
	
	protected void buildFrames(final int frameWidth)
	{
		final byte[] tilemap = new byte[frameWidth];
		// One row of frameWidth tiles, all fillByte except the last, which is fillByte + 1.
		ByteRuns.fillRun(tilemap, 0, frameWidth, fillByte);
		addChild(new TiledImage(image, cellWidth, cellHeight, tilemap, frameWidth, 1));
		titleLabel = (super.manager).createTitle();
		titleLabel.setPosition(originX, originY);
		addChild(titleLabel);
	}
	
	public void swapRows(final int currentRow, final int nextRow)
	{
		// Both rows' y values are read from column 0 before any are moved, then the arrays swap,
		// so grid indices keep matching screen order.
		final int topA = grid[currentRow][0].top,
							topB = grid[nextRow][0].top;
		int i, iters = (super.manager).getColumnCount();
		for (i = 0; i < iters; i++) {
			grid[currentRow][i].setY(topB);
			grid[nextRow][i].setY(topA);
		}
		Widget[] tmp = grid[currentRow];
		grid[currentRow] = grid[nextRow];
		grid[nextRow] = tmp;
	}
	
	/**
	 * Registers an animation of one of the panel items.
	 *
	 * @param listener
	 *            the <code>Listener</code> to notify when the animation
	 *            completes
	 * @param id
	 *            token <code>listener</code> may check for use in control
	 *            processing
	 * @param index
	 *            which item to animate
	 */
	public void queueSlide(final Listener listener, final int id, final int index)
	{
		entities.register(new Animator((byte) 0, (Output)getItem(index), listener, id,
		        Animator.FIRE_FLASH, 1));
	}
	
	/**
	 * Releases this instance's member <code>EntityList</code>,
	 * <code>Image</code>, and animation frames.
	 *
	 * @see Container#detach()
	 */
	public void detach()
	{
		image = null;
		entities = null;
		frameBases = null;
		frameOrder = null;
		super.detach();
	}
	
	/**
	 * Selects the given panel item.
	 *
	 * @param index
	 *            the panel item to activate.
	 * @see ToggleSprite
	 */
	public void onSelect(final int index)
	{
		((Selectable) getItem(index)).select();
	}
	
	protected Container buildGrid(final int frameWidth)
	{
		byte[][] tilemap;
		int i, j;
		int phaseRow = 0;
		Widget curWidget;
		Container container = new CachedContainer(totalWidth, totalHeight);
		// Each row sprite has three one-row tile maps, one per state: the plain look, the selected
		// look from midFill, and the activated look.
		int iters = 3;
		grid = (super.manager).createGrid();
		// row at which the next entry of frameOrder takes effect
		int curFrame = 0;
		// frameOrder holds pairs: the row at which the next change happens (-1 for none), then an
		// index into frameBases. Without frameOrder, every row uses frameBases[0].
		if (frameOrder == null) {
			curFrame = rowCount;
		}
		byte currentFrame = frameBases[0], currentPhase = endFill;
		int frameGroup = 0;
		for (i = 0; i < rowCount; i++) {
			if (curFrame == i) {
				curFrame = frameOrder[frameGroup++];
				if (curFrame == -1) {
					curFrame = rowCount;
				}
				currentFrame = frameBases[frameOrder[frameGroup++]];
			}
			final Sprite sprite;
			tilemap = new byte[iters][frameWidth];
			ByteRuns.fillFromWidths(tilemap[0], 0, (super.manager).columnWidths,
			        (byte) (currentFrame + ((i & phaseMask) << 1)));
			ByteRuns.fillFromWidths(tilemap[1], 0, (super.manager).columnWidths,
			        midFill);
			ByteRuns.fillFromWidths(tilemap[2], 0, (super.manager).columnWidths,
			        (byte) (currentFrame + currentPhase));
			sprite = new ToggleSprite(image, cellWidth,
			        cellHeight,
			        tilemap,
			        frameWidth, 1,
			        Output.DEFAULT_MAP);
			sprite.setPosition(0, phaseRow);
			container.addChild(sprite);
			items.addElement(sprite);
			phaseRow += cellHeight;
		}
		int columnHead = 0;
		for (j = 0; j < rowCount; j++) {
			int left = 0;
			int columns = (super.manager).getColumnCount();
			for (i = 0; i < columns; i++) {
				curWidget = grid[j][i];
				int columnTotal = (super.manager).columnWidths[i] * cellWidth;
				// curFrame is reused here to hold the column's key code.
				curFrame = (super.manager).columnAnchors[i];
				int columnOrigin = originX;
				// Bit 8 places the widget originX in from the column's right edge instead of its
				// left. The whole code also becomes the anchor.
				if ((curFrame & 8) != 0) {
					columnOrigin = columnTotal - originX;
				}
				curWidget.setPosition(left + columnOrigin, columnHead + originY);
				curWidget.anchor = (byte)curFrame;
				container.addChild(curWidget);
				left += columnTotal;
			}
			columnHead += cellHeight;
		}
		return container;
	}
	
	protected Container buildRow(final int frameWidth)
	{
		Container container = new Container();
		byte[] tilemap = new byte[frameWidth];
		ByteRuns.fillFromWidths(tilemap, 0, (super.manager).columnWidths,
		        startFill);
		container.addChild(new TiledImage(image, cellWidth, cellHeight,
		        tilemap, frameWidth, 1));
		headerLabels = (super.manager).createHeaders();
		int i, iters = (super.manager).getColumnCount(), left = originX;
		for (i = 0; i < iters; i++) {
			// Each label sits originX into its column, stepping by that column's pixel width.
			headerLabels[i].setPosition(left, originY);
			container.addChild(headerLabels[i]);
			left += (super.manager).columnWidths[i] * cellWidth;
		}
		return container;
	}
	
	/**
	 * Deselects the given panel item.
	 *
	 * @param index
	 *            the item to deactivate.
	 * @see ToggleSprite
	 */
	public void onDeselect(final int index)
	{
		((Selectable) getItem(index)).deselect();
	}
}
