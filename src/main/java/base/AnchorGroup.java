package base;

import javax.microedition.lcdui.Graphics;

/**
 * Base class for the group nodes that form the roots of BufferedLayer scene graphs.
 * Each is attached to a BufferedLayer via attachTo().
 *
 * applyAnchor() is called by each widget's moveBy() and stores the offset
 * belonging to the widget's anchor in offsetX/offsetY.
 */
public abstract class AnchorGroup extends Container {
    /**
     * Horizontal offset computed by the last applyAnchor() call.
     */
    public int offsetX;

    /**
     * Vertical offset computed by the last applyAnchor() call.
     */
    public int offsetY;

    /**
     * Computes the anchor offset for a child widget and stores it as offsetX/offsetY.
     * The offset is the displacement from the widget's anchor point to its
     * top-left corner. Anchors are Graphics anchor combinations.
     */
    public void applyAnchor(Widget widget) {
        // An anchor not listed here, such as one using BASELINE, leaves offsetX and offsetY as the
        // previous call left them. Both fields live on the root and are overwritten for each
        // widget, so they are only valid right after the call.
        switch (widget.anchor) {
            // Horizontal-left + Vertical-top = no offset from Top-Left
            case Graphics.TOP | Graphics.LEFT:
                this.offsetX = 0;
                this.offsetY = 0;
                break;

            // Center-horizontal + Top = half-width left, no vertical shift
            case Graphics.TOP | Graphics.HCENTER:
                // The shift halves a non-negative width, rounding down. For example, a width of 15
                // gives -7.
                this.offsetX = -(widget.right >> 1);
                this.offsetY = 0;
                break;

            // Right-horizontal + Top = full-width left, no vertical shift
            case Graphics.TOP | Graphics.RIGHT:
                // The whole width is subtracted. For example, a width of 40 gives -40, so the
                // right edge sits on the anchor point.
                this.offsetX = -widget.right;
                this.offsetY = 0;
                break;

            // Left + Middle = no horizontal, half-height up
            case Graphics.VCENTER | Graphics.LEFT:
                this.offsetX = 0;
                // The half-height shift rounds the same way. For example, a height of 9 gives -4.
                this.offsetY = -(widget.bottom >> 1);
                break;

            // Center + Middle = both half
            case Graphics.VCENTER | Graphics.HCENTER:
                this.offsetX = -(widget.right >> 1);
                this.offsetY = -(widget.bottom >> 1);
                break;

            // Right + Middle = full-width left, half-height up
            case Graphics.VCENTER | Graphics.RIGHT:
                this.offsetX = -(widget.right);
                this.offsetY = -(widget.bottom >> 1);
                break;

            // Left + Bottom = no horizontal, full-height up
            case Graphics.BOTTOM | Graphics.LEFT:
                this.offsetX = 0;
                this.offsetY = -widget.bottom;
                break;

            // Center + Bottom = half-width left, full-height up
            case Graphics.BOTTOM | Graphics.HCENTER:
                this.offsetX = -(widget.right >> 1);
                this.offsetY = -widget.bottom;
                break;

            // Right + Bottom = full-width left, full-height up
            case Graphics.BOTTOM | Graphics.RIGHT:
                this.offsetX = -widget.right;
                this.offsetY = -widget.bottom;
                break;
        }
    }
}
