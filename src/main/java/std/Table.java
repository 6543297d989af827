package std;

/**
 * This class should be extended by application objects
 * that need to display their internal data as a list
 * or a table of widgets.
 */

public abstract class Table{

    /* data source */
    public Object[] headers;
    public Object[][] grid;
    public Object title;

    /* translation methods : must be overriden by clients */
    public abstract base.Widget createHeader(int i);
    public abstract base.Widget createCell(int i, int j);
    public abstract base.Widget createTitle();
    
    /**
     * One widget per entry of headers, built in index order.
     */
    public base.Widget[] createHeaders(){ // one-dimensional flat structure
        base.Widget[] view = new base.Widget[getColumnCount()];
        for(int i = 0; i < view.length; i++)
            view[i] = createHeader(i);
        return view;
    }
    
    public int getColumnCount(){
        return headers.length;
    }    
    
    /**
     * Each row gets getColumnCount() cells, so headers must be non-null and every grid row must have
     * at least headers.length entries.
     */
    public base.Widget[] createRow(int i){
        base.Widget[] row = new base.Widget[getColumnCount()];
        for(int j = 0; j < row.length; j++)
            row[j] = createCell(i, j);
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
