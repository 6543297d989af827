package base;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A Container variant that renders its children into a shared off-screen buffer
 * and blits that buffer on each render. The children are only redrawn into the
 * buffer on the first render and after invalidate().
 *
 * The buffer image is static and shared by all CachedContainer instances; it is
 * created with createBuffer(). An instance whose content was overwritten by another
 * instance paints all its children into the buffer again.
 */
public class CachedContainer extends Container {
    /** Shared off-screen image used by all CachedContainer instances to store their cache. */
    static Image sharedBuffer;

    /** The instance whose children the shared buffer holds. */
    static CachedContainer bufferOwner;

    /** Set by validate(); makes the next bounds pass report the whole cached area. Reset after rendering. */
    boolean reportWholeArea;

    /** When true, the cache is out of date and must be re-rendered. */
    boolean cacheStale;

    /** True until the first render, which paints all children into the buffer. */
    boolean firstPaint;

    public CachedContainer(int width, int height) {
        // setSize() also turns on clipChildren.
        this.setSize(width, height);
        this.firstPaint = true;
    }

    /**
     * Unions the dirty region of this group into the given bounds. The children's
     * bounds are collected in local coordinates, moved to this group's position and
     * clipped to cachedBounds, which then takes the result.
     */
    public void accumulateBounds(core.Bounds b) {
        if (this.dirty) {
            this.scratch.reset();

            for (int i = 0; i < this.childCount; i++)
                ((Widget)this.children.elementAt(i)).accumulateBounds(this.scratch);

            // Convert the children's bounds from local to screen coordinates
            this.scratch.left += this.posX;
            this.scratch.top += this.posY;
            this.scratch.right += this.posX;
            this.scratch.bottom += this.posY;

            // At this point cachedBounds holds the screen rect from the last render or from
            // move().
            this.scratch.intersect(this.cachedBounds);
            // After validate(), the whole previous area is reported instead of only the dirty
            // children.
            if (this.reportWholeArea) {
                b.union(this.cachedBounds);
            } else {
                b.union(this.scratch);
            }

            // The clipped children region stays in cachedBounds as the area that renderClipped()
            // repaints when the cache is stale.
            cachedBounds.set(scratch.left, scratch.top, scratch.right, scratch.bottom);
        }
    }

    /** Marks this container dirty and sets reportWholeArea, so the next bounds pass
     *  reports its whole cached area. */
    protected void validate() {
        this.markDirty();

        this.reportWholeArea = true;
    }

    /** Marks this container's cache as stale so the next render re-draws it. */
    public void invalidate() {
        // While the cache is stale, further calls do nothing until a render clears cacheStale.
        if (!this.cacheStale) {
            this.dirty = true;
            this.cacheStale = true;

            if (this.parentGroup != null)
               this.parentGroup.invalidate();
        }
    }

    /** Moves this group; its children are positioned relative to the group. */
    public void move(int parentX, int parentY) {
        if (this.dirty) {
            // Children stay in local coordinates because they are drawn into the buffer from its
            // origin. cachedBounds is then rebuilt from the old and new areas.
            this.moveBy(parentX, parentY);
            // Pass (0,0) so children position relative to this group
            for (int i = 0; i < this.childCount; i++)
                ((Widget)this.children.elementAt(i)).move(0, 0);
            // Refresh cachedBounds with the new position
            this.computeBounds(this.cachedBounds);
        }
    }

    /** Creates the shared off-screen image used by all CachedContainers. */
    public static void createBuffer(int width, int height) {
        sharedBuffer = Image.createImage(width, height);
    }

    /**
     * Renders the children into the shared buffer when needed, then blits the
     * buffer to g, clipped to this group's bounds intersected with newClip.
     *
     * - First render, or another instance painted the buffer since: paints all
     *   children into the buffer.
     * - Stale cache: repaints the children within cachedBounds, converted to
     *   local coordinates.
     * @param newClip clip bounds the blit is restricted to
     */
    public void renderClipped(Graphics g, core.Bounds newClip) {
        if (this.firstPaint || bufferOwner != this) {
            // First frame, or the buffer holds another instance: render everything
            cachedBounds.set(0, 0, right, bottom);
            // The buffer is shared, so the instance that draws here becomes its owner, and any
            // other instance repaints all of its children on its next render.
            this.paintChildren(sharedBuffer.getGraphics(), this.cachedBounds);
            bufferOwner = this;
            cacheStale = false;
            firstPaint = false;
        } else if (this.cacheStale) {
            // Re-render into shared buffer, with cachedBounds in local coordinates
            this.cachedBounds.left -= this.posX;
            this.cachedBounds.top -= this.posY;
            this.cachedBounds.right -= this.posX;
            this.cachedBounds.bottom -= this.posY;
            this.paintChildren(sharedBuffer.getGraphics(), this.cachedBounds);
            cacheStale = false;
        }

        // Screen bounds of this group, intersected with newClip
        cachedBounds.set(posX, posY, posX + right, posY + bottom);
        // cachedBounds is overwritten with the visible screen rect, which the next
        // accumulateBounds() clips against.
        cachedBounds.intersect(newClip);

        // setClip() replaces the current clip rather than narrowing it.
        g.setClip(this.cachedBounds.left, this.cachedBounds.top,
                  this.cachedBounds.right - this.cachedBounds.left,
                  this.cachedBounds.bottom - this.cachedBounds.top);

        // The whole shared image is drawn at the group's position. The clip limits what reaches
        // the screen.
        g.drawImage(sharedBuffer, this.posX, this.posY, Graphics.TOP | Graphics.LEFT);

        // Only one bounds pass after validate() reports the full area.
        this.reportWholeArea = false;
    }
}
