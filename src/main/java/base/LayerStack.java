package base;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A Vector of BufferedLayer instances that manages the rendering of a GameScreen.
 *
 * Each tick() repaints the owning canvas synchronously.
 *
 * paintAll() renders every layer in order and, when the canvas is not
 * double-buffered, then copies each layer's back buffer to the screen.
 */
public class LayerStack extends Vector {
    /** Owning canvas — used to check double-buffering and trigger repaints. */
    GameScreen owner;
    /** When not -1, specifies a colour to clear the entire screen to before rendering. */
    public int background = -1;
    /** When true, forces full re-render of all layers regardless of dirty state. */
    public boolean forceRedraw;
    /** Set to true when forceRedraw is true, reset after each render pass. */
    public boolean redrawAll;
    /** True while tick() is repainting the canvas. */
    public boolean repainting;

    public LayerStack(GameScreen owner) {
        this.owner = owner;
    }

    /**
     * Renders all layers for this frame. Called by GameScreen.paint().
     */
    public void paintAll(Graphics g) {
        if (this.background != -1) {
            // The fill happens on this paint only. background is then reset to -1, so it must be
            // set again for every clear.
            g.setColor(this.background);
            g.fillRect(0, 0, this.owner.getWidth(), this.owner.getHeight());

            this.background = -1;
        }

        // Full redraw when forceRedraw is set
        this.redrawAll |= this.forceRedraw;

        // Paints not triggered by tick() always redraw everything
        if (!this.repainting)
            this.redrawAll = true;

        int cnt = this.size();

        // Phase 1: Compose layer content
        for (int i = 0; i < cnt; i++) {
            BufferedLayer l = (BufferedLayer)this.elementAt(i);
            // Layers render in index order, so later layers draw over earlier ones. Every layer
            // finishes rendering before any back buffer is copied.
            l.render(g, this.redrawAll);
        }

        // Phase 2: Blit backBuffers to screen (only if the canvas isn't double-buffered)
        if (!this.owner.isDoubleBuffered())
            for (int i = 0; i < cnt; i++) {
                BufferedLayer l = (BufferedLayer)this.elementAt(i);
                l.drawBuffer(g, this.redrawAll);
            }

        // This is a one-shot flag. While forceRedraw stays true, it sets redrawAll again on each
        // paint.
        this.redrawAll = false;
    }

    /** Clears all children from every layer before clearing the layers themselves. */
    public void removeAllElements() {
        int cnt = this.size();

        for (int i = 0; i < cnt; i++) {
            BufferedLayer layer = (BufferedLayer)this.elementAt(i);
            // Children are only queued for removal here. The layers leave the stack straight
            // after.
            layer.removeAll();
        }

        super.removeAllElements();
    }

    /**
     * Requests a repaint of the owning canvas and waits until it has been serviced.
     */
    public void tick() {
        // repainting is true only while serviceRepaints() runs, so paint() treats every other
        // paint as one that needs a full redraw.
        this.repainting = true;

        this.owner.repaint();

        // Block until the pending repaint has been processed
        this.owner.serviceRepaints();

        this.repainting = false;
    }
}
