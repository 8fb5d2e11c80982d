/*
 * Stores table rows as a Vector of row Vectors, with a separate Vector of column names, both
 * replaced together by setDataVector. Until then the read methods catch the missing data and
 * report 0 columns, 0 rows, empty names and null values. The class of each column is taken from
 * its cell in row 0, and only column 0 can be edited. A table edit of the flag goes through the
 * synchronized setValueAt, while statistics threads read the flag through the synchronized
 * getValueAt.
 */
package veltevan.statistics;

import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

public class StatisticsTableModel extends AbstractTableModel implements TableModelListener
{
    Vector data, column;
    public Class getColumnClass(int col)
    {
        // Example: with rows [Boolean, String, StatisticMonitor], column 0 reports Boolean, which
        // is what gives it a check-box editor.
        return  getValueAt(0,col).getClass();
    }

    public int getColumnCount()
    {
        int colCount=0;
        try
        {
            colCount = this.column.size();
        } catch(Exception ex) {}

        return colCount;
    }

    public String getColumnName(int col)
    {
        String colName="";
        try
        {
            colName = (String)this.column.elementAt(col);
        } catch(Exception ex) {}
        return colName;
    }

    public int getRowCount()
    {
        int rowCount=0;
        try
        {
            rowCount = this.data.size();
        } catch(Exception ex) {}
        return rowCount;
    }

    public synchronized Object getValueAt(int rowIndex, int columnIndex)
    {
        Object obj = null;
        Vector row;
        try
        {
            row = (Vector)this.data.elementAt(rowIndex);
            obj = row.elementAt(columnIndex);
        } catch(Exception ex) {}
        return obj;
    }

    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        // Only the on/off flag can be changed from the table.
        if(columnIndex==0)
            return true;
        else
            return false;
    }

    public void setDataVector(Vector data,Vector column)
    {
        this.data = data;
        this.column = column;
        fireTableStructureChanged();
    }

    /**
     * Removes and re-inserts the row and the cell so every position stays the same. Unlike the
     * reads, a bad index throws here. Synchronized with getValueAt, so a statistics thread that
     * reads its flag never comes between the removal and the re-insertion.
     */
    public synchronized void setValueAt(Object value, int row, int col)
    {
        Vector rowData;

        rowData = (Vector)this.data.remove(row);
        rowData.remove(col);
        rowData.add(col,value);
        this.data.add(row,rowData);
        fireTableCellUpdated(row,col);
    }

    public void tableChanged(TableModelEvent e)
    {
        // Any change reported by a model this one listens to is passed on as a full data change.
        fireTableDataChanged();
    }

}
