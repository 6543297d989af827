package std;

/**
 * This class should be extended by application objects
 * that need to display their internal data as a list
 * or a table of widgets.
 */

public abstract class Table{

    /* data source */
    public Object[] items;
    public Object[][] grid;
    public Object source;

    /* translation methods : must be overriden by clients */
    public abstract base.Widget createItem(int i);
    public abstract base.Widget createItemAt(int i, int j);
    public abstract base.Widget createSelected();
    
    /**
     * One widget per entry of items, built in index order.
     */
    public base.Widget[] createItems(){ // one-dimensional flat structure
        base.Widget[] view = new base.Widget[getItemCount()];
        for(int i = 0; i < view.length; i++)
            view[i] = createItem(i);
        return view;
    }
    
    public int getItemCount(){
        return items.length;
    }    
    
    /**
     * Each row gets getItemCount() cells, so items must be non-null and every grid row must have
     * at least items.length entries.
     */
    public base.Widget[] createRow(int i){
        base.Widget[] row = new base.Widget[getItemCount()];
        for(int j = 0; j < row.length; j++)
            row[j] = createItemAt(i, j);
        return row;
    }
    public int getRowCount(){
        return grid.length;
    }
    
    /**
     * One row per grid entry, built in order.
     */
    public base.Widget[][] createGrid(){
        base.Widget[][] v = new base.Widget[getRowCount()][];
        for(int i = 0; i < v.length; i++)
            v[i] = createRow(i);
        return v;
    }

    
}
