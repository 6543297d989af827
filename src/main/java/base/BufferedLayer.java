package base;

import gfx.ImageSprite;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A scene-graph group that forms one rendering layer of a LayerStack.
 *
 * Each frame, render(graphics, forceFull) moves the dirty children, computes the
 * clip bounds from the dirty widgets, flushes queued removals, redraws the overlay
 * widgets into the buffer image when that list changed, blits the buffer and then
 * renders the scene graph on top of it.
 *
 * When unbuffered is false the layer is rendered into its own backBuffer image,
 * which drawBuffer() then copies to the screen.
 */
public class BufferedLayer extends Container {
    /** Widgets rendered into the buffer image. */
    Vector overlays = new Vector();
    /** Off-screen image holding the rendered overlay widgets. */
    public ImageSprite buffer;
    /** Extra region included in the next partial render; cleared after use unless boundsLocked is set. */
    core.Bounds bounds;
    /** When true, bounds is kept instead of being cleared after each render. */
    public boolean boundsLocked;
    /** Clip bounds of the current frame. */
    core.Bounds clipBounds = new core.Bounds();
    /** True when an overlay widget was added or removed, so the buffer image has to be redrawn. */
    boolean overlaysDirty;
    /** When true, the layer renders straight into the given Graphics instead of backBuffer. */
    boolean unbuffered;
    /** Image the layer is rendered into when unbuffered is false. */
    Image backBuffer;
    /** Position of the layer on screen. */
    int offsetX;
    int offsetY;

    public BufferedLayer(int offsetX, int offsetY, int width, int height, boolean unbuffered) {
        this.bounds = new core.Bounds();

        this.setSize(width, height);
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.unbuffered = unbuffered;
        // The overlay image spans the whole layer, so overlays draw in layer-local coordinates
        // from 0,0 to width,height.
        this.buffer = new ImageSprite(Image.createImage(width, height));

        // Only buffered layers get a second image. Unbuffered layers keep backBuffer null.
        if (!unbuffered)
            this.backBuffer = Image.createImage(width, height);

        this.bounds.reset();
    }

    /** Adds an overlay widget that is rendered into the buffer image. */
    public void addItem(Widget item) {
        // A duplicate add is ignored, but overlaysDirty is still set, so adding an existing overlay again
        // still forces the overlay image to be redrawn.
        if (!this.overlays.contains(item))
            this.overlays.addElement(item);

        // Mark overlay as needing full re-render
        this.overlaysDirty = true;
    }

    /** Attaches an AnchorGroup as the root of the scene graph for this layer. */
    public void attachTo(AnchorGroup group) {
        super.addChild(group);

        // Make this group point to itself so widgets can find their root
        group.root = group;
        // This call takes effect only when the group is disabled. Widgets start enabled, so
        // setEnabled(true) on a fresh group returns false and validates nothing.
        group.setEnabled(true);
    }

    /**
     * Blits the backBuffer to the screen Graphics. Called when the canvas is not
     * double-buffered. Restricts the clip to the dirty region unless forceFull is set.
     */
    public void drawBuffer(Graphics g, boolean forceFull) {
        if (dirty || forceFull) {
            // With forceFull set, the caller's clip is kept, so the whole backBuffer is copied.
            // Otherwise clipBounds corners are turned into a width and height. For example, left 10
            // and right 50 give a width of 40.
            if (!forceFull)
                g.setClip(
                    this.clipBounds.left + this.offsetX,
                    this.clipBounds.top + this.offsetY,
                    this.clipBounds.right - this.clipBounds.left,  // width
                    this.clipBounds.bottom - this.clipBounds.top); // height

            // Blit the fully-composited backBuffer to the screen
            g.drawImage(this.backBuffer, this.offsetX, this.offsetY, Graphics.TOP | Graphics.LEFT);

            // render() never clears the layer's own flag. It is cleared only here, after the copy.
            dirty = false;
        }
    }

    /** Removes an overlay widget from the layer. */
    public void removeItem(Widget item) {
        if (this.overlays.removeElement(item))
            this.overlaysDirty = true;
    }

    /**
     * Renders the overlays and the scene graph. Does nothing when the layer is not
     * dirty and forceFull is false.
     */
    public void render(Graphics g, boolean forceFull) {
        if (dirty || forceFull) {
            // Sync all children's screen positions before rendering
            if (dirty)
                for (int i = 0; i < this.childCount; i++)
                    ((AnchorGroup)this.children.elementAt(i)).move(0, 0);

            // The clip region is built before flushRemovals(). Removed children were marked dirty
            // when queued and are still in the children vector at this point, so their old area is
            // included in the redraw.
            if (forceFull) {
                // Full screen render: use layer's own bounds
                this.clipBounds.set(
                    0, 0,
                    this.right,
                    this.bottom);
            } else {
                // Partial render: start from the pending bounds
                this.clipBounds.set(
                    this.bounds.left, this.bounds.top,
                    this.bounds.right, this.bounds.bottom);

                // Locked bounds are applied again on every partial frame, so that region is
                // redrawn each tick.
                if (!this.boundsLocked)
                    this.bounds.reset();

                // Add the bounds of all dirty widgets
                this.accumulateBounds(this.clipBounds);
            }

            // Flush any children queued for removal
            this.flushRemovals();

            // Re-render overlays if any were added or removed
            if (this.overlaysDirty) {
                // Render the overlays with the full layer bounds as clip
                core.Bounds r = new core.Bounds();
                // Overlays are always redrawn over the whole layer, not just clipBounds. right and bottom
                // hold the layer's width and height.
                r.set(0, 0, this.right, this.bottom);
                Graphics overlayGraphics = this.buffer.image.getGraphics();
                // The image is first cleared to the white of a new image, so a removed overlay
                // leaves no pixels behind.
                overlayGraphics.setColor(0xFFFFFF);
                overlayGraphics.fillRect(0, 0, this.right, this.bottom);

                for (int i = 0; i < this.overlays.size(); i++)
                    ((Widget)this.overlays.elementAt(i)).renderClipped(overlayGraphics, r);

                // Cleared only after every overlay has been drawn into the image.
                this.overlaysDirty = false;
            }

            // Choose render target: the given Graphics or backBuffer
            if (!this.unbuffered)
                g = this.backBuffer.getGraphics();
            // Offset rendering to account for layer position on screen. backBuffer is not offset,
            // since drawBuffer() copies it to that position.
            else
                g.translate(this.offsetX - g.getTranslateX(), this.offsetY - g.getTranslateY());

            // Blit the overlay buffer
            this.buffer.renderClipped(g, this.clipBounds);

            // Render the scene graph over it (only dirty widgets)
            this.renderClipped(g, this.clipBounds);
        }
    }
}
