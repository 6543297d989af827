package gfx;

import base.Widget;
import core.Region;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImageSprite extends Widget
{
    public Image image;

    public ImageSprite(Image image)
    {
        this.image = image;
        // The size is taken once here and does not follow a later change of image.
        setSize(image.getWidth(), image.getHeight());
    }

    public void dispose()
    {
        image = null;
        super.dispose();
    }

    public void draw(Graphics graphics, Region clip)
    {
        // full content
        graphics.setClip(clip.originX, clip.originY, clip.extentX - clip.originX, clip.extentY - clip.originY);
        graphics.drawImage(image, x, y, 20);
    }
}
