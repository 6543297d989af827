package std;

/**
 * A table whose entries are shown as plain text labels.
 */
public class TextItemList extends Table{
    
    public gfx.Font font;
    public byte[] keyCodes;
    public byte[] keyValues;
    
    /**
     * Entries must be non-null; each label's text is the entry's toString().
     */
    public base.Widget createItem(int i){
        return new gfx.Label(font, super.items[i].toString());
    }
    
    public base.Widget createItemAt(int i, int j){
        return new gfx.Label(font, super.grid[i][j].toString());
    }

    public base.Widget createSelected(){
        return new gfx.Label(font, super.source.toString());
    }
    
}
