package installshield;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * A list of check boxes: each item is a JCheckBox drawn as itself. A click on an item toggles
 * its box when the box is enabled; a disabled box keeps its state.
 */
public class CheckBoxList extends JList implements ListCellRenderer {

  public CheckBoxList() {
    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    this.setCellRenderer(this);
    this.addMouseListener(new CheckBoxList_this_mouseAdapter(this));
  }

  /** The number of items in the list. */
  public int getcount() {
    return getModel().getSize();
  }

  void this_mousePressed(MouseEvent e) {
    int index = locationToIndex(e.getPoint());
    if (index < 0 || !getCellBounds(index, index).contains(e.getPoint())) return;
    JCheckBox checkbox = (JCheckBox) getModel().getElementAt(index);
    if (checkbox.isEnabled()) checkbox.setSelected(!checkbox.isSelected());
    repaint(getCellBounds(index, index));
  }

  /** Each item is drawn by its own check box, in the list's selection colours. */
  public Component getListCellRendererComponent(JList list, Object value, int index,
                                                boolean isSelected, boolean cellHasFocus) {
    JCheckBox checkbox = (JCheckBox) value;
    checkbox.setBackground(isSelected ? getSelectionBackground() : getBackground());
    checkbox.setForeground(isSelected ? getSelectionForeground() : getForeground());
    return checkbox;
  }
}

class CheckBoxList_this_mouseAdapter extends java.awt.event.MouseAdapter {
  private final CheckBoxList adaptee;
  CheckBoxList_this_mouseAdapter(CheckBoxList adaptee) {
    this.adaptee = adaptee;
  }

  public void mousePressed(MouseEvent e) {
    adaptee.this_mousePressed(e);
  }
}
