/*
 * Widget that draws one whole image at its position, sized to the image's pixel dimensions; detach
 * drops the image reference.
 */
package gfx;

import base.Widget;
import core.Bounds;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImageSprite extends Widget
{
    public Image image;

    public ImageSprite(Image image)
    {
        this.image = image;
        setSize(image.getWidth(), image.getHeight());
    }

    public void detach()
    {
        image = null;
        super.detach();
    }

    public void renderClipped(Graphics graphics, Bounds clip)
    {
        // full content
        graphics.setClip(clip.left, clip.top, clip.right - clip.left, clip.bottom - clip.top);
        // Only the caller's clip limits drawing; the widget's own bounds are not intersected.
        graphics.drawImage(image, posX, posY, Graphics.TOP | Graphics.LEFT);
    }
}
