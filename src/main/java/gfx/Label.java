package gfx;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import base.Widget;
import core.Bounds;

/**
 * A <code>Widget</code> that draws text with a bitmap <code>Font</code>,
 * one line per newline, aligned within its width.
 */
public class Label extends Widget
{
	/** The ASCII value represented by the initial glyph on this image set. */
	char firstChar;
	int glyphCount;
	int glyphHeight;
	Image image;
	
	public int alignment = Graphics.LEFT;
	public int lineGap = 1;
	public Vector lines = new Vector(); // Vector of Strings
	public Vector lineWidths = new Vector(); // Vector of Integers
	byte charSpacing, lineSpacing;
	
	/**
	 * Widths of the glyphs; the last entry is the width of a space.
	 */
	byte[] widths;
	int[] xOffsets, yOffsets;
	
	/** Constructor, initializes local data members and draws new text. */
	public Label(final Font font, final String text)
	{
		// setFont must come first, because setText measures with the font's widths.
		setFont(font);
		setText(text);
	}
	
	/** Constructor, initializes local data members. */
	public Label(final Font font)
	{
		setFont(font);
	}
	
	public void detach()
	{
		lineWidths = null;
		lines = null;
		image = null;
		widths = null;
		yOffsets = xOffsets = null;
		super.detach();
	}
	
	/** Basic implementation of the rendering process. */
	public void renderClipped(final Graphics graphics, final Bounds clipBounds)
	{
		int i, length, clipX, clipY, clipWidth, clipHeight, left, top, lineLeft,
		        lineTop, endLine, first, last;
		int right = clipBounds.right;
		int bottom = clipBounds.bottom;
		// compute visible lines for manual clipping
		int linePitch = (glyphHeight + lineGap + lineSpacing);
		first = Math.max((clipBounds.top - posY) / linePitch, 0);
		// end of the last line that is at least partly inside clipBounds
		last = (clipBounds.bottom + linePitch - 1 - posY)
		        / linePitch;
		// last is an exclusive bound here, capped at the line count.
		endLine = lines.size() > last ? last : lines.size();
		clipX = clipBounds.left;
		clipY = clipBounds.top;
		clipWidth = right - clipX;
		clipHeight = bottom - clipY;
		lineLeft = left = posX;
		lineTop = top = posY + (first * linePitch);
		for (i = first; i < endLine; i++) {
			int character;
			final String curString = (String) lines.elementAt(i);
			// LEFT means no offset. Otherwise the spare width is added, and it is halved when
			// HCENTER is set.
			if ((alignment & Graphics.LEFT) == 0) {
				int alignOffset = this.right
				        - ((Integer) lineWidths.elementAt(i)).intValue();
				if ((alignment & Graphics.HCENTER) != 0) {
					alignOffset = alignOffset >> 1;
				}
				left += alignOffset;
			}
			length = curString.length();
			// Drawing stops at the right clip edge. Glyphs left of clipX are skipped but still
			// advance left.
			for (character = 0; character < length && left < right; character++) {
				char inputChar = curString.charAt(character);
				int characterOrdinal = inputChar - firstChar;
				if (characterOrdinal >= 0 && characterOrdinal < glyphCount
				        && inputChar != ' ') { // 0x20
					if (left + widths[characterOrdinal] > clipX) {
						// truncate on left & right
						graphics.setClip(clipX, clipY, clipWidth, clipHeight);
						graphics.clipRect(left, top,
						        widths[characterOrdinal],
						        glyphHeight);
						graphics.drawImage(image,
						        left - xOffsets[characterOrdinal],
						        top - yOffsets[characterOrdinal],
						        Graphics.LEFT | Graphics.TOP);
					}
					left += widths[characterOrdinal] + charSpacing;
				} else { // space
					// Spaces and characters outside the font use the final width entry without
					// charSpacing, which matches the measurement in setText.
					left = left + widths[glyphCount];
				}
			}
			lineTop += linePitch;
			lineLeft = posX;
			top = lineTop;
			left = lineLeft;
		}
	}
	
	/** Initializes state attributes for a new typeface. */
	public void setFont(final Font font)
	{
		image = font.image;
		firstChar = font.firstChar;
		glyphCount = font.glyphCount;
		widths = font.widths;
		glyphHeight = font.rowHeight;
		xOffsets = font.xOffsets;
		yOffsets = font.yOffsets;
		charSpacing = font.charSpacing;
		lineSpacing = font.lineSpacing;
	}
	
	/** Splits the text into lines and sizes the Label to fit them. */
	public void setText(final String text)
	{
		lines.removeAllElements();
		lineWidths.removeAllElements();
		int curWidth = 0, width = 0, height = 0;
		int i, j = 0;
		for (i = 0; i < text.length(); i++) {
			int glyphIndex;
			final char inputChar = text.charAt(i);
			switch (inputChar) {
				case 10: // newline
					if (width < curWidth)
						width = curWidth;
					lineWidths.addElement(new Integer(curWidth));
					curWidth = 0;
					// Height counts only lines ended by a newline. The last line adds just
					// glyphHeight, without the gap.
					height += glyphHeight + lineGap + lineSpacing;
					lines.addElement(text.substring(j, i));
					j = i + 1;
					break;
				default: // non-newline
					glyphIndex = inputChar - firstChar;
					if (glyphIndex >= 0 && glyphIndex < glyphCount
					        && inputChar != ' ') { // 0x20
						curWidth += widths[glyphIndex] + charSpacing;
					} else { // space
						curWidth += widths[glyphCount];
					}
					break;
			}
		}
		if (width < curWidth)
			width = curWidth;
		lineWidths.addElement(new Integer(curWidth));
		lines.addElement(text.substring(j, text.length()));
		// Empty text still gives one empty line and a height of glyphHeight.
		setSize(width, height + glyphHeight);
	}
}
