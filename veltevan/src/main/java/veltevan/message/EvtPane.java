package veltevan.message;

import autoraidclass.event.Event;

import java.awt.BorderLayout;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import veltevan.MainFrame;

/**
 * The event log tab at the bottom of the device window: the device's events, newest first, each
 * with its time, severity and text. New ones come through notify once the pane has registered
 * with the device.
 */
public class EvtPane extends JPanel {
  MainFrame parent;
  BorderLayout borderLayout1 = new BorderLayout();
  JScrollPane scpanEvents = new JScrollPane();
  DefaultTableModel tmodEvents = new DefaultTableModel();
  JTable tabEvents;

  public EvtPane(MainFrame parent) {
    this.parent = parent;
    try {
      jbInit();
      parent.device.registerListenEvent(this);
      addEvents(new ArrayList(parent.device.getAllEvents()));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  void jbInit() throws Exception {
    Vector columns = new Vector();
    columns.add(parent.getProperty("evtPane_time"));
    columns.add(parent.getProperty("evtPane_severity"));
    columns.add(parent.getProperty("evtPane_text"));
    tmodEvents.setDataVector(null, columns);
    tabEvents = new JTable(tmodEvents) {
      public boolean isCellEditable(int row, int col) {
        return false;
      }
    };
    tabEvents.getTableHeader().setReorderingAllowed(false);
    tabEvents.getTableHeader().setBackground(parent.tableHeaderBackground);
    tabEvents.getTableHeader().setForeground(parent.tableHeaderForeground);
    tabEvents.setBackground(parent.tableRowBackground);
    tabEvents.setForeground(parent.tableRowForeground);
    tabEvents.getColumnModel().getColumn(0).setPreferredWidth(150);
    tabEvents.getColumnModel().getColumn(1).setPreferredWidth(80);
    tabEvents.getColumnModel().getColumn(2).setPreferredWidth(600);
    setLayout(borderLayout1);
    setBackground(parent.mainBackground);
    scpanEvents.getViewport().setBackground(parent.mainBackground);
    scpanEvents.getViewport().add(tabEvents, null);
    add(scpanEvents, BorderLayout.CENTER);
  }

  /** Puts the events at the top of the list, the last of them first. */
  void addEvents(List events) {
    DateFormat format = DateFormat.getDateTimeInstance();
    for (int i = 0; i < events.size(); i++) {
      Event evt = (Event) events.get(i);
      Vector row = new Vector();
      row.add(format.format(evt.getTime()));
      row.add(parent.getProperty(evt.getSeverity() == 2 ? "notificationDialogTitle_Warning"
                                 : "notificationDialogTitle_Info"));
      row.add(evt.getText());
      tmodEvents.insertRow(0, row);
    }
  }

  /** New events from the device, called on its notification thread. */
  public void notify(final List events) {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        addEvents(events);
      }
    });
  }
}
