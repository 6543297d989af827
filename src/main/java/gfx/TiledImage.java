package gfx;

import base.Widget;
import core.Bounds;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws a grid of cols by rows tiles. Each tile is picked from the sheet by a byte index
 * held in row-major order in tileIndices.
 */
public class TiledImage extends Widget
{
    // fields
    Image sheet;
    int tileWidth, tileHeight;
    byte[] tileIndices;
    int rows, cols;
    private int imageWidth; // cached for calculations

    // constructors
    public TiledImage(Image sheet, int tileWidth, int tileHeight,
                      byte[] tileIndices, int columns, int rows)
    {
        // store
        this.sheet = sheet; // do not clone
        this.tileWidth = tileWidth;
        this.tileHeight = tileHeight;

        // cache
        imageWidth = sheet.getWidth();

        // set
        setTiles(tileIndices, columns, rows);
    }

    /**
     * This leaves tileIndices unset, so setTiles must run before draw.
     */
    public TiledImage(Image sheet, int tileWidth, int tileHeight)
    {
        this.sheet = sheet;
        this.tileWidth = tileWidth;
        this.tileHeight = tileHeight;
        imageWidth = sheet.getWidth();
    }

    // null pointers
    public void detach()
    {
        sheet = null;
        tileIndices = null;
        super.detach();
    }

    // drawing
    public void renderClipped(Graphics graphics, Bounds clip)
    {
        // store immutables
        int clipLeft = clip.left, clipTop = clip.top, clipRight = clip.right, clipBottom = clip.bottom;
        // The clip's right and bottom are its edges, so width and height are right minus left and
        // bottom minus top.
        int clipWidth = clipRight - clipLeft, clipHeight = clipBottom - clipTop;

        // check for total absence
        if (posX >= clipRight || posY >= clipBottom || posX + right <= clipLeft || posY + bottom <= clipTop)
           return;

        // key index positions
        int firstCol = 0, firstRow = 0, lastCol = cols - 1, lastRow = rows - 1;
        // Limit the loops to the tiles under the clip. For example, with tileWidth 8 and the clip
        // starting 20 px right of posX, firstCol is 2.
        if (clipLeft > posX)
            firstCol = (clipLeft - posX) / tileWidth;
        if (clipTop > posY)
            firstRow = (clipTop - posY) / tileHeight;
        if (clipRight < posX + right)
            lastCol = (clipRight - posX) / tileWidth;
        if (clipBottom < posY + bottom)
            lastRow = (clipBottom - posY) / tileHeight;

        // for-loop boundaries
        int colsToDraw = lastCol - firstCol + 1;
        int rowsToDraw = lastRow - firstRow + 1;
        int indexStart = firstCol + firstRow * cols;
        // Index one row past the last visible row. Adding cols moves one row down.
        int endIndex = indexStart + rowsToDraw * cols;

        // coordinates of the first visible tile
        int ty = posY + firstRow * tileHeight;
        int startX = posX + firstCol * tileWidth;

        // loop
        for (int i = indexStart; i < endIndex; i += cols)
        {
            // row limit
            int end = i + colsToDraw, tx = startX;
            for (int j = i; j < end; j++, tx += tileWidth)
            {
                // bounds check: the rest of the row lies past the array
                if (j >= tileIndices.length)
                {
                    break;
                }

                // set clip
                graphics.setClip(clipLeft, clipTop, clipWidth, clipHeight);
                graphics.clipRect(tx, ty, tileWidth, tileHeight);

                // image coordinates
                int srcY = tileIndices[j] * tileWidth, srcX = srcY % imageWidth;
                srcY = (srcY / imageWidth) * tileHeight;
                // The image's top-left lands at the shifted point.
                graphics.drawImage(sheet, tx - srcX, ty - srcY, Graphics.TOP | Graphics.LEFT);
            }

            ty += tileHeight;
        }
    }

    // set tiles
    public void setTiles(byte[] tileIndices, int columns, int rows)
    {
        // The widget size follows the grid: cols*tileWidth by rows*tileHeight.
        this.tileIndices = tileIndices; // do not clone
        cols = columns;
        this.rows = rows;
        setSize(cols * tileWidth, rows * tileHeight);
    }


}
