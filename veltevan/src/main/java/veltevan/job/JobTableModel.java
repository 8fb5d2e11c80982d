package veltevan.job;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * The job table: one row per job Vector of the job pool, showing its first columns. Read-only.
 */
public class JobTableModel extends AbstractTableModel {
  List rows = new ArrayList();
  Object[] columns = new Object[0];

  public void setDataVector(List rows, Object[] columns) {
    this.rows = rows;
    this.columns = columns;
    fireTableStructureChanged();
  }

  public int getRowCount() {
    return rows.size();
  }

  public int getColumnCount() {
    return columns.length;
  }

  public String getColumnName(int column) {
    return columns[column].toString();
  }

  public Object getValueAt(int row, int column) {
    return ((Vector) rows.get(row)).get(column);
  }
}
