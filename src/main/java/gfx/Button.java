package gfx;

import javax.microedition.lcdui.Image;

import std.Selectable;

public class Button extends AnimatedSprite implements Selectable
{
	/**
	 * Defers to superclass constructor.
	 */
	public Button(final Image image, final int width,
	        final int frameHeight, final int cellCount, final byte[][] frames)
	{
		super(image, width, frameHeight, cellCount, frames);
	}
	
	/**
	 * Implementation for the <code>Selectable</code> interface.
	 * @see Selectable#select()
	 */
	public void select()
	{
		// Column 1 shows the selected look and column 0 the normal one. Neither method keeps any
		// other state.
		setFrame((byte) 1);
	}
	
	/**
	 * Implementation for the <code>Selectable</code> interface.
	 * @see Selectable#deselect()
	 */
	public void deselect()
	{
		setFrame((byte) 0);
	}
}
