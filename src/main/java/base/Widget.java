package base;

import javax.microedition.lcdui.Graphics;

/**
 * The base scene-graph node class.
 *
 * Extends core.Bounds, whose right/bottom hold the widget's width and height, with
 * tree-linking fields (parentGroup, root, attached) and a dirty-flag system.
 *
 * Rendering is done in two passes:
 * - accumulateBounds(bounds): unions the bounds of all dirty widgets into the
 *   region that has to be redrawn.
 * - renderClipped(g, clip): renders the widgets that intersect the clip.
 *
 * Anchor system: Each widget has a Graphics anchor (default TOP | LEFT), which its
 * root AnchorGroup turns into an offset in applyAnchor().
 */
public abstract class Widget extends core.Bounds {
    /** Horizontal screen position of the widget. */
    public int posX;
    /** Vertical screen position of the widget. */
    public int posY;

    /** Bounds filled by computeBounds(). */
    protected core.Bounds cachedBounds;

    /** Position and size from the previous frame. Used by computeBounds() to produce
     *  bounds that cover both the old and the current area. */
    public int prevX;
    public int prevY;
    public int prevWidth;
    public int prevHeight;

    /** When true, this widget needs repaint and bounds recomputation on the next
     *  frame. Set by markDirty(), cleared after rendering. */
    public boolean dirty;

    /** When true, the widget is registered with its layer's overlay list while dirty. */
    public boolean visible;

    /** Set when the widget is added to a group with addChild(); cleared by detach(). */
    public boolean attached;

    /** Graphics anchor used to place the widget. See AnchorGroup.applyAnchor(). */
    public byte anchor;

    /** Set by Container.removeChild() to flag this widget for removal during
     *  flushRemovals(). */
    public boolean queuedForRemoval;

    /** Disabled widgets are not marked dirty by refresh() and are not rendered. */
    public boolean enabled = true;

    /** The AnchorGroup at the top of this widget's tree; its parentGroup is the
     *  BufferedLayer the widget belongs to. */
    public AnchorGroup root;

    /** The Container this widget was added to, or null. */
    public Container parentGroup;

    /** Set once setSize() has been called. */
    protected boolean sized;

    /** Set once moveBy() has run. */
    protected boolean moved;

    public Widget() {
        this.cachedBounds = new core.Bounds();
        // Widgets default to the top-left anchor, which gives a zero anchor offset.
        this.anchor = Graphics.TOP | Graphics.LEFT;
    }

    /**
     * First pass of the two-pass render model. Unions this widget's bounds
     * into the running bounds when the widget is dirty.
     */
    public void accumulateBounds(core.Bounds bounds) {
        if (this.dirty) {
            this.computeBounds(this.cachedBounds);
            bounds.union(this.cachedBounds);
        }
    }

    /**
     * Calls unregister(), then clears parentGroup, root, and attached. Called by
     * Container.flushRemovals() when committing a pending removal.
     */
    public void detach() {
        // unregister() runs first because it needs root and parentGroup to find the layer.
        this.unregister();
        this.parentGroup = null;
        this.root = null;
        this.attached = false;
    }

    /** Marks this widget dirty and bubbles the dirty state up through
     * parentGroup.invalidate(). */
    public void markDirty() {
        // A widget that is already dirty does not bubble again, so repeated marks within a frame
        // cost nothing.
        if (!this.dirty) {
            this.dirty = true;

            // Bubble dirty state up to the parent
            if (this.parentGroup != null)
                this.parentGroup.invalidate();
        }
    }

    /**
     * Marks this widget as dirty if it is enabled.
    */
    public void refresh() {
        if (this.enabled)
            this.markDirty();
    }

