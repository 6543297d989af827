package gfx;

import base.Widget;
import core.Bounds;
import std.Output;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 *
 * Image-type widget to be used with scene management.
 *
 */
public class AnimatedSprite extends Widget implements Output
{
    /**
     * frames[row][column] holds a cell index into the sheet. Cells are width px wide,
     * wrapped at the image width, and height px tall.
     */
    public AnimatedSprite(Image sheet, int width, int height, int cellCount, byte[][] frames)
    {
        // initialize matrix
        // it is a reference and will not be cloned
        this.frames = frames;

        // cloning is not done
        this.sheet = sheet;
        setSize(width, height);

        // extra image size
        imageWidth = sheet.getWidth();
        // row and column start at 0, so frames[0][0] must exist.
        updateOffsets();
    }

    public void detach()
    {
        sheet = null;
        frames = null;
        super.detach();
    }

    // drawing methods
    public void renderClipped(Graphics graphics, Bounds clip)
    {
        // full content
        graphics.setClip(clip.left, clip.top, clip.right - clip.left, clip.bottom - clip.top);
        // Narrow the clip to the widget so only the current cell of the sheet shows.
        graphics.clipRect(posX, posY, right, bottom);

        // set offset and draw
        graphics.drawImage(sheet, posX - offsetX, posY - offsetY, Graphics.TOP | Graphics.LEFT);
    }

    // extra image data
    private int imageWidth; // given by the sheet
    private int offsetX, offsetY; // calculated with frame coordinates

    private void updateOffsets()
    {
        // shortcut
        int val = (frames[row][column]) * right;
        // With width 16, imageWidth 64 and cell 5: 80 px gives offsetX 16 and offsetY one cell height.
        offsetX = val % imageWidth;
        offsetY = (val / imageWidth) * bottom;
    }

    // listener-style methods
    public void setRow(byte row)
    {
        // do nothing if the frame is the same
        if (this.row != row)
        {
            // update with the new frame
            this.row = row;
            updateOffsets();
            refresh();
        }

    }

    // std.Output: a frame is a column
    public void setFrame(byte column)
    {
        // do nothing if the frame is the same
        if (this.column != column)
        {
            // update with the new frame
            this.column = column;
            updateOffsets();
            refresh();
        }
    }

    // simple setFrame subroutine
    public void setFrame(byte row, byte column)
    {
        // The column changes first, so frames[old row][new column] must also be valid. There can
        // be up to two refreshes.
        setFrame(column);
        setRow(row);
    }

    // index shortcuts
    public byte[][] frames;
    public byte row;
    public byte column;

    // image
    Image sheet;
}
