package gfx;

import javax.microedition.lcdui.Image;

import std.Output;

/**
 * A <code>TiledImage</code> whose tile map is picked from a set of frames by
 * the current frame row and state.
 */
public class Sprite extends TiledImage implements Output
{
	/** Row of <code>stateMap</code> in use. */
	public byte stateRow;
	/** Maps a frame row and state to an index into <code>frames</code>. */
	public byte[][] stateMap;
	/** Tile maps to choose from. */
	byte[][] frames;
	/** The current state. */
	public byte state;
	
	/**
	 * Constructor. Defers most initialization work to
	 * <code>TiledImage</code>.
	 *
	 * @param image
	 *            the image to use.
	 * @param tileWidth
	 *            the width of each component.
	 * @param tileHeight
	 *            the length of each component.
	 * @param tileMaps
	 *            the tile maps; the first is shown initially.
	 * @param columns
	 *            Number of components.
	 * @param rows
	 *            Number of states.
	 * @param stateMap
	 *            map of rows to images in table form.
	 *
	 * @see TiledImage
	 */
	public Sprite(final Image image, final int tileWidth,
	        final int tileHeight, final byte[][] tileMaps,
	        final int columns, final int rows, final byte[][] stateMap)
	{
		super(image, tileWidth, tileHeight, tileMaps[0], columns,
		        rows);
		this.stateMap = stateMap;
		this.frames = tileMaps;
	}
	
	/** Releases the state map and frames. */
	public void detach()
	{
		stateMap = null;
		frames = null;
		super.detach();
	}
	
	/** Sets the state of this sprite. */
	public void setFrame(final byte stateNum)
	{
		// Setting the current state again does nothing, so a change to stateRow alone takes
		// effect only on the next different state.
		if (state != stateNum) {
			state = stateNum;
			// stateMap[stateRow] needs an entry for each state, and each entry must be a valid
			// index into frames.
			tileIndices = frames[stateMap[stateRow][state]];
			refresh();
		}
	}
}
