package std;

/**
 * Implements a matrix (2D table) cursor controller
 * over the items of a group.
 * 
 * Keys 0 to 3 move the cursor left, right, up and down;
 * the cursor stops at the edges.
 */

public abstract class GridCursor extends Input{

    int columns, rows;

    public GridCursor(gfx.ItemGroup panel,int columns, int rows){
        super(panel);
        this.columns = columns;
        this.rows = rows;
        // count is recomputed from the grid shape, replacing the item count set by Input.
        this.count = columns * rows;
    }

    public boolean moveCursor(byte key){
        // An empty grid never moves and returns false.
        if(count > 0){
            // selected is row-major: with 3 columns, index 7 is column 1, row 2.
            int cx = selected % columns;
            int cy = selected / columns;
            // Any key other than 0 to 3 leaves the position as is but still returns true.
            switch(key){
                case 0:
                    if(cx == 0) return false;
                    cx--;
                    break;
                case 1:
                    if(cx == columns - 1) return false;
                    cx++;
                    break;
                case 2:
                    if(cy == 0) return false;
                    cy--;
                    break;
                case 3:
                    if(cy == rows - 1) return false;
                    cy++;
                    break;
            }
            selected = cy * columns + cx;
            return true;
        }
        return false;
    }
}
