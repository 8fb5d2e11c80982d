/*
 * Loads the root agents from a file into allProxys, lets the user edit them in a modal table whose
 * model changes the same DeviceEntry objects in place, and then logs in to each agent to collect
 * its devices into allDevices. The call order is readProxyFile, optionally showInputDialog, then
 * initDevices. OK writes the list back to the file, while Cancel re-reads the file so that
 * in-place edits are thrown away. The four adapter classes at the end only forward each button's
 * action to the matching handler here.
 */
package veltevan;

import autoraidclass.Agent;
import autoraidclass.Device;
import autoraidclass.DeviceEntry;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * The root (primary) agents of the login dialog and the devices found through them. The agents
 * are kept in the working directory, one host:port a line (as in .record); allProxys holds them
 * as DeviceEntry, allDevices the DeviceEntry of each device they serve.
 */
public class GetPrimaryAgentList {
  /**
   * Used both for file lines that have no port and for rows added with the Add button.
   */
  static final int DEFAULT_PORT = 58632;
  /**
   * A relative path, so it is read from and written to the working directory.
   */
  final String proxyFile = ".proxy";

  DesktopFrame frame;
  LoginDialog dialog;
  public ArrayList allProxys = new ArrayList();
  public ArrayList allDevices = new ArrayList();
  public ProxyTableModel proxyModel = new ProxyTableModel();

  JDialog proxyDialog;
  JTable proxyTable = new JTable();
  JScrollPane proxyScroll = new JScrollPane(proxyTable);
  JPanel butPanel = new JPanel();
  JButton addBut = new JButton();
  JButton removeBut = new JButton();
  JButton okBut = new JButton();
  JButton cancelBut = new JButton();

