package base;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Scene-graph node that holds child widgets. Adds bounds accumulation, rendering
 * and lifecycle handling (move, remove, detach, register/unregister) across the
 * subtree.
 *
 * Once setSize() has been called, clipChildren is set and rendering clips the
 * children to this group's bounds. Removals are queued and applied in
 * flushRemovals(), so the children vector is not changed during traversal.
 */
public class Container extends Widget {
    /** Reusable bounds object for computing the group's own clipped bounds. */
    core.Bounds scratch;

    /** The child nodes in this group. Ordering determines render order (last child renders on top). */
    public Vector children;

    /** When true, children are clipped to this group's bounds. */
    boolean clipChildren;

    /** Cached count of children. */
    int childCount = 0;

    /** Children queued for removal, processed during flushRemovals(). */
    public Vector removed;
    public Container() {
        this.children = new Vector();
        this.removed = new Vector();
        this.scratch = new core.Bounds();
    }

    /**
     * Unions the bounds of this group's dirty children into the given bounds.
     * With clipChildren set, the children's bounds are first clipped to this
     * group's own bounds.
     */
    public void accumulateBounds(core.Bounds bounds) {
        // A clean group adds nothing. markDirty() bubbles up through invalidate(), so a dirty
        // child normally leaves this group dirty too.
        if (this.dirty) {
            if (this.clipChildren) {
                // Clipped mode: union children into scratch separately, then
                // clip to this group's bounds before adding to the layer's bounds.
                this.scratch.reset();

                for (int i = 0; i < this.childCount; i++)
                    ((Widget)this.children.elementAt(i)).accumulateBounds(this.scratch);

                // computeBounds() also records the current size as the previous one. The
                // old-plus-new area is therefore only reported on the first call after a resize.
                this.computeBounds(this.cachedBounds);
                // Child regions outside the group are dropped. For example, a group spanning
                // 0..100 and child bounds 80..120 give 80..100.
                this.scratch.intersect(this.cachedBounds);
                bounds.union(this.scratch);

            } else {
                // Unclipped mode: propagate children bounds directly to layer's.
                for (int i = 0; i < this.childCount; i++)
                    ((Widget)this.children.elementAt(i)).accumulateBounds(bounds);
            }
        }
    }

    /** Adds a child to this group. Automatically propagates the group's root reference. */
    public void addChild(Widget child) {
        child.attached = true;
        child.parentGroup = this;
        // The root is set before refresh(), so the child already belongs to this tree when it is
        // marked dirty.
        child.setRoot(this.root);

        // Appending means the new child renders on top of the existing ones.
        this.children.addElement(child);
        this.childCount++;

        // If the child is enabled, its refresh bubbles dirty state to this group, which makes the
        // next refresh() a no-op.
        child.refresh();

        this.refresh();
    }

    /**
     * Recursively processes removal queues. Each group processes its own removed
     * vector, removing the queued children from the children vector and calling
     * detach() on any that are still attached.
     */
    public void flushRemovals() {
        // Recursively descend into all Container children to flush their queues
        for (int i = 0; i < this.childCount; i++) {
            // Nested queues are flushed first, so a group queued here has already had its own
            // removals committed before it is detached.
            Widget child = ((Widget)this.children.elementAt(i));

            if (child instanceof Container)
                ((Container)child).flushRemovals();
        }

        // Process this group's own removal queue
        int removedCount = this.removed.size();

        // detach() also runs unregister(), which takes a visible widget out of its layer's overlay
        // list.
        for (int i = 0; i < removedCount; i++) {
            Widget child = ((Widget)this.removed.elementAt(i));

            // Detach the child if it was still attached
            if (child.attached)
                child.detach();

            // Remove the child from the children vector
            this.children.removeElement(child);
        }

        // Update the cached child count and clear the removal queue
        this.childCount -= removedCount;

        this.removed.removeAllElements();
    }

    /** Detaches this group and all its children from the scene graph recursively. */
    public void detach() {
        for (int i = 0; i < this.childCount; i++) {
            Widget child = ((Widget)this.children.elementAt(i));

            if (child.attached)
                child.detach();
        }

        super.detach();
    }

    /** Marks this group and all nested children as dirty for the next render pass. */
    protected void validate() {
        this.markDirty();

        for (int i = 0; i < this.childCount; i++) {
            Widget child = ((Widget)this.children.elementAt(i));

            // Nested groups validate their own subtree. CachedContainer overrides validate() to
            // mark only itself.
            if (child instanceof Container)
                ((Container)child).validate();
            else
                child.markDirty();
        }
    }

    /** Re-validates this group (propagates dirty state to all descendants) if it is enabled. */
    public void revalidate() {
        // A disabled group ignores this call, so only its stored coordinates change.
        if (this.enabled)
            this.validate();
    }

    public void invalidate() {
        this.markDirty();
    }

