/*
 * After normal anchoring, places each widget at its coordinates plus the offset.
 */
package std;

public class Offset extends base.AnchorGroup{
        
    public void applyAnchor(base.Widget w){
        super.applyAnchor(w);
        w.posX = w.left + offsetX;
        w.posY = w.top + offsetY;
    }
}
