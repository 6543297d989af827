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
	public byte currentFrame;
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
	 * @param frameWidth
	 *            the width of each component.
	 * @param frameHeight
	 *            the length of each component.
	 * @param framesA
	 *            the tile maps; the first is shown initially.
	 * @param frameCountA
	 *            Number of components.
	 * @param stateCount
	 *            Number of states.
	 * @param stateMap
	 *            map of rows to images in table form.
	 *
	 * @see TiledImage
	 */
	public Sprite(final Image image, final int frameWidth,
	        final int frameHeight, final byte[][] framesA,
	        final int frameCountA, final int stateCount, final byte[][] stateMap)
	{
		super(image, frameWidth, frameHeight, framesA[0], frameCountA,
		        stateCount);
		this.stateMap = stateMap;
		this.frames = framesA;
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
		// Setting the current state again does nothing, so a change to currentFrame alone takes
		// effect only on the next different state.
		if (state != stateNum) {
			state = stateNum;
			// stateMap[currentFrame] needs an entry for each state, and each entry must be a valid
			// index into frames.
			tileIndices = frames[stateMap[currentFrame][state]];
			refresh();
		}
	}
}