    public void move(int parentX, int parentY) {
        // Children of a clean group are not moved, so they keep their previous positions.
        if (this.dirty) {
            this.moveBy(parentX, parentY);

            // Pass the group's new screen position to children — children add their
            // local offset to this group's position, so parent offset propagates down
            for (int i = 0; i < this.childCount; i++)
                ((Widget)this.children.elementAt(i)).move(this.posX, this.posY);
        }
    }

    /**
     * Iterates children and renders each one. A Container child with clipChildren=false
     * is always considered; other children are only rendered if their screen rect
     * intersects newClip. Dirty visible children are registered with their layer
     * through BufferedLayer.addItem.
     */
    protected void paintChildren(Graphics g, core.Bounds newClip) {
        for (int i = 0; i < this.childCount; i++) {
            // A child is painted when it is a non-clipping group, or when its rect strictly
            // overlaps newClip. It must also be either not visible or dirty. Visible clean
            // children are not painted here; their pixels come from the overlay image. For
            // example, a child at 40 with width 20 spans 40..60 and overlaps a clip of 50..100. A
            // child whose span ends exactly at 50 does not.
            Widget child = (Widget)this.children.elementAt(i);

            if (!child.queuedForRemoval && child.enabled) {
                // If this child is dirty and visible, register it with the root's parent group (the BufferedLayer)
                if (child.visible && child.dirty)
                    ((BufferedLayer)child.root.parentGroup).addItem(child);

                // Render conditions:
                // - Child is a Container with clipChildren=false
                // - OR child's screen bounds intersect newClip
                // Plus child must be invisible or dirty
                if ((child instanceof Container && !((Container)child).clipChildren
                        ||  child.posX < newClip.right
                        &&  child.posY < newClip.bottom
                        &&  child.posX + child.right > newClip.left
                        &&  child.posY + child.bottom > newClip.top)
                        && (!child.visible || child.dirty))
                    child.renderClipped(g, newClip);
            }

            // Dirty is cleared for every child, including disabled and queued ones, so each mark
            // is used for one frame only.
            child.dirty = false;
        }
    }

    /**
     * Renders this group and all its children. If clipChildren is true, computes
     * the intersection of this group's screen bounds and the given clip, then passes
     * that reduced clip to children. If clipChildren is false, passes newClip as is.
     */
    public void renderClipped(Graphics g, core.Bounds newClip) {
        if (this.clipChildren) {
            // Clip children to this group's screen bounds
            this.scratch.set(
                this.posX,
                this.posY,
                this.posX + this.right,
                this.posY + this.bottom);

            // Intersect this group's bounds with the given clip to get the visible region
            this.scratch.intersect(newClip);

            // Each group has its own scratch, so nested groups do not overwrite this clip while
            // their children are painted.
            this.paintChildren(g, this.scratch);
        } else
            // Pass the parent's clip directly
            this.paintChildren(g, newClip);
    }

    /** Removes all children from the group. */
    public void removeAll() {
        // removeChild() only queues the child, so the children vector does not change during this
        // loop.
        for (int i = this.childCount - 1; i >= 0; i--)
            this.removeChild(((Widget)this.children.elementAt(i)));
    }

    /**
     * Queues a child for removal from the group. Marks the child dirty (revalidating
     * it if it is a group), adds it to the removed vector for flushRemovals() and
     * refreshes this group.
     */
    public void removeChild(Widget child) {
        // A child already queued is ignored, so each child enters the removed vector once.
        if (!child.queuedForRemoval) {
            // Marking the child dirty puts its current area into the next redraw region before it
            // is dropped. A group revalidates its whole subtree, but only if it is enabled.
            if (child instanceof Container)
                ((Container)child).revalidate();
            else
                child.refresh();

            this.removed.addElement(child);
            child.queuedForRemoval = true;

            this.refresh();
        }
    }

    /** Recursively unregisters this group and all its children. */
    protected void unregister() {
        for (int i = 0; i < this.childCount; i++)
            ((Widget)this.children.elementAt(i)).unregister();

        super.unregister();
    }

    public void setSize(int w, int h) {
        super.setSize(w, h);

        // A sized group clips its children to its bounds
        this.clipChildren = true;
    }

    /** Propagates root to self and all descendants recursively. */
    public void setRoot(AnchorGroup root) {
        // Recursion stops at a subtree that already has this root.
        if (!(this.root == root)) {
            super.setRoot(root);

            for (int i = 0; i < this.childCount; i++)
                ((Widget)this.children.elementAt(i)).setRoot(root);
        }
    }

    public void setPosition(int x, int y) {
        this.left = x;
        this.top = y;
        // Unlike Widget.setPosition(), this dirties the whole subtree instead of only this group.
        this.revalidate();
    }

    public boolean setEnabled(boolean enabled) {
        if (super.setEnabled(enabled)) {
            // Both enabling and disabling dirty every descendant, so their areas are redrawn.
            this.validate();
            return true;
        }

        return false;
    }
}
