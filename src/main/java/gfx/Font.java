package gfx;

import javax.microedition.lcdui.Image;

/**
 * Class for representing a single-image font as a set of glyph objects.
 *
 * An image is considered as a grid of characters representing a sequential set
 * of characters beginning with firstChar of the specified height. Kerning is
 * automatically determined from the widths array, with an optional additional
 * (positive) inter-character spacing. If no extra spacing is desired,
 * charSpacing should be set to zero. Data members of this class may be accessed
 * directly.
 */
public class Font
{
	/** The ASCII value represented by the first glyph on this set. */
	char firstChar;
	/** The height of each row in this font in pixels. */
	public int rowHeight;
	public byte charSpacing = 0;
	public byte lineSpacing = 0;
	/** The number of glyphs in this font. */
	int glyphCount;
	
	Image image;
	int[] xOffsets, yOffsets;
	byte[] widths;
	
	/**
	 * Initializes the provided image with the specified character set. Glyphs
	 * are parsed out of the image in a row-wise fashion. In each row, glyphs
	 * are arranged in their default ordering according to widths[]. Each glyph
	 * is assumed to be rowHeight pixels in height.
	 *
	 * @param image
	 *            the image used for the font
	 * @param firstChar
	 *            the ASCII character represented by the first glyph in the set
	 * @param widths
	 *            array containing the widths of each glyph, in consecutive
	 *            order
	 * @param rowHeight
	 *            the height of each row of glyphs, in pixels
	 */
	public Font(final Image image, final char firstChar, final byte[] widths,
	        final int rowHeight)
	{
		int i, x = 0, y = 0;
		this.image = image;
		this.firstChar = firstChar;
		// The last width entry is not a glyph. Label reads widths[glyphCount] as the space width,
		// so widths needs at least one entry.
		this.glyphCount = widths.length - 1;
		this.rowHeight = rowHeight;
		this.widths = widths;
		xOffsets = new int[glyphCount];
		yOffsets = new int[glyphCount];
		for (i = 0; i < glyphCount; i++) {
			// The row wraps when a glyph would end at x 255 or beyond. For example, x 250 and
			// width 5 move that glyph to x 0 and y + rowHeight.
			if (x + widths[i] >= 255) { // rows are at most 255 pixels wide
				x = 0;
				y += rowHeight;
			}
			xOffsets[i] = x;
			yOffsets[i] = y;
			x += widths[i];
		}
	}
}
