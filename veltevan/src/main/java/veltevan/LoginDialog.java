/*
 * Shows a login dialog that gathers a host, a port, an SSL flag, and a user name and password from
 * an embedded LoginUserDlg, then opens the main window through DesktopFrame.addMainFrame. The
 * editable host box (AgentModelBox) is filled with host:port lines saved in ".record", or with
 * device lists fetched through GetPrimaryAgentList. Whenever its selection changes, it copies the
 * host, port, SSL, uid and deviceId into the dialog. Pressing OK runs the connection work in a
 * SwingWorker: an empty host opens demo mode, and otherwise an Agent logs in and either fills the
 * box with the devices it reports or opens the main window for its single device. When the window
 * closes after a non-cancelled desktop session, the chosen host is written back to ".record". The
 * small adapter classes at the end forward each listener callback to a handler method on the
 * dialog.
 */
package veltevan;

import autoraidclass.Agent;
import autoraidclass.Device;
import autoraidclass.DeviceEntry;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import tool.SwingWorker;

public class LoginDialog extends JDialog {
  JPanel panel1 = new JPanel();
  DesktopFrame frame;
  JLabel picLab;

  String title;

  JLabel jLabel1 = new JLabel();
  Dimension frameSize;

  BorderLayout borderLayout1 = new BorderLayout();
  public LoginUserDlg userLoginPanel;

  JPanel jPanel1 = new JPanel();
  JPanel jPanel2 = new JPanel();
  JPanel jPanel3 = new JPanel();
  JButton cancelBut = new JButton();
  JButton okBut = new JButton();
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  JTextField portTxt = new JTextField();
  JLabel jLabel3 = new JLabel();
  /**
   * The box keeps a reference to this dialog so that its actionPerformed can write portTxt,
   * SSLCheckBox, uid, deviceId and newIP directly.
   */
  AgentModelBox ipTxt = new AgentModelBox(this);
  JLabel jLabel2 = new JLabel();
  JLabel SSLLab = new JLabel();
  JCheckBox SSLCheckBox = new JCheckBox();
  BorderLayout borderLayout2 = new BorderLayout();
  JButton demoBut = new JButton();
  /**
   * AgentModelBox sets this to true whenever a typed or saved host, rather than a listed device
   * entry, becomes the selection.
   */
  boolean newIP = false;