  public GetPrimaryAgentList(DesktopFrame frame, LoginDialog dialog) {
    this.frame = frame;
    this.dialog = dialog;
    try {
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    // The dialog is modal, so showInputDialog blocks until OK or Cancel disposes it.
    proxyDialog = new JDialog(dialog, frame.getProperty("rootAgentListTitle"), true);
    addBut.setText(frame.getProperty("ButtonAdd"));
    addBut.addActionListener(new GetPrimaryAgentList_addBut_actionAdapter(this));
    removeBut.setText(frame.getProperty("ButtonRemove"));
    removeBut.addActionListener(new GetPrimaryAgentList_removeBut_actionAdapter(this));
    okBut.setText(frame.getProperty("ButOk"));
    okBut.addActionListener(new GetPrimaryAgentList_okBut_actionAdapter(this));
    cancelBut.setText(frame.getProperty("ButCancel"));
    cancelBut.addActionListener(new GetPrimaryAgentList_cancelBut_actionAdapter(this));
    butPanel.add(addBut);
    butPanel.add(removeBut);
    butPanel.add(okBut);
    butPanel.add(cancelBut);
    proxyTable.setModel(proxyModel);
    proxyTable.setPreferredScrollableViewportSize(new java.awt.Dimension(300, 120));
    proxyDialog.getContentPane().add(proxyScroll, BorderLayout.CENTER);
    proxyDialog.getContentPane().add(butPanel, BorderLayout.SOUTH);
    proxyDialog.pack();
  }

  /** Reads the agents of the file; a line without a port gets the default port. */
  public void readProxyFile() {
    allProxys.clear();
    if (!new File(proxyFile).exists()) {
      return;
    }
    try {
      // Each non-blank line is split at its first colon, so "host:1234" gives host "host" and port
      // 1234, and a bare "host" gets DEFAULT_PORT.
      BufferedReader in = new BufferedReader(new FileReader(proxyFile));
      String line;
      while ( (line = in.readLine()) != null) {
        line = line.trim();
        if (line.length() == 0) {
          continue;
        }
        int sep = line.indexOf(":");
        if (sep < 0) {
          allProxys.add(new DeviceEntry(line, DEFAULT_PORT, 0, 0, false));
        }
        else {
          allProxys.add(new DeviceEntry(line.substring(0, sep), Integer.parseInt(line.substring(sep + 1)), 0, 0, false));
        }
      }
      in.close();
    }
    catch (IOException e) {
      e.printStackTrace();
    }
  }

  void writeProxyFile() {
    try {
      PrintWriter out = new PrintWriter(new FileOutputStream(proxyFile));
      for (int i = 0; i < allProxys.size(); i++) {
        DeviceEntry entry = (DeviceEntry) allProxys.get(i);
        // Rows whose host was left empty, such as an added row that was never filled in, are
        // dropped on save and so vanish the next time the file is read.
        if (entry.ip.length() > 0) {
          out.println(entry.ip + ":" + entry.port);
        }
      }
      out.close();
    }
    catch (IOException e) {
      e.printStackTrace();
    }
  }

  /** Shows the agents in an editable table; OK saves them, Cancel drops the changes. */
  public void showInputDialog() {
    // allProxys may have been reloaded or changed since the table last drew it, so the whole model
    // is refreshed before showing.
    proxyModel.fireTableDataChanged();
    proxyDialog.setLocationRelativeTo(dialog);
    proxyDialog.setVisible(true);
  }

  /** Logs in to each agent and collects the devices it serves; an agent that fails is skipped. */
  public void initDevices() {
    allDevices.clear();
    // The SSL choice of the login dialog applies to every agent and is stored in each device
    // entry.
    boolean ssl = dialog.SSLCheckBox.isSelected();
    for (int i = 0; i < allProxys.size(); i++) {
      DeviceEntry proxy = (DeviceEntry) allProxys.get(i);
      try {
        Agent agent = new Agent(proxy.ip, proxy.port, (byte) 4, ssl);
        agent.login();
        agent.getAllComm();
        for (int j = 0; j < agent.devices.size(); j++) {
          Device device = (Device) agent.devices.get(j);
          // Each device is recorded under the host and port of the agent that reported it,
          // together with its own device id and uid.
          allDevices.add(new DeviceEntry(proxy.ip, proxy.port, device.deviceID, device.uid, ssl));
        }
        agent.logout();
        agent.close();
      }
      catch (Exception ex) {
        // A failure skips the rest of that agent, but any of its devices added before the failure
        // stay in allDevices.
        ex.printStackTrace();
      }
    }
  }

  void addBut_actionPerformed(ActionEvent e) {
    allProxys.add(new DeviceEntry("", DEFAULT_PORT, 0, 0, false));
    proxyModel.fireTableDataChanged();
    // Opens the host cell of the new last row for typing at once.
    proxyTable.editCellAt(allProxys.size() - 1, 0);
    proxyTable.getEditorComponent().requestFocus();
  }

  void removeBut_actionPerformed(ActionEvent e) {
    int[] rows = proxyTable.getSelectedRows();
    // Removing from the highest index down keeps the lower indices valid; for selected rows {1,
    // 3}, row 3 goes first and then row 1.
    for (int i = rows.length - 1; i >= 0; i--) {
      allProxys.remove(rows[i]);
    }
    proxyModel.fireTableDataChanged();
  }

  void okBut_actionPerformed(ActionEvent e) {
    if (proxyTable.isEditing()) {
      // Commits the value still in the cell editor through setValueAt, so that it is included in
      // the file written next.
      proxyTable.getCellEditor().stopCellEditing();
    }
    writeProxyFile();
    proxyDialog.dispose();
  }

  void cancelBut_actionPerformed(ActionEvent e) {
    if (proxyTable.isEditing()) {
      // Discards the value being typed, so that it never reaches setValueAt.
      proxyTable.getCellEditor().cancelCellEditing();
    }
    // Edits already made through setValueAt changed the entries themselves, so reloading the file
    // is what undoes them.
    readProxyFile();
    proxyDialog.dispose();
  }

  /** The agents, one a row: host and port. */
  class ProxyTableModel extends AbstractTableModel {
    public int getRowCount() {
      return allProxys.size();
    }

    public int getColumnCount() {
      return 2;
    }

    public String getColumnName(int col) {
      return frame.getProperty(col == 0 ? "userLoginDialogIpAddress" : "userLoginDialogPortNumber");
    }

    public Object getValueAt(int row, int col) {
      DeviceEntry entry = (DeviceEntry) allProxys.get(row);
      // The port is shown as text and parsed back in setValueAt.
      return col == 0 ? entry.ip : String.valueOf(entry.port);
    }

    public boolean isCellEditable(int row, int col) {
      return true;
    }

    /** A port that is not a number leaves the port as it was. */
    public void setValueAt(Object value, int row, int col) {
      DeviceEntry entry = (DeviceEntry) allProxys.get(row);
      try {
        if (col == 0) {
          // Surrounding spaces are trimmed, so a host of "  " becomes empty and is skipped when
          // the file is written.
          entry.ip = value.toString().trim();
        }
        else {
          entry.port = Integer.parseInt(value.toString().trim());
        }
      }
      catch (NumberFormatException ex) {
      }
    }
  }
}

class GetPrimaryAgentList_addBut_actionAdapter implements java.awt.event.ActionListener {
  private final GetPrimaryAgentList adaptee;
  GetPrimaryAgentList_addBut_actionAdapter(GetPrimaryAgentList adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.addBut_actionPerformed(e);
  }
}

class GetPrimaryAgentList_removeBut_actionAdapter implements java.awt.event.ActionListener {
  private final GetPrimaryAgentList adaptee;
  GetPrimaryAgentList_removeBut_actionAdapter(GetPrimaryAgentList adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.removeBut_actionPerformed(e);
  }
}

class GetPrimaryAgentList_okBut_actionAdapter implements java.awt.event.ActionListener {
  private final GetPrimaryAgentList adaptee;
  GetPrimaryAgentList_okBut_actionAdapter(GetPrimaryAgentList adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.okBut_actionPerformed(e);
  }
}

class GetPrimaryAgentList_cancelBut_actionAdapter implements java.awt.event.ActionListener {
  private final GetPrimaryAgentList adaptee;
  GetPrimaryAgentList_cancelBut_actionAdapter(GetPrimaryAgentList adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.cancelBut_actionPerformed(e);
  }
}
