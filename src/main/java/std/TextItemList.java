/*
 * Turns each header, cell and title of the table into a text label in one shared font, using each
 * entry's toString. Every entry used must therefore be non-null.
 */
package std;

/**
 * A table whose entries are shown as plain text labels.
 */
public class TextItemList extends Table{
    
    public gfx.Font font;
    public byte[] columnAnchors;
    public byte[] columnWidths;
    
    public base.Widget createHeader(int i){
        return new gfx.Label(font, super.headers[i].toString());
    }
    
    public base.Widget createCell(int i, int j){
        return new gfx.Label(font, super.grid[i][j].toString());
    }

    public base.Widget createTitle(){
        return new gfx.Label(font, super.title.toString());
    }
    
}