  /**
   * Desktop path: this constructor creates agentList, builds the widgets, sets the default port,
   * loads saved hosts, then centres the dialog and shows it. For a modal dialog, setVisible(true)
   * blocks until the dialog is disposed, so the constructor returns only after the user finishes.
   */
  public LoginDialog(DesktopFrame frame, String title, boolean modal) {
    super(frame, title, modal);
    this.frame = frame;
    this.title = title;
    userLoginPanel = new LoginUserDlg(frame);
    agentList = new GetPrimaryAgentList(frame, this);

    try {
      jbInit();
      pack();
      portTxt.setText(String.valueOf(GetPrimaryAgentList.DEFAULT_PORT));
      initRecord();

      // Each dimension is clamped to the screen so the centring offset is never negative. Example:
      // on a 1280x800 screen a 400x300 dialog is placed at ((1280-400)/2, (800-300)/2) = (440,
      // 250).
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      frameSize = this.getSize();
      if (frameSize.height > screenSize.height) {
        frameSize.height = screenSize.height;
      }
      if (frameSize.width > screenSize.width) {
        frameSize.width = screenSize.width;
      }
      this.setLocation( (screenSize.width - frameSize.width) / 2,
                       (screenSize.height - frameSize.height) / 2);
      this.setVisible(true);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  String appletIp = "";
  /**
   * Applet path: the host comes from codeBase and cannot be changed. agentList is not created
   * here, and the two buttons whose handlers use it are disabled below. initRecord is not called,
   * and appletIp becomes non-empty, which stops this_windowClosed from saving anything.
   */
  public LoginDialog(DesktopFrame frame, String title, boolean modal,
                     String codeBase) {
    super(frame, title, modal);
    this.frame = frame;
    this.title = title;
    userLoginPanel = new LoginUserDlg(frame);
    try {
      String ip = codeBase.toLowerCase().replaceAll("/", "").replaceAll(
          "http:", "");
      try {
        // check if ip is valid
        InetAddress.getByName(ip);
      }
      catch (Exception ex) {
        // invalid ip address, use localhost instead
        ip = "127.0.0.1";
      }
      // InetAddress.getByName accepts an empty host and returns the loopback address without
      // throwing, so an empty codeBase host needs this separate check.
      if (ip.equals("")) {
        ip = "127.0.0.1";
      }
      appletIp = ip;
      ipTxt.addItem(ip);
      portTxt.setText(String.valueOf(GetPrimaryAgentList.DEFAULT_PORT));
      ipTxt.setEnabled(false);
      seeProxyBut.setEnabled(false);
      refreshBut.setEnabled(false);
      jbInit();
      pack();

      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      frameSize = this.getSize();
      if (frameSize.height > screenSize.height) {
        frameSize.height = screenSize.height;
      }
      if (frameSize.width > screenSize.width) {
        frameSize.width = screenSize.width;
      }
      this.setLocation( (screenSize.width - frameSize.width) / 2,
                       (screenSize.height - frameSize.height) / 2);
      this.setVisible(true);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * 取消登入
   *
   * @param e ActionEvent
   */
  void btn_cancel_actionPerformed(ActionEvent e) {
    // Unlike cancelBut, which only disposes the dialog, this ends the whole JVM.
    System.exit(0);
  }

  /**
   * 點選登入情況
   *
   * @param e ActionEvent
   *
   */
  void btn_ok_actionPerformed(ActionEvent e) {
    // Only copies the chosen user name and typed password into fields of userLoginPanel; nothing
    // is contacted here. The OK and demo paths call this before addMainFrame, so the values are
    // set by the time the main window is created.
    userLoginPanel.username = userLoginPanel.cbxUserName.getSelectedItem().
        toString();
    userLoginPanel.password = new String(userLoginPanel.txt_password.
                                         getPassword());
  }

  /**
   * Cleared by cancel and by the close box (via processWindowEvent). this_windowClosed reads it to
   * skip saving.
   */
  boolean processContinue = true;
  void cancelBut_actionPerformed(ActionEvent e) {
    processContinue = false;
    // dispose leads to windowClosed, and this_windowClosed then sees processContinue as false and
    // writes nothing.
    this.dispose();
  }

  /**
   * jbInit hides the demo button, so this runs only if the button is made visible elsewhere.
   */
  void demoBut_actionPerformed(ActionEvent e) {
    btn_ok_actionPerformed(e);
    frame.addMainFrame(this);
    this.dispose();
  }

  /**
   * Relative path, so the file is resolved against the process's working directory. records holds
   * the saved entries, and this_windowClosed appends the chosen host to it before rewriting the
   * file.
   */
  final String recordFile = ".record";
  ArrayList records = new ArrayList();
  /**
   * 如果有自行設定檔案的直,再讀取入
   */
  private void initRecord() {
    if (new File(recordFile).exists()) {
      try {
        BufferedReader in = new BufferedReader(new FileReader(recordFile));
        String line = null;
        Hashtable rec = new Hashtable();
        while ( (line = in.readLine()) != null) {
          if (line.length() == 0) {
            continue;
          }
          String ip = line.substring(0, line.lastIndexOf(":"));
          int port = Integer.parseInt(line.substring(line.lastIndexOf(":") + 1,
                                                     line.length()));
          if (!rec.containsKey(ip)) {
            records.add(new DeviceEntry(ip, port, 0, 0, false));
            rec.put(ip, ip);
          }
        }
        in.close();
        // Type 1 makes the box show each entry through toString2 rather than toString.
        ipTxt.setData(records, 1);
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Attached to both the host box and the port field. Escape exits the application, and Enter acts
   * like the OK button.
   */
  void ipTxt_keyPressed(KeyEvent e) {
    if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
      this.dispose();
      System.exit(0);
    }
    else if (e.getKeyCode() == KeyEvent.VK_ENTER) {
      okBut_actionPerformed(new ActionEvent(ipTxt, 0, ""));
    }
  }

  void jPanel2_componentShown(ComponentEvent e) {
    ipTxt.requestFocus();
  }

  /**
   * Builds the layout. The north panel's grid holds the host label and box in row 0 (the box spans
   * columns 1-2), the SSL label and check box in row 2, and the two list buttons in column 2 of
   * rows 4 and 5. Button and label texts come from frame.getProperty.
   */
  private void jbInit() throws Exception {
    // Enabling window events makes sure the processWindowEvent override below receives closing
    // events.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    picLab = new JLabel(frame.getImageIcon("userLoginDialogHostIcon"));
    panel1.setDebugGraphicsOptions(0);
    panel1.setLayout(borderLayout1);
    getContentPane().setLayout(borderLayout2);
    demoBut.setText("Demo Mode");
    demoBut.setVisible(false);
    demoBut.addActionListener(new LoginDialog_demoBut_actionAdapter(this));

    borderLayout2.setHgap(5);
    borderLayout2.setVgap(5);
    borderLayout1.setHgap(5);
    borderLayout1.setVgap(5);
    cancelBut.setText(frame.getProperty("userLoginDialogCancelButton"));
    cancelBut.addActionListener(new AddHostDialog_cancelBut_actionAdapter(this));
    okBut.setText("  " + frame.getProperty("ButtonOk") + "  ");
    okBut.addActionListener(new AddHostDialog_okBut_actionAdapter(this));
    jPanel2.setLayout(gridBagLayout1);
    jLabel3.setFont(new java.awt.Font("SansSerif", 1, 16));
    jLabel3.setMaximumSize(new Dimension(120, 24));
    jLabel3.setMinimumSize(new Dimension(120, 24));
    jLabel3.setPreferredSize(new Dimension(120, 24));
    jLabel3.setText(frame.getProperty("userLoginDialogIpAddress") + ":");
    jLabel3.setVerticalAlignment(SwingConstants.CENTER);
    portTxt.setMaximumSize(new Dimension(86, 23));
    portTxt.setMinimumSize(new Dimension(86, 23));
    portTxt.setPreferredSize(new Dimension(86, 23));
    portTxt.setColumns(10);
    ipTxt.addKeyListener(new AddHostDialog_ipTxt_keyAdapter(this));
    portTxt.addKeyListener(new AddHostDialog_ipTxt_keyAdapter(this));
    jLabel2.setFont(new java.awt.Font("SansSerif", 1, 16));
    jLabel2.setMaximumSize(new Dimension(120, 24));
    jLabel2.setMinimumSize(new Dimension(120, 24));
    jLabel2.setPreferredSize(new Dimension(120, 24));
    jLabel2.setRequestFocusEnabled(true);
    jLabel2.setText(frame.getProperty("userLoginDialogPortNumber") + ":");
    SSLLab.setFont(new java.awt.Font("SansSerif", 1, 14));
    SSLLab.setMaximumSize(new Dimension(120, 24));
    SSLLab.setMinimumSize(new Dimension(120, 24));
    SSLLab.setPreferredSize(new Dimension(120, 24));
    SSLLab.setRequestFocusEnabled(true);
    SSLLab.setText(frame.getProperty("userLoginDialogEnableSSL") + ":");
    SSLCheckBox.setText("");
    jPanel2.addComponentListener(new LoginDialog_jPanel2_componentAdapter(this));

    flowLayout1.setHgap(0);
    flowLayout1.setVgap(0);
    jPanel4.setLayout(flowLayout1);
    jLabel1.setMaximumSize(new Dimension(8, 15));
    jLabel1.setMinimumSize(new Dimension(8, 15));
    jLabel1.setPreferredSize(new Dimension(8, 15));
    jLabel1.setText("  ");
    refreshBut.setText("Retrieve IP List");
    refreshBut.addActionListener(new LoginDialog_refreshBut_actionAdapter(this));
    seeProxyBut.setText("Show Root Agent List");
    seeProxyBut.addActionListener(new LoginDialog_seeProxyBut_actionAdapter(this));

    // Closing disposes the dialog, and the resulting windowClosed event reaches this_windowClosed
    // through the window adapter.
    setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    addWindowListener(new LoginDialog_this_windowAdapter(this));
    panel1.add(jPanel1, BorderLayout.WEST);
    jPanel1.add(picLab, null);
    // The panel holding the host icon is added but hidden.
    jPanel1.setVisible(false);
    jPanel2.add(jLabel3,
                new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
                                       , GridBagConstraints.SOUTHEAST,
                                       GridBagConstraints.NONE,
                                       new Insets(0, 0, 0, 10), 0, 0));
    jPanel2.add(ipTxt,
                new GridBagConstraints(1, 0, 2, 1, 1.0, 1.0
                                       , GridBagConstraints.SOUTHWEST,
                                       GridBagConstraints.HORIZONTAL,
                                       new Insets(0, 0, 0, 0), 0, 0));
    panel1.add(userLoginPanel, BorderLayout.CENTER);
    panel1.add(jPanel3, BorderLayout.SOUTH);
    jPanel3.add(okBut, null);
    jPanel3.add(cancelBut, null);
    jPanel3.add(demoBut, null);

    panel1.add(jPanel2, BorderLayout.NORTH);
    jPanel2.add(SSLLab,
                new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0
                                       , GridBagConstraints.NORTHEAST,
                                       GridBagConstraints.NONE,
                                       new Insets(20, 15, 0, 10), 0, 0));
    jPanel2.add(SSLCheckBox,
                new GridBagConstraints(1, 2, 1, 2, 0.0, 0.0
                                       , GridBagConstraints.NORTHWEST,
                                       GridBagConstraints.NONE,
                                       new Insets(20, 0, 0, 0), 0, 0));

    jPanel2.add(refreshBut,
                new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0
                                       , GridBagConstraints.CENTER,
                                       GridBagConstraints.HORIZONTAL,
                                       new Insets(10, 0, 0, 0), 0, 0));
    jPanel2.add(seeProxyBut,
                new GridBagConstraints(2, 5, 1, 1, 0.0, 0.0
                                       , GridBagConstraints.CENTER,
                                       GridBagConstraints.HORIZONTAL,
                                       new Insets(10, 0, 10, 0), 0, 0));

    getContentPane().add(jPanel4, BorderLayout.NORTH);
    jPanel4.add(jLabel1, null);
    // Connects the embedded user panel's password field, buttons and key events to this dialog's
    // handlers.
    userLoginPanel.txt_password.addKeyListener(new LoginUserDlg_txt_password_keyAdapter(
        this));
    userLoginPanel.btn_cancel.addActionListener(new
                                                LoginUserDlg_btn_cancel_actionAdapter(
        this));
    userLoginPanel.btn_ok.addActionListener(new LoginUserDlg_btn_ok_actionAdapter(
        this));
    userLoginPanel.addKeyListener(new LoginUserDlg_this_keyAdapter(this));
    getContentPane().add(panel1, BorderLayout.CENTER);
    this.setTitle(frame.getProperty("mainFrameUserLoginDialogTitle"));
  }

  /**
   * Starts as true and is cleared by okBut only when the box holds a non-empty host. While it is
   * true, OK takes the demo branch and no Agent is created.
   */
  boolean dummyMode = true;
  /**
   * Set either from the chosen device entry in AgentModelBox or from the single device an agent
   * reports in okBut.
   */
  int uid = 0;
  int deviceId = 0;
  /**
   * Copies the credentials, resets initShow and creates a new progress screen, then runs one of
   * two workers. The first opens the main window without logging in. The second logs in to the
   * agent, lists its devices, and either offers them for selection or opens the main window for
   * the only one.
   */
  void okBut_actionPerformed(ActionEvent e) {
    if (ipTxt.getSelectedValue() != null &&
        ipTxt.getSelectedValue().length() != 0
        ) {
      dummyMode = false;
    }
    else {
      JOptionPane.showMessageDialog(this,
                                    "Empty IP Address will into Dummy Mode",
                                    "Information", JOptionPane.INFORMATION_MESSAGE);
    }

    btn_ok_actionPerformed(e);
    initShow = true;
    initscreenpanel = new InitScreenPanel(this);
    // Kept in a final local so both workers can name the host in their failure message even if the
    // box changes meanwhile.
    final String ip = ipTxt.sel;
    System.out.println("sel ip:" + ip);
    // In dummy mode, or when the entry text contains "device" (any case), no agent login is done
    // here. The main frame opens in demo, or with the uid and deviceId that the combo box stored
    // when the entry was selected.
    if (dummyMode || ipTxt.getEditor().getItem().toString().toLowerCase().indexOf("device") != -1) {
      SwingWorker worker = new SwingWorker() {
        public Object construct() {
          try {
            initscreenpanel.showIt();
            MainFrame f = frame.addMainFrame(LoginDialog.this);
            // If the progress screen was aborted, the new main window is discarded and this dialog
            // stays open for another try. Otherwise the dialog is closed, which also triggers
            // saving the host.
            if (initscreenpanel.abort) {
              f.dispose();
            }
            else {
              LoginDialog.this.dispose();
            }
          }
          catch (Exception ee) {
            ee.printStackTrace();
            // initShow is set to true on each OK press, so at most one failure message appears per
            // attempt.
            if (initShow) {
              initShow = false;
              JOptionPane.showMessageDialog(LoginDialog.this,
                  frame.getProperty("SysConnectFail") + " (" + ip + ")",
                  frame.getProperty("notificationDialogTitle_Info"), JOptionPane.INFORMATION_MESSAGE);
            }
          }
          return this;
        }
      };
      worker.start();
    }
    else {
      SwingWorker worker = new SwingWorker() {
        public Object construct() {
          try {
            initscreenpanel.showIt();
            // The port is parsed from the text field here. Non-numeric text throws, and the catch
            // below reports a connection failure naming the host.
            Agent agent = new Agent(ipTxt.sel, Integer.parseInt(portTxt.getText()),
                                    (byte) 4,
                                    SSLCheckBox.isSelected());
            agent.login();
            agent.getAllComm();
            System.err.println("got " + agent.devices.size() + " devices");
            // With several devices, each becomes an entry with the same host, port and SSL flag
            // plus its own deviceID and uid. The set's iteration order decides the list order. The
            // box is refilled, and the dialog stays open so one device can be chosen and OK
            // pressed again.
            if (agent.devices.size() > 1) {
              Set allDevices = new HashSet();
              for (int i = 0; i < agent.devices.size(); i++) {
                ArrayList rc = new ArrayList();
                rc.add(new DeviceEntry(ipTxt.sel, Integer.parseInt(portTxt.getText()),
                                       ((Device)(agent.devices.get(i))).deviceID,
                                       ((Device)(agent.devices.get(i))).uid,
                                       SSLCheckBox.isSelected()));
                allDevices.addAll(rc);
              }
              ipTxt.setData(allDevices, 0);
              pack();
              // Clearing initShow here means a later exception in this attempt shows no failure
              // message.
              initShow = false;
            }
            else {
              // With an empty device list, get(0) throws, and the catch below shows the connection
              // failure.
              uid = ((Device)(agent.devices.get(0))).uid;
              deviceId = ((Device)(agent.devices.get(0))).deviceID;
              MainFrame f = frame.addMainFrame(LoginDialog.this);
              if (initscreenpanel.abort) {
                f.dispose();
              }
              else {
                LoginDialog.this.dispose();
              }
            }
            // Reached after both branches, so the main window for a single device is opened before
            // this agent session is logged out and closed.
            agent.logout();
            agent.close();
          }
          catch (Exception ee) {
            ee.printStackTrace();
            if (initShow) {
              initShow = false;
              JOptionPane.showMessageDialog(LoginDialog.this,
                  frame.getProperty("SysConnectFail") + " (" + ip + ")",
                  frame.getProperty("notificationDialogTitle_Info"), JOptionPane.INFORMATION_MESSAGE);
            }
          }
          return this;
        }
      };
      worker.start();
    }
  }

  void panel1_keyPressed(KeyEvent e) {
    ipTxt.requestFocus();
  }

  /**
   * super runs first, so the close box closes the dialog as usual. Routing to the cancel handler
   * then clears processContinue, and the following windowClosed saves nothing.
   */
  protected void processWindowEvent(WindowEvent e) {
    super.processWindowEvent(e);
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      // 沒辦法區別使用者是點logo或是點按鈕即關閉
      cancelBut_actionPerformed(null);
    }
  }

  /**
   * Created only by the desktop constructor.
   */
  GetPrimaryAgentList agentList;
  /**
   * When no root agents are listed, the user is asked to add one; choosing OK opens the input
   * dialog, and no devices are fetched on this press. Otherwise both buttons stay disabled while
   * the devices are gathered and loaded into the box.
   */
  void refreshBut_actionPerformed(ActionEvent e) {
    agentList.readProxyFile();
    if (agentList.allProxys.size() == 0) {
      int rsp = JOptionPane.showConfirmDialog(this, "Please Add at least one Root Agent",
          "No Root Agent List!",
          JOptionPane.OK_CANCEL_OPTION);
      if (rsp == JOptionPane.CANCEL_OPTION) {
        return;
      }
      else {
        agentList.showInputDialog();
      }
    }
    else {
      refreshBut.setEnabled(false);
      seeProxyBut.setEnabled(false);
      SwingWorker worker = new SwingWorker() {
        public Object construct() {
          agentList.initDevices();
          ipTxt.setData(agentList.allDevices, 0);
          return this;
        }

        public void finished() {
          refreshBut.setEnabled(true);
          seeProxyBut.setEnabled(true);
          // A null event makes the box re-read its new selection, so the port, SSL and uid fields
          // match the first fetched entry. pack then resizes the dialog to fit the new item texts.
          ipTxt.actionPerformed(null);
          pack();
        }
      };
      worker.start();
    }
  }

  /**
   * These fields are initialised with the other field initialisers before any constructor body
   * runs, so jbInit and the applet constructor can use them despite being declared further down.
   */
  JButton refreshBut = new JButton();
  JButton seeProxyBut = new JButton();
  FlowLayout flowLayout1 = new FlowLayout();
  JPanel jPanel4 = new JPanel();
  /**
   * Re-reads the proxy file and notifies the table that its data changed before showing the list
   * dialog, so it shows the current file contents.
   */
  void seeProxyBut_actionPerformed(ActionEvent e) {
    agentList.readProxyFile();
    agentList.proxyModel.fireTableDataChanged();
    agentList.showInputDialog();
  }

  public boolean initShow = true;
  /**
   * Editable combo box in which item i, itemStrings[i] and deviceList[i] correspond by index.
   * setData rebuilds all three together, and actionPerformed uses the selected index to look up
   * the matching DeviceEntry.
   */
  static class AgentModelBox
      extends JComboBox
      implements ActionListener {
    public DeviceEntry deviceList[];
    public String itemStrings[];
    String sel;
    String targetString;
    private final LoginDialog dialog;

    public AgentModelBox(LoginDialog dialog) {
      this.dialog = dialog;
      this.setEditable(true);
      this.addActionListener(this);
    }

    /**
     * Empty editor text returns early and leaves the previous sel in place. Example: typing
     * "myhost" gives selIdx -1, so sel becomes "myhost", the port is left as it was, and the port
     * and SSL fields are enabled. The "IP" test is case-sensitive, unlike the "device" test in
     * okBut.
     */
    public void actionPerformed(ActionEvent e) {
      int selIdx = this.getSelectedIndex();
      if (getEditor().getItem().toString().length() == 0) {
        return;
      }
      // Typed or saved hosts take their port from the record at the same index, when one exists.
      // Listed entries containing "IP" take the host, uid, deviceId, port and SSL flag from the
      // device list instead.
      if (getEditor().getItem().toString().indexOf("IP") == -1 || selIdx < 0) {
        sel = getEditor().getItem().toString();
        // The bounds check lets a host that has no matching entry keep the current port.
        if (deviceList != null && selIdx >= 0 && selIdx < deviceList.length) {
          dialog.portTxt.setText(String.valueOf(deviceList[selIdx].port));
        }
        dialog.newIP = true;
      }
      else {
        sel = deviceList[selIdx].ip;
        dialog.uid = deviceList[selIdx].uid;
        dialog.deviceId = deviceList[selIdx].deviceID;
        dialog.portTxt.setText(String.valueOf(deviceList[selIdx].port));
        dialog.SSLCheckBox.setSelected(deviceList[selIdx].useSSL);
      }
      // port and ssl fields are editable only for typed hosts and entries without "IP"
      if (getEditor().getItem().toString().indexOf("IP") != -1 && selIdx >= 0) {
        dialog.portTxt.setEnabled(false);
        dialog.SSLCheckBox.setEnabled(false);
      }
      else {
        dialog.portTxt.setEnabled(true);
        dialog.SSLCheckBox.setEnabled(true);
      }
    }

    /**
     * Returns null until the first action event with non-empty editor text.
     */
    public String getSelectedValue() {
      return sel;
    }

    /**
     * Replaces all items. Type 0 shows each entry's toString and type 1 its toString2.
     */
    public void setData(ArrayList list, int type) {
      deviceList = new DeviceEntry[list.size()];
      itemStrings = new String[list.size()];
      list.toArray(deviceList);
      removeAllItems();
      for (int i = 0; i < deviceList.length; i++) {
        if (type == 0) {
          itemStrings[i] = deviceList[i].toString();
        }
        else if (type == 1) {
          itemStrings[i] = deviceList[i].toString2();
        }
        addItem(itemStrings[i]);
      }
    }

    /**
     * Same as the list version, but items appear in the set's iteration order, which for a HashSet
     * is not insertion order.
     */
    public void setData(Set list, int type) {
      deviceList = new DeviceEntry[list.size()];
      itemStrings = new String[list.size()];
      list.toArray(deviceList);
      removeAllItems();
      for (int i = 0; i < deviceList.length; i++) {
        if (type == 0) {
          itemStrings[i] = deviceList[i].toString();
        }
        else if (type == 1) {
          itemStrings[i] = deviceList[i].toString2();
        }
        addItem(itemStrings[i]);
      }
    }

  }

  /**
   * Enter on the embedded user panel only copies the credentials; it does not start a connection.
   */
  void this_keyPressed(KeyEvent e) {
    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
      btn_ok_actionPerformed(null);
    }
  }

  /**
   * Runs after every dispose, including a successful login. The file is rewritten from scratch
   * with the chosen host first, then every other record whose host differs. Example: with records
   * [a:1, b:2] and b chosen on port 5, the file becomes "b:5" then "a:1", so each host is saved
   * once and the latest choice comes first.
   */
  void this_windowClosed(WindowEvent e) {
    // Nothing is saved after a cancel or window close (processContinue is false then), in applet
    // mode, for an empty host (the demo), or when the selected text contains "IP". Text with "IP" marks an entry taken from an
    // agent's device list, not a typed host.
    if (processContinue && appletIp.equals("")) {
      String ip = ipTxt.sel;
      if (ip == null || ip.length() == 0 || ipTxt.getEditor().getItem().toString().indexOf("IP") != -1) {
        return;
      }
      int port = Integer.parseInt(portTxt.getText());
      try {
        PrintWriter out = new PrintWriter(new FileOutputStream(recordFile));
        Iterator i;
        DeviceEntry entry = null;
        out.println(ip + ":" + port);
        records.add(new DeviceEntry(ip, port, 0, 0, false));
        // write to record file
        for (i = records.iterator(); i.hasNext(); ) {
          entry = (DeviceEntry) i.next();
          if (!entry.ip.equals(ip)) {
            out.println(entry.ip + ":" + entry.port);
          }
        }
        out.close();
      }
      catch (IOException ee) {
        ee.printStackTrace();
      }
    }
  }

  /**
   * Enter in the password field copies the credentials, the same as the embedded OK button.
   */
  void txt_password_keyPressed(KeyEvent e) {
    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
      btn_ok_actionPerformed(null);
    }
  }