    /**
     * Writes this widget's dirty-region bounds into the supplied core.Bounds.
     * The region is a single rectangle covering both the old position (prevX/Y
     * + prevWidth/prevHeight) and the new position (posX/Y + size).
     * Updates prevWidth/prevHeight afterwards.
     */
    protected void computeBounds(core.Bounds r) {
        // Union of old + new positions for the dirty region
        if (this.posX < this.prevX)
            r.left = this.posX;
        else
            r.left = this.prevX;

        if (this.posY < this.prevY)
            r.top = this.posY;
        else
            r.top = this.prevY;

        // For example, a widget previously at 10,10 with size 20x20 and now at 15,5 gives left 10,
        // top 5, right 35 and bottom 30.
        int newRight = this.posX + super.right;
        int newBottom = this.posY + super.bottom;

        // prevX and prevY are not updated here; moveBy() does that.
        r.right = prevX + prevWidth;
        r.bottom = prevY + prevHeight;

        if (newRight > r.right)
            r.right = newRight;

        if (newBottom > r.bottom)
            r.bottom = newBottom;

        // Snapshot current size as "previous" for the next frame
        this.prevWidth = super.right;
        this.prevHeight = super.bottom;
    }

    /** Applies the anchor through the root and adds the given offset to the position.
     *  The first call also stores the resulting position as the previous one. */
    protected void moveBy(int parentX, int parentY) {
        // Before the first move, the previous position equals the new one, so the first dirty
        // region is the new area only.
        if (this.moved) {
            // Snapshot current position as the "previous" for the next dirty frame
            this.prevX = this.posX;
            this.prevY = this.posY;

            // root must be set before any move, since the anchor is computed through it.
            this.root.applyAnchor(this);

            this.posX += parentX;
            this.posY += parentY;
        } else {
            this.root.applyAnchor(this);

            this.posX += parentX;
            this.posY += parentY;

            // Sync prevX/Y on the first move
            this.prevX = this.posX;
            this.prevY = this.posY;

            this.moved = true;
        }
    }

    /** Entry point for position propagation down the tree. Routes to moveBy()
     *  only for dirty widgets; clean widgets are skipped. */
    public void move(int parentX, int parentY) {
        if (this.dirty)
            this.moveBy(parentX, parentY);
    }

     /** Sets dimensions. For the first call (!sized), sets both current and previous
      *  size. For subsequent calls, snapshots current size as previous, updates,
      *  and calls refresh(). */
     public void setSize(int width, int height) {
         // On the first call the previous size equals the new size, and no refresh is done.
         if (!this.sized) {
         super.right = width;
         this.prevWidth = super.right;
         super.bottom = height;
         this.prevHeight = super.bottom;
         this.sized = true;
         } else {
         // The old size is kept so computeBounds() covers both areas. For example, a widget
         // shrinking from 40 to 20 wide still clears all 40.
         this.prevWidth = super.right;
         this.prevHeight = super.bottom;
         super.right = width;
         super.bottom = height;
         this.refresh();
         }
     }

    /**
     * Sets the root group of this widget.
     */
    public void setRoot(AnchorGroup root) {
        this.root = root;
    }

    /** Sets left/top and refreshes the widget. */
    public void setPosition(int x, int y) {
        this.left = x;
        this.top = y;
        this.refresh();
    }

    /** Enables or disables this widget. Disabling also unregisters it from its
    * layer's overlay list. Returns whether the state changed. */
    public boolean setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;

            // The widget is marked dirty even when it is being disabled, so its area is redrawn
            // once without it.
            this.markDirty();

            if (!this.enabled)
                this.unregister();

            return true;
        } else
            return false;
    }

    public void setY(int y) {
        this.top = y;
        this.refresh();
    }

    /**
     * Sets the visible flag. When hiding, the widget is first unregistered.
     */
    public void setVisible(boolean visible) {
        // unregister() checks the visible flag, so it must run before the flag is cleared.
        if (!visible)
            this.unregister();

        this.visible = visible;
    }

    /**
     * Asks the parent group to remove this widget.
     */
    public void removeFromParent() {
        // Removal is deferred: the child is only queued until its layer next renders.
        if (this.parentGroup != null)
            this.parentGroup.removeChild(this);
    }

    /**
     * Removes this widget from the overlay list of the BufferedLayer its root
     * is attached to.
     */
    protected void unregister() {
        // Only visible widgets are registered as overlays. root.parentGroup is the layer that
        // holds the list.
        if (this.visible) {
            if (this.root != null) {
                if (this.parentGroup != null)
                    ((BufferedLayer)this.root.parentGroup).removeItem(this);
            }
        }
    }

    /**
     * Renders this widget within the given clip bounds.
     */
    public abstract void renderClipped(Graphics g, core.Bounds clip);
}
