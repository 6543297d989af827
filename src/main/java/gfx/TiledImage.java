package gfx;

import base.Widget;
import core.Bounds;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws a grid of cols by rows tiles. Each tile is picked from the generator sheet by a byte index
 * held in row-major order in tileIndices.
 */
public class TiledImage extends Widget
{
    // fields
    Image generator;
    int tileWidth, tileHeight;
    byte[] tileIndices;
    int rows, cols;
    private int imageWidth; // cached for calculations

    // constructors
    public TiledImage(Image generator, int tileWidth, int tileHeight,
                      byte[] tileIndices, int columns, int rows)
    {
        // store
        this.generator = generator; // do not clone
        this.tileWidth = tileWidth;
        this.tileHeight = tileHeight;

        // cache
        imageWidth = generator.getWidth();

        // set
        setTiles(tileIndices, columns, rows);
    }

    /**
     * This leaves tileIndices unset, so setTiles must run before draw.
     */
    public TiledImage(Image generator, int tileWidth, int tileHeight)
    {
        this.generator = generator;
        this.tileWidth = tileWidth;
        this.tileHeight = tileHeight;
        imageWidth = generator.getWidth();
    }

    // null pointers
    public void detach()
    {
        generator = null;
        tileIndices = null;
        super.detach();
    }

    // drawing
    public void renderClipped(Graphics graphics, Bounds clip)
    {
        // store immutables
        int cl = clip.left, ck = clip.top, cb = clip.right, cc = clip.bottom;
        // The clip's right and bottom are its edges, so width and height are right minus left and
        // bottom minus top.
        int clipR = cb - cl, clipB = cc - ck;

        // check for total absence
        if (posX >= cb || posY >= cc || posX + right <= cl || posY + bottom <= ck)
           return;

        // key index positions
        int li = 0, ki = 0, lj = cols - 1, kj = rows - 1;
        // Limit the loops to the tiles under the clip. For example, with tileWidth 8 and the clip
        // starting 20 px right of posX, li is 2.
        if (cl > posX)
            li = (cl - posX) / tileWidth;
        if (ck > posY)
            ki = (ck - posY) / tileHeight;
        if (cb < posX + right)
            lj = (cb - posX) / tileWidth;
        if (cc < posY + bottom)
            kj = (cc - posY) / tileHeight;

        // for-loop boundaries
        int colsToDraw = lj - li + 1;
        int rowsToDraw = kj - ki + 1;
        int indexStart = li + ki * cols;
        // Index one row past the last visible row. Adding cols moves one row down.
        int condition = indexStart + rowsToDraw * cols;

        // coordinates of the first visible tile
        int ty = posY + ki * tileHeight;
        int startX = posX + li * tileWidth;

        // loop
        for (int i = indexStart; i < condition; i += cols)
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
                graphics.setClip(cl, ck, clipR, clipB);
                graphics.clipRect(tx, ty, tileWidth, tileHeight);

                // image coordinates
                int Y = tileIndices[j] * tileWidth, x0 = Y % imageWidth;
                Y = (Y / imageWidth) * tileHeight;
                // 20 is TOP|LEFT, so the image's top-left lands at the shifted point.
                graphics.drawImage(generator, tx - x0, ty - Y, 20);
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