  void txt_username_keyPressed(KeyEvent e) {
    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
      userLoginPanel.txt_password.requestFocus();
    }
  }

  /**
   * Replaced on every OK press; the workers read its abort flag after the main window is created.
   */
  InitScreenPanel initscreenpanel;
}

/**
 * Handles only windowClosed, which fires after dispose, so saving happens once the dialog has
 * gone.
 */
class LoginDialog_this_windowAdapter
    extends java.awt.event.WindowAdapter {
  private final LoginDialog adaptee;
  LoginDialog_this_windowAdapter(LoginDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void windowClosed(WindowEvent e) {
    adaptee.this_windowClosed(e);
  }
}

/**
 * Registered on both the host box and the port field, so Escape and Enter behave the same in each.
 */
class AddHostDialog_ipTxt_keyAdapter
    extends java.awt.event.KeyAdapter {
  private final LoginDialog adaptee;

  AddHostDialog_ipTxt_keyAdapter(LoginDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void keyPressed(KeyEvent e) {
    adaptee.ipTxt_keyPressed(e);
  }
}

/**
 * Cancels the host section: this disposes the dialog without exiting, unlike the embedded panel's
 * cancel button.
 */
class AddHostDialog_cancelBut_actionAdapter
    implements java.awt.event.ActionListener {
  private final LoginDialog adaptee;
  AddHostDialog_cancelBut_actionAdapter(LoginDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.cancelBut_actionPerformed(e);
  }
}

/**
 * Starts the connection attempt through okBut_actionPerformed.
 */
class AddHostDialog_okBut_actionAdapter
    implements java.awt.event.ActionListener {
  private final LoginDialog adaptee;
  AddHostDialog_okBut_actionAdapter(LoginDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.okBut_actionPerformed(e);
  }
}

/**
 * Gathers device lists from the root agents into the host box.
 */
class LoginDialog_refreshBut_actionAdapter
    implements java.awt.event.ActionListener {
  private final LoginDialog adaptee;
  LoginDialog_refreshBut_actionAdapter(LoginDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.refreshBut_actionPerformed(e);
  }
}

class LoginDialog_seeProxyBut_actionAdapter
    implements java.awt.event.ActionListener {
  private final LoginDialog adaptee;
  LoginDialog_seeProxyBut_actionAdapter(LoginDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.seeProxyBut_actionPerformed(e);
  }
}

class LoginDialog_demoBut_actionAdapter
    implements java.awt.event.ActionListener {
  private final LoginDialog adaptee;
  LoginDialog_demoBut_actionAdapter(LoginDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.demoBut_actionPerformed(e);
  }
}

/**
 * Forwards the embedded panel's cancel button to btn_cancel_actionPerformed, which exits the JVM.
 */
class LoginUserDlg_btn_cancel_actionAdapter
    implements java.awt.event.ActionListener {
  private final LoginDialog adaptee;
  LoginUserDlg_btn_cancel_actionAdapter(LoginDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.btn_cancel_actionPerformed(e);
  }
}

/**
 * The embedded panel's OK button only records the user name and password; a connection starts only
 * from the dialog's own OK.
 */
class LoginUserDlg_btn_ok_actionAdapter
    implements java.awt.event.ActionListener {
  private final LoginDialog adaptee;
  LoginUserDlg_btn_ok_actionAdapter(LoginDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.btn_ok_actionPerformed(e);
  }
}

class LoginUserDlg_txt_password_keyAdapter
    extends java.awt.event.KeyAdapter {
  private final LoginDialog adaptee;
  LoginUserDlg_txt_password_keyAdapter(LoginDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void keyPressed(KeyEvent e) {
    adaptee.txt_password_keyPressed(e);
  }
}

/**
 * Gives the host box focus when the north panel is shown.
 */
class LoginDialog_jPanel2_componentAdapter
    extends java.awt.event.ComponentAdapter {
  private final LoginDialog adaptee;
  LoginDialog_jPanel2_componentAdapter(LoginDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void componentShown(ComponentEvent e) {
    adaptee.jPanel2_componentShown(e);
  }
}

/**
 * Forwards key presses on the embedded user panel, where Enter records the credentials.
 */
class LoginUserDlg_this_keyAdapter
    extends java.awt.event.KeyAdapter {
  private final LoginDialog adaptee;
  LoginUserDlg_this_keyAdapter(LoginDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void keyPressed(KeyEvent e) {
    adaptee.this_keyPressed(e);
  }
}
