/*
 * Scales fixed-point coordinates down with rounding: shift 4, left 24 gives (24+8)>>4 = 2.
 */
package std;

public class Scaler extends base.AnchorGroup{
    
    int shift, half;

    public Scaler(int shift){
        this.shift = shift;
        half = 1 << (shift - 1);
    }

    public void applyAnchor(base.Widget w){
        super.applyAnchor(w);
        w.posX = ((w.left + half) >> shift) + offsetX;
        w.posY = ((w.top + half) >> shift) + offsetY;
    }
}
