/*
 * Builds and runs one internal window for a single storage device session: the constructor takes
 * the login dialog's choices and connects, then lays out a navigation tree, an action view, and
 * bottom tabs for the event log and the configuration list. Each feature pane supplies a tree node
 * and registers its own selection listener on the tree, while this frame only decides which nodes
 * and Action submenus a user level gets: level 0 sees all three groups, level 1 sees monitoring
 * and maintenance, and level 2 sees monitoring only. Menu items find their node by label through a
 * row search that expands the tree as it goes. Agent notifications arrive through notifyCall, and
 * closing the frame removes it from the desktop and closes the device.
 */
package veltevan;

import autoraidclass.AgentException;
import autoraidclass.NotifyHandler;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.net.ConnectException;
import java.net.InetAddress;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import veltevan.channel.FibreChannelStatusPanel;
import veltevan.channel.HostChannelPanel;
import veltevan.drive.DrivePane;
import veltevan.hostlunmap.HostLunPanel;
import veltevan.job.JobStatusPane;
import veltevan.logicalDrive.LdCreatePane;
import veltevan.logicalDrive.LdInfoPane;
import veltevan.logicalDrive.LdPane;
import veltevan.logicalVolume.LvCreatePane;
import veltevan.logicalVolume.LvInfoPane;
import veltevan.logicalVolume.LvPane;
import veltevan.message.EvtPane;
import veltevan.message.InfoTreePanel;
import veltevan.message.JOptionPanel;
import veltevan.parameter.CfgParameterPane;
import veltevan.parameter.SystemInfoPane;
import veltevan.schedule.TaskScheduleListPanel;
import veltevan.statistics.StatisticsPanel;
import veltevan.view.EnvironmentPane;

/**
 * Internal frame attached to a desktop frame, showing the navigation tree,
 * the action view and the event/configuration lists of one storage device.
 */
public class MainFrame extends JInternalFrame implements NotifyHandler
{
//=========================================<<< Initialize Variable(s) >>>=========================================
    JScrollPane TreeViewPane = new JScrollPane();
    /**
     * Layout for the content pane; the whole frame body is the vertical split placed in its
     * centre.
     */
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel contentPane;
    JSplitPane jSplitPane1 = new JSplitPane();
    JSplitPane jSplitPane2 = new JSplitPane();
    JTabbedPane jTabbedPane1 = new JTabbedPane();
    JPanel configViewPane = new JPanel();
    JPanel evtViewPane = new JPanel();

    /**
     * Shared white default for every colour field below, so an unset colour still paints as white.
     */
    private static Color defaultColor = new Color( 255, 255, 255 );

    /**
     * These colours are static, so all frames and the tree renderer read the same values; changing
     * one affects every open MainFrame.
     */
    public static Color mainBackground = defaultColor;
    public static Color mainForeground = defaultColor;
    public static Color buttonColor = defaultColor;

    public static Color tableHeaderBackground = defaultColor;
    public static Color tableHeaderForeground = defaultColor;
    public static Color tableRowBackground = defaultColor;
    public static Color tableRowForeground = defaultColor;

    //-----------------------------<< naviTree properties >>-----------------------------
    public static Color listSelectedForeground = defaultColor;
    /**
     * The renderer reads selectedForeground for selected rows; selectedBackground feeds the
     * renderer's selection background in jbInit.
     */
    public static Color selectedBackground = defaultColor;
    public static Color selectedForeground = defaultColor;
    public static Color secondBackground = defaultColor;

    //-- Window properties
    public static Color titleBackground = defaultColor;
    public static Color titleForeground = defaultColor;
    public static Color frontViewBackground = defaultColor;

    /**
     * Owning desktop frame; it supplies property strings, icons and help ids, and keeps the list
     * of open frames this one leaves on close.
     */
    public DesktopFrame desk;
    JTree naviTree;
    DefaultTreeModel treeModel ;
    BorderLayout borderLayout2 = new BorderLayout();
    BorderLayout borderLayout3 = new BorderLayout();
    /**
     * Hides the command menu on every selection change; it is registered after all pane listeners
     * in jbInit.
     */
    NaviTreeSelectionListener myTreeSelectionListener = new NaviTreeSelectionListener();
    JMenuBar menuBar = new JMenuBar();
    JMenu mnuSystem = new JMenu();
    JMenuItem mnuSysLogout = new JMenuItem();
    JMenu mnuAction = new JMenu();
    JMenu mnuMonitoring = new JMenu();

    JMenu mnuMaintenance = new JMenu();

    JMenu mnuConfiguration = new JMenu();
    JMenuItem mnuEnvironment = new JMenuItem();

    JMenuItem mnuJobStatus = new JMenuItem();
    JMenuItem mnuLogicalDriveInfo = new JMenuItem();
    JMenuItem mnuLogicalVolumeInfo = new JMenuItem();
    JMenuItem mnuFibreChannelStatus = new JMenuItem();

    JMenuItem mnuSysInfo = new JMenuItem();
    JMenuItem mnuStatistics = new JMenuItem();
    JMenuItem mnuLogicalDrive = new JMenuItem();

    JMenuItem mnuDriveView = new JMenuItem();

    JMenuItem mnuScheduleList = new JMenuItem();
    JMenuItem mnuParameter = new JMenuItem();
    JMenuItem mnuCreateLD = new JMenuItem();

    JMenuItem mnuCreateLV = new JMenuItem();

    JMenuItem mnuMapLun = new JMenuItem();
    JMenuItem mnuHostChannel = new JMenuItem();

    JMenuItem mnuLogicalDriveCfg = new JMenuItem();

    JMenuItem mnuLogicalVolumeCfg = new JMenuItem();

    /**
     * Command menu that starts hidden in jbInit and is hidden again on each tree selection change.
     */
    public JMenu mnuCmd = new JMenu();

    /**
     * Right side of the top split; it starts empty in jbInit.
     */
    public JScrollPane actionViewPane = new JScrollPane();

    /**
     * Tree root labelled by the device, plus the three group nodes under it; a group node only
     * gets children when the user level allows them.
     */
    DefaultMutableTreeNode rootNode,maintainNode,cfgNode,monitorNode;
    CfgParameterPane paramNode;
    JobStatusPane jobStatusNode;

    HostChannelPanel chlNode;
    InfoTreePanel inforPane;
    DefaultMutableTreeNode scheduleListNode;
    DefaultMutableTreeNode statisticsNode;
    SystemInfoPane systemInfoNode;
    LdInfoPane panLdInfo;
    LvInfoPane panLvInfo;
    
    public DummyDevice device;

    /**
     * Copied from the login dialog in connect; when true the device is built from a fixed label,
     * without an address or password.
     */
    public boolean dummyMode = true;
    DrivePane drivePane;
    StatisticsPanel panStatistics;
    LvPane lvPane;
    LoginDialog userLoginDlg;

    LdCreatePane ldPane1 ;
    LvCreatePane lvPane1 ;
    public JOptionPanel msg;
    String UserID = "";
    /**
     * Access level read at connect; -1 until then. Lower numbers unlock more, and the checks treat
     * only 0, 1 and 2 as valid levels.
     */
    int UserLevel= -1;
    public boolean isApplet = false;
    public String codeBase = null;

    DefaultMutableTreeNode   ldInfoNode, lvInfoNode;

    LdPane ldCfgPane1;
    LdPane ldPane ;

    HostLunPanel hostlunpanel;

    /**
     * Stays null unless the device reports at least one fibre channel entry when the monitor group
     * is built.
     */
    FibreChannelStatusPanel fibreNode = null;
    
    EvtPane evtPane;
    EnvironmentPane envi;

    public DialogBlocker blocker;

    TaskScheduleListPanel panScheduleList;
    JMenuItem mnuHostDeviceInfor = new JMenuItem();


    /**
     * Set once the frame is closing, either by the user or after the notification prompt, so later
     * notifications show no further dialog.
     */
    boolean userClose = false;
    /**
     * Desktop or standalone use: no applet flag and an empty code base, which connect then passes
     * on to the device.
     */
    public MainFrame( DesktopFrame desk,LoginDialog dlg){
        this(desk,dlg,false,"");
    }
    /**
     * All five flags ask JInternalFrame for a resizable, closable, maximizable and iconifiable
     * frame with an empty title; connect sets the real title.
     */
    public MainFrame( DesktopFrame desk,LoginDialog dlg, boolean isApplet, String codeBase){
        super("",true,true,true,true);
        this.desk = desk;
        this.isApplet = isApplet;
        this.codeBase = codeBase;

        // The login dialog must be stored before connect, which reads every session setting from
        // it.
        userLoginDlg = dlg;
        msg = new JOptionPanel(this);

        // Connecting also builds the whole window; if no device can be created this throws
        // IllegalStateException and no frame icon is set.
        connect();

        /** Set main title icon */
        setFrameIcon(getImageIcon("mainFrameIcon"));
    }

    /**
     * Runs for every Action submenu item. A JMenuItem without an explicit action command reports
     * its text, so the search compares the item's label with each node's label.
     */
    public void actionPerformed_MnuAction(ActionEvent e) {
        DefaultTreeModel treeModel = ((DefaultTreeModel)naviTree.getModel());
        DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)treeModel.getRoot();

        // Starts at the root as row 0; a match comes back as the negated row, for example row 3
        // returns -3.
        int selRow = getTreeNode(rootNode,0,e.getActionCommand());
        if( ( selRow < 0) ){
            // Negating again turns -3 back into row 3; selecting it fires the tree listeners, so
            // the matching pane reacts as if the user clicked it.
            naviTree.setSelectionRow( 0 - selRow);
        }
    }
    /**
     * Lists the host's SCSI devices in a dialog; nothing happens when the device has no real
     * connection behind it.
     */
    public void actionPerformed_MnuHostDeviceInfor(ActionEvent e) {
        if(device.realDevice == null)
            return;
        /** Device all information */
        try{
            // Each row of the result carries three ints, and the same three values are sent back
            // to fetch that device's query data.
            int[][] scsi = device.realDevice.getAgent().getHostSCSIDeviceList();
            
            ArrayList devs = new ArrayList();
            // One extra agent query per row, so a host with five devices means five more calls
            // before the dialog opens.
            for(int i=0;i<scsi.length;i++){
                SCSIDevice dev = new SCSIDevice(this,scsi[i][0],scsi[i][1],scsi[i][2],
                           device.realDevice.getAgent().getHostSCSIDeviceQueryData(scsi[i][0],scsi[i][1],scsi[i][2]));
                devs.add(dev);
            }
            
            // A plain JDialog is not modal, so the frame stays usable while it is shown; any
            // AgentException leaves the dialog unopened and is only printed.
            DeviceMapPanel panel = new DeviceMapPanel(this,devs);
            JDialog f = new JDialog(desk);
            f.setTitle("Host SCSI Device(s) Information");
            f.getContentPane().add(panel);
            f.pack();
            f.show();

        }catch(AgentException ee){
            ee.printStackTrace();
        }
    }

    /**
     * Disposing the frame fires the internal frame closed event, which unregisters it from the
     * desktop and closes the device connection.
     */
    public void actionPerformed_MnuSysLogout(ActionEvent e) {
        dispose();
    }


    /**
     * Builds all seven configuration panes for every user but attaches their nodes and the
     * Configuration submenu only for level 0. Runs after the monitor step, which clears the Action
     * menu.
     */
    private void addItemToConfigurationNode(){
        ldPane1 = new LdCreatePane(this);
        // Each pane listens on the tree itself; the listeners are added even when the node is
        // never shown, so they simply see no matching selection.
        naviTree.addTreeSelectionListener(ldPane1.getTreeSelectionListener());

        ldCfgPane1 = new LdPane(this,1);
        naviTree.addTreeSelectionListener(ldCfgPane1.getTreeSelectionListener());

        lvPane1 = new LvCreatePane(this);
        naviTree.addTreeSelectionListener(lvPane1.getTreeSelectionListener());

        lvPane = new LvPane(this);
        naviTree.addTreeSelectionListener(lvPane.getTreeSelectionListener());

        chlNode = new HostChannelPanel(this);
        naviTree.addTreeSelectionListener(chlNode.getTreeSelectionListener());

        hostlunpanel = new HostLunPanel(this);
        naviTree.addTreeSelectionListener(hostlunpanel.getTreeSelectionListener());

        /** Configuration/Parameter */
        paramNode = new CfgParameterPane(this);
        naviTree.addTreeSelectionListener(paramNode.getTreeSelectionListener());
        naviTree.scrollPathToVisible(new TreePath(paramNode.getRootNode().getPath()));

        // Child order here sets the row order the menu search walks and the order shown under the
        // configuration group.
        if(UserLevel == 0){
            cfgNode.add(ldPane1.getRootNode());
            cfgNode.add(ldCfgPane1.getRootNode());
            cfgNode.add(lvPane1.getRootNode());
            cfgNode.add(lvPane.getRootNode());
            cfgNode.add(chlNode.getRootNode());
            cfgNode.add(hostlunpanel.getRootNode());
            cfgNode.add(paramNode.getRootNode());
        }

        // The menu items below are filled for every level, but the submenu reaches the menu bar
        // only for level 0.
        if(UserLevel == 0)
            mnuAction.add(mnuConfiguration);
        // Every item shares actionPerformed_MnuAction, which needs the item text set in jbInit to
        // equal the label of the matching node.
        mnuConfiguration.add(mnuCreateLD);
        mnuCreateLD.addActionListener(new java.awt.event.ActionListener() {

                                      public void actionPerformed(ActionEvent e) {
                                          actionPerformed_MnuAction(e);
                                      }
                                  });
        mnuConfiguration.add(mnuLogicalDriveCfg);
        mnuLogicalDriveCfg.addActionListener(new java.awt.event.ActionListener() {

                                                 public void actionPerformed(ActionEvent e) {
                                                     actionPerformed_MnuAction(e);
                                                 }
                                             });
        mnuConfiguration.add(mnuCreateLV);
        mnuCreateLV.addActionListener(new java.awt.event.ActionListener() {

                                          public void actionPerformed(ActionEvent e) {
                                              actionPerformed_MnuAction(e);
                                          }
                                      });
        mnuConfiguration.add(mnuLogicalVolumeCfg);
        mnuLogicalVolumeCfg.addActionListener(new java.awt.event.ActionListener() {

                                                  public void actionPerformed(ActionEvent e) {
                                                      actionPerformed_MnuAction(e);
                                                  }
                                              });
        mnuConfiguration.add(mnuHostChannel);
        mnuHostChannel.addActionListener(new java.awt.event.ActionListener() {

                                             public void actionPerformed(ActionEvent e) {
                                                 actionPerformed_MnuAction(e);
                                             }
                                         });
        mnuConfiguration.add(mnuMapLun);
        mnuMapLun.addActionListener(new java.awt.event.ActionListener() {

                                        public void actionPerformed(ActionEvent e) {
                                            actionPerformed_MnuAction(e);
                                        }
                                    });

        mnuConfiguration.add(mnuParameter);
        mnuParameter.addActionListener(new java.awt.event.ActionListener() {

                                           public void actionPerformed(ActionEvent e) {
                                               actionPerformed_MnuAction(e);
                                           }
                                       });

    }

    /**
     * Builds the logical drive, physical drive and task schedule panes; their nodes go under the
     * maintenance group only for levels 0 and 1.
     */
    private void addItemToMaintainNode(){

        ldPane = new LdPane(this,0);
        naviTree.addTreeSelectionListener(ldPane.getTreeSelectionListener());

        drivePane = new DrivePane(this);
        naviTree.addTreeSelectionListener(drivePane.getTreeSelectionListener());

        panScheduleList = new TaskScheduleListPanel(this);
        naviTree.addTreeSelectionListener(panScheduleList.getTreeSelectionListener());

        naviTree.scrollPathToVisible(new TreePath(drivePane.getRootNode().getPath()));

        // Both bounds are checked, so the default -1 level gets no maintenance nodes.
        if(UserLevel <= 1 && UserLevel >= 0 ){
            maintainNode.add(ldPane.getRootNode());
            maintainNode.add(drivePane.getRootNode());
            maintainNode.add(panScheduleList.getRootNode());
        }
        // This check has no lower bound, unlike the node check above.
        if(UserLevel <= 1)
            mnuAction.add(mnuMaintenance);
        mnuMaintenance.add(mnuLogicalDrive);
        mnuLogicalDrive.addActionListener(new java.awt.event.ActionListener() {

                                              public void actionPerformed(ActionEvent e) {
                                                  actionPerformed_MnuAction(e);
                                              }
                                          });
        mnuMaintenance.add(mnuDriveView);
        // The schedule item gets its listener before it is placed in the menu; order does not
        // matter because the listener is only used on click.
        mnuScheduleList.addActionListener(new java.awt.event.ActionListener() {

                                              public void actionPerformed(ActionEvent e) {
                                                  actionPerformed_MnuAction(e);
                                              }
                                          });
        mnuMaintenance.add(mnuScheduleList);
        mnuDriveView.addActionListener(new java.awt.event.ActionListener() {

                                           public void actionPerformed(ActionEvent e) {
                                               actionPerformed_MnuAction(e);
                                           }
                                       });
    }

    /**
     * Must run first among the three group builders: it clears the Action menu, so anything the
     * others added before it would be removed.
     */
    private void addItemToMonitorNode(){
        /** Add button component to tree node */
        /** For Environment */
        envi = new EnvironmentPane(this);
        naviTree.addTreeSelectionListener(envi.getTreeSelectionListener());

        /** Task */
        jobStatusNode = new JobStatusPane(this);
        naviTree.addTreeSelectionListener(jobStatusNode.getTreeSelectionListener());

        /** add logical drive node */
        panLdInfo = new LdInfoPane(this);
        naviTree.addTreeSelectionListener(panLdInfo.getTreeSelectionListener());
        /** add logical volume node */
        panLvInfo = new LvInfoPane(this);
        naviTree.addTreeSelectionListener(panLvInfo.getTreeSelectionListener());


        /** Add fibre channel status node */
        if(device.lstmodfibreChannelList.size() > 0){
            // Created only when the device lists at least one fibre channel, and its help id is
            // set here because setThisHelp does not cover it.
            fibreNode = new FibreChannelStatusPanel(this);
            naviTree.addTreeSelectionListener(fibreNode.getTreeSelectionListener());
            setHelpId(fibreNode,"NaviTree.arrayInfo.fibreChlStatusPanel");
        }

        systemInfoNode = new SystemInfoPane(this);
        naviTree.addTreeSelectionListener(systemInfoNode.getTreeSelectionListener());

        /** Statistics */
        panStatistics = new StatisticsPanel (this);
        naviTree.addTreeSelectionListener(panStatistics.getTreeSelectionListener());

        // Levels 0 to 2 see the monitor children; the same size check guards the fibre node, which
        // is null otherwise.
        if(UserLevel <= 2 && UserLevel >= 0){
            monitorNode.add(envi.getRootNode());
            monitorNode.add(jobStatusNode.getRootNode());
            monitorNode.add(panLdInfo.getRootNode());
            monitorNode.add(panLvInfo.getRootNode());
            if(device.lstmodfibreChannelList.size() > 0)
                monitorNode.add(fibreNode.getRootNode());
            monitorNode.add(systemInfoNode.getRootNode());
            monitorNode.add(panStatistics.getRootNode());
        }
        // Scrolling runs before the tree is laid out in the frame, so any visible effect depends
        // on the later layout.
        naviTree.scrollPathToVisible(new TreePath(systemInfoNode.getRootNode().getPath()));
        /** Menu option */
        mnuAction.removeAll();
        // The fibre status item is added even without a fibre node; its search then finds no row,
        // so the selection stays unchanged.
        mnuAction.add(mnuMonitoring);
        mnuMonitoring.add(mnuEnvironment);
        mnuEnvironment.addActionListener(new java.awt.event.ActionListener() {

                                             public void actionPerformed(ActionEvent e) {
                                                 actionPerformed_MnuAction(e);
                                             }
                                         });
        mnuMonitoring.add(mnuJobStatus);
        mnuJobStatus.addActionListener(new java.awt.event.ActionListener() {

                                           public void actionPerformed(ActionEvent e) {
                                               actionPerformed_MnuAction(e);
                                           }
                                       });
        mnuMonitoring.add(mnuLogicalDriveInfo);
        mnuLogicalDriveInfo.addActionListener(new java.awt.event.ActionListener() {

                                                  public void actionPerformed(ActionEvent e) {
                                                      actionPerformed_MnuAction(e);
                                                  }
                                              });
        mnuMonitoring.add(mnuLogicalVolumeInfo);
        mnuLogicalVolumeInfo.addActionListener(new java.awt.event.ActionListener() {

                                                   public void actionPerformed(ActionEvent e) {
                                                       actionPerformed_MnuAction(e);
                                                   }
                                               });
        mnuMonitoring.add(mnuFibreChannelStatus);
        mnuFibreChannelStatus.addActionListener(new java.awt.event.ActionListener() {

                                                    public void actionPerformed(ActionEvent e) {
                                                        actionPerformed_MnuAction(e);
                                                    }
                                                });
        mnuMonitoring.add(mnuSysInfo);
        mnuSysInfo.addActionListener(new java.awt.event.ActionListener() {

                                         public void actionPerformed(ActionEvent e) {
                                             actionPerformed_MnuAction(e);
                                         }
                                     });
        mnuMonitoring.add(mnuStatistics);
        mnuStatistics.addActionListener(new java.awt.event.ActionListener() {

                                            public void actionPerformed(ActionEvent e) {
                                                actionPerformed_MnuAction(e);
                                            }
                                        });
    }


    // Applet
    public void applet_connect(){
        String ip = codeBase.toLowerCase().replaceAll("/","").replaceAll("http:","");
        try
        {
        	// The lookup only validates the name; its result is discarded, and any failure
        	// switches to the loopback address.
        	InetAddress.getByName(ip);
        } catch (Exception ex) {
			ip = "127.0.0.1";
         }
        // No password and the default agent port; SSL starts off and is turned on for the second
        // attempt.
        String port = String.valueOf(GetPrimaryAgentList.DEFAULT_PORT);
        boolean useSsl = false;
        String pw = "";
        // Two attempts at most: the break ends the loop on the first device that builds.
        for( int i = 0; i < 2; ++i )
        {
			try
			{
				device = new DummyDevice(this, ip, port, useSsl, pw, codeBase);
				break;
			} 
			catch (Exception ex) 
			{
				// After the second failure the message is shown and device keeps whatever value it
				// had before.
				if( i == 0 ) {
					//failed to connect without ssl, try again with ssl
					useSsl = !useSsl;
					continue;
				} else {
					//failed to connect without ssl and with ssl
					msg.showMessageDialog(getProperty("SysConnectFail"), getProperty("notificationDialogTitle_Info"),
							JOptionPane.INFORMATION_MESSAGE);
                }
			}        		
        }
    }

    /**
     * Reads the session from the login dialog, builds the device (fixed label in dummy mode,
     * address, port, SSL and password otherwise), then builds the window, restores running jobs
     * and sizes the frame.
     */
    public void connect(){
        try{
            // Every value is read before the device is built, so UserLevel is set by the time
            // jbInit decides which nodes to add.
            dummyMode = userLoginDlg.dummyMode;

            int uid=userLoginDlg.uid;
            int deviceId=userLoginDlg.deviceId;
            UserID = userLoginDlg.userLoginPanel.getUsername();
            UserLevel = userLoginDlg.userLoginPanel.getUsetLevel();
            if(dummyMode){

                device = new DummyDevice(this, "ES F16F-R2A2A");
            }
            else{
                device = new DummyDevice(this,
                                         userLoginDlg.ipTxt.getSelectedValue(),
                                         userLoginDlg.portTxt.getText(),
                                         userLoginDlg.SSLCheckBox.isSelected(),
                                         userLoginDlg.userLoginPanel.getPassword(),
                                         codeBase,
                                         uid,deviceId
                                         );
                // Only a real connection routes agent notifications to notifyCall; the dummy
                // branch registers no handler.
                device.realDevice.getAgent().setNotifyHandler(this);
            }
        }catch(AgentException agEx){
            // Agent and connection failures each get a dialog; any other Exception below is only
            // printed.
            agEx.printStackTrace();
            msg.showMessageDialog(getProperty("SysConnectFail"), getProperty("notificationDialogTitle_Info"),
                              JOptionPane.INFORMATION_MESSAGE);
        }catch(ConnectException cEx){
            cEx.printStackTrace();
            msg.showMessageDialog(getProperty("SysConnectFail"), getProperty("notificationDialogTitle_Info"),
                              JOptionPane.INFORMATION_MESSAGE);
        }catch(Exception e){
            e.printStackTrace();
        }

        // Without a device there is no frame to build: a failed connection has been reported above,
        // so the login dialog shows no second notice and stays open for another try.
        if(device == null){
            userLoginDlg.initShow = false;
            throw new IllegalStateException(getProperty("SysConnectFail"));
        }
        // A layout failure is printed and construction goes on, so the steps below still run on
        // whatever jbInit managed to build.
        try {
            jbInit();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
        // Cleared on success as well, so the login dialog does not show its initial view again
        // once a frame exists.
        userLoginDlg.initShow = false;

        // Needs jbInit to have created the drive, logical drive and job status panes.
        createPreviousJob();

        /** set main title */
        setTitle(device.toString());
        // Fixed starting size of 1024 by 768 pixels; the divider positions set in jbInit assume
        // roughly this size.
        setSize(new Dimension(1024,768));
        setThisHelp();

    }
    /** Returns an ImageIcon, or null if the path was invalid. */
    public static ImageIcon createImageIcon(String path) {
        // Class.getResource resolves a relative path against the veltevan package.
        java.net.URL imgURL = MainFrame.class.getResource(path);
        // A null icon falls through to the caller, so callers must allow for a missing image.
        if (imgURL != null) {
            return new ImageIcon(imgURL);
        } else {
            System.err.println("Couldn't find file: " + path);
            return null;
        }
    }

    /**
     * Empties the device job pool first, so it holds only the jobs that the drive and the two
     * logical drive views re-create; the job status panel is refreshed last so it sees them.
     */
    public void createPreviousJob(){
        device.JobPool.removeAllJob();
        drivePane.createPreviousJob();
        ldPane.ldView.createPreviousJob();
        ldCfgPane1.ldView.createPreviousJob();
        jobStatusNode.reInitJobPanel();
        
        
    }
    /**
     * Icons come from the desktop frame; the renderer calls this for every painted cell.
     */
    public ImageIcon getImageIcon(String propName){
        return desk.getImageIcon(propName);
    }

    public String getProperty(String propName){

        // Turns markup in property text into line breaks: "A#P#B#BR#C" becomes "A", a blank line,
        // "B", a new line and "C".
        return desk.getProperty(propName).replaceAll("#P#","\n\n").replaceAll("#BR#","\n");

    }
    public String getSets(String propName){
        return desk.getSets(propName);
    }

    // Returns the negated row of the node named targetName, expanding collapsed rows on the way
    private int getTreeNode( DefaultMutableTreeNode node, int selRow,String targetName){
        // Depth-first walk that counts visible rows, so selRow must be the row of node when
        // called; it returns the last row used in this subtree, or the negated row on a match.
        int childCount =0;
        DefaultMutableTreeNode child;
        boolean isExpand = true;

        // A match at row 0 returns 0, which the caller does not treat as found.
        if( node.toString().equals( targetName) ) return ( 0 - selRow);

        // Opening the branch makes its children visible rows, so the row counting below matches
        // the tree; branches opened while searching stay open.
        if( naviTree.isCollapsed(selRow) ) {//node has children but node's children were not shown in the naviTree
            naviTree.expandRow(selRow);
            isExpand = false;
        }
        // The child count comes from the model, not the view, so it is correct whether or not the
        // branch was just expanded.
        childCount=node.getChildCount();

        for( int i=0; i < childCount; i++){
            child = (DefaultMutableTreeNode)node.getChildAt(i);

            // Each child sits one row after the last row of the previous subtree. For example root
            // at row 0, first group at row 1, its first child at row 2.
            selRow++;
            selRow = getTreeNode( child, selRow,targetName);
            if( selRow< 0) return selRow;
        }
        // A non-negative return tells the parent to keep counting from here; no match in the whole
        // tree ends with a non-negative value.
        return selRow;

    }

    /**
     * Builds the tree, panes, split layout and menus. Group nodes and panes must exist before the
     * monitor, maintenance and configuration steps run, and menu texts are set afterwards because
     * only clicks read them.
     */
    private void jbInit() throws Exception {

        // The renderer keys icons and enabled state on the same property strings used for the
        // group labels below.
        NaviTreeRenderer renderer = new NaviTreeRenderer(this);
        renderer.setBackgroundNonSelectionColor(mainBackground);
        renderer.setBackgroundSelectionColor(selectedBackground);
        // The root's label is the device's toString, the same text used for the frame title.
        rootNode = new DefaultMutableTreeNode(device);
        monitorNode = new DefaultMutableTreeNode(getProperty("arrayInfoString"));
        maintainNode = new DefaultMutableTreeNode(getProperty("maintainString"));
        cfgNode = new DefaultMutableTreeNode(getProperty("configString"));

        evtPane = new EvtPane(this);
        inforPane = new InfoTreePanel(this);

      	// The tree exists before the add steps because each pane registers its selection listener
      	// on it.
      	treeModel = new DefaultTreeModel(rootNode);
      	naviTree = new JTree(treeModel);
        // Single selection keeps getSelectionPath meaningful for the renderer, which compares its
        // second component with each group's label.
        naviTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        naviTree.setToolTipText("This is testing....");
        jSplitPane1.setContinuousLayout(true);

        jSplitPane1.setDividerSize(1);
        jSplitPane1.setLastDividerLocation(550);

        jSplitPane2.setContinuousLayout(true);
        jSplitPane2.setDividerSize(1);

        TreeViewPane.getViewport().setBackground(mainBackground);
        naviTree.setBackground(mainBackground);

        naviTree.setAutoscrolls(false);

        // Registered here rather than in the constructor, so a frame whose layout was never
        // started has no close handler.
        addInternalFrameListener(new MainFrame_this_internalFrameAdapter(this));

      	// Group order fixes the row numbers used by the menu search: monitoring, then maintenance,
      	// then configuration.
      	rootNode.add(monitorNode);
        rootNode.add(maintainNode);
        rootNode.add(cfgNode);
        // Order matters: the monitor step clears the Action menu before the other two add their
        // submenus.
        addItemToMonitorNode();
        addItemToMaintainNode();
        addItemToConfigurationNode();
      	naviTree.setCellRenderer(renderer);

        // Registered after every pane's listener, so on each change the command menu is hidden
        // after the panes have seen the event.
        naviTree.addTreeSelectionListener(myTreeSelectionListener);


        contentPane = (JPanel) this.getContentPane();
        contentPane.setLayout(borderLayout1);
        this.getContentPane().setBackground(mainBackground);
        jSplitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);
        jSplitPane1.setBackground(mainBackground);
        jSplitPane2.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        jSplitPane2.setBackground(mainBackground);
        jTabbedPane1.setTabPlacement(JTabbedPane.BOTTOM);
        jTabbedPane1.setBackground(mainBackground);
        evtViewPane.removeAll();
        evtViewPane.setLayout(borderLayout2);
        configViewPane.removeAll();
        configViewPane.setLayout(borderLayout3);
        // One click opens or closes a branch instead of the default double click.
        naviTree.setToggleClickCount(1);

        // Resulting layout: a vertical split with tree and action view side by side on top and the
        // two list tabs below.
        contentPane.add(jSplitPane1, BorderLayout.CENTER);
        jSplitPane1.add(jSplitPane2, JSplitPane.TOP);
        jSplitPane2.add( TreeViewPane, JSplitPane.TOP );
        TreeViewPane.getViewport().add(naviTree, null);
        jSplitPane2.add( actionViewPane, JSplitPane.BOTTOM);
        jSplitPane1.add(jTabbedPane1, JSplitPane.BOTTOM);
        jTabbedPane1.add(evtViewPane, getProperty("mainFrameEventLogListTitle"));
        jTabbedPane1.add(configViewPane, getProperty("mainFrameDeviceConfigurationList"));

        jSplitPane1.setOneTouchExpandable(true);
        jSplitPane2.setOneTouchExpandable(true);
        // 550 pixels for the top half and 250 for the tree column, set after both splits have
        // their children.
        jSplitPane1.setDividerLocation(550);
        jSplitPane2.setDividerLocation(250);
        evtViewPane.add(evtPane, BorderLayout.CENTER);
        configViewPane.add(inforPane, BorderLayout.CENTER);


        actionViewPane.getViewport().removeAll();
        // Selecting the environment node fires every tree listener, so the window opens on that
        // view; it needs the monitor pane built above.
        naviTree.setSelectionPath(new TreePath(envi.getRootNode().getPath()));


        // Menu texts must match the labels of the tree nodes, because each item finds its node by
        // comparing text.
        mnuSystem.setText(getProperty("menuSystem"));
        mnuSysLogout.setText(getProperty("menuSysLogout"));
        mnuSysLogout.addActionListener(new java.awt.event.ActionListener() {

                                           public void actionPerformed(ActionEvent e) {
                                               actionPerformed_MnuSysLogout(e);
                                           }
                                       });
        mnuHostDeviceInfor.setText(getProperty("menuHostDeviceInfor"));
        mnuHostDeviceInfor.addActionListener(new java.awt.event.ActionListener() {

                                           public void actionPerformed(ActionEvent e) {
                                               actionPerformed_MnuHostDeviceInfor(e);
                                           }
                                       });
        mnuSystem.add(mnuHostDeviceInfor);
        mnuSystem.add(mnuSysLogout);
        menuBar.add(mnuSystem);
        mnuAction.setText(getProperty("menuAction"));

        mnuMonitoring.setText(getProperty("arrayInfoString"));
        mnuMaintenance.setText(getProperty("maintainString"));

        mnuConfiguration.setText(getProperty("configString"));
        mnuEnvironment.setText(getProperty("arrayEnvironmentString"));
        mnuJobStatus.setText(getProperty("arrayJobStatusString"));

        mnuLogicalDriveInfo.setText(getProperty("arrayLdInfoString"));
        mnuLogicalVolumeInfo.setText(getProperty("arrayLvInfoString"));
        mnuFibreChannelStatus.setText(getProperty("arrayFCStatusString"));
        mnuSysInfo.setText(getProperty("arraySystemInfoString"));

        mnuStatistics.setText(getProperty("arrayStatisticString"));
        mnuLogicalDrive.setText(getProperty("maintainLdString"));
        mnuDriveView.setText(getProperty("maintainPhyDriveString"));

        mnuScheduleList.setText(getProperty("configTaskListString"));
        mnuCreateLD.setText(getProperty("configCreateLdString"));
        mnuLogicalDriveCfg.setText(getProperty("configExistLdString"));
        mnuCreateLV.setText(getProperty("configCreateLvString"));
        mnuLogicalVolumeCfg.setText(getProperty("configExistLvString"));
        mnuHostChannel.setText(getProperty("configChannelString"));
        mnuMapLun.setText(getProperty("configHostLunMapString"));
        mnuParameter.setText(getProperty("configParameterString"));

        // Menu bar order: System, Action, then the hidden command menu.
        menuBar.add(mnuAction);
        mnuCmd.setText(getProperty("menuCommand"));
        // Kept hidden here; the tree selection listener hides it again on every selection change.
        mnuCmd.setVisible(false);
        menuBar.add(mnuCmd);

        // set the menu bar
        this.setJMenuBar(menuBar);
        // Adds 10 pixels of spacing to every row (a look and feel that sizes rows by their content
        // has a row height of 0: the first row's height is taken then).
        naviTree.setRowHeight((naviTree.getRowHeight() > 0 ? naviTree.getRowHeight() : naviTree.getRowBounds(0).height)+10);

    }





    /**
     * Only event code 0x386 is handled; every other code and both extra arguments are ignored.
     */
    public void notifyCall(int i, int j, int k){
        switch(i){
            // Skipped once the frame is closing, so a closed frame never raises this prompt again.
            case 0x386:
                if(userClose)
                    return;
                // Cancelling keeps the frame open, and a later notification asks again.
                if(JOptionPane.OK_OPTION == msg.showConfirmDialog(getProperty("MessageCtlrDown"),
                                                  getProperty("notificationDialogTitle_Warning"),
                                                  JOptionPane.OK_CANCEL_OPTION,JOptionPane.WARNING_MESSAGE)){
                    // Set before dispose, because dispose fires the close handler and further
                    // notifications may still arrive.
                    userClose = true;
                    dispose();
                }
                break;
                
            default:
                break;
        }
    }


    // Help ID
    public void setHelpId(Component component, String targetId ){
        // Help ids are kept by the desktop frame, which maps each component to a help target.
        desk.setHelpId( component, targetId );
    }

    /**
     * Links each pane to its help topic; it runs after jbInit, so every pane named here exists
     * once layout finished, and the fibre pane is handled where it is created.
     */
    void setThisHelp() {
      	setHelpId( naviTree,				 	"NaviTree.navigateTree");
            setHelpId( envi,						"NaviTree.arrayInfo.enclosureViewPanel");
            setHelpId( systemInfoNode,		"NaviTree.arrayInfo.systemInfoPanel");
            setHelpId( panLdInfo,					"NaviTree.cfg.existLogicalDrivePanel");
            setHelpId( panLvInfo,					"NaviTree.cfg.existLogicalVolumePanel");
            setHelpId( jobStatusNode,				"NaviTree.arrayInfo.taskUnderProcessPanel");
            setHelpId( panStatistics,				"NaviTree.arrayInfo.statisticsPanel");

            setHelpId( ldPane,							"NaviTree.maintenace.logicalDrive");
            setHelpId( drivePane,					"NaviTree.maintenace.physicalDrv");
            setHelpId( panScheduleList,			"NaviTree.maintenace.taskSchedule");

            setHelpId( ldPane1,					"NaviTree.cfg.createLdPanel");
            setHelpId( lvPane1,					"NaviTree.cfg.createLvPanel");
            setHelpId( ldCfgPane1,				"NaviTree.cfg.existLogicalDrivePanel");
            setHelpId( lvPane,					"NaviTree.cfg.existLogicalVolumePanel");
            setHelpId( chlNode,					"hostChannelPanel");
            setHelpId( hostlunpanel,				"NaviTree.cfg.hostLUNMapping");

            setHelpId( evtViewPane,				"NaviTree.evtLogListPanel");
            setHelpId( configViewPane,			"NaviTree.configurationListPanel");
    }

//=========================================<<< Inner Class >>>=========================================
    class NaviTreeSelectionListener implements TreeSelectionListener {
        /**
         * Runs for every selection change, including the one made by the menu search and the
         * initial environment selection.
         */
        public void valueChanged(TreeSelectionEvent event) {
            mnuCmd.setVisible(false);
        }
    }

    /**
     * Called by the adapter when the frame closes, whether from the close button, dispose on
     * logout or the notification prompt.
     */
    public void this_internalFrameClosed(InternalFrameEvent e) {
        // Blocks any notification arriving during shutdown from opening another prompt.
        userClose = true;
        desk.allFrames.remove(this);
        desk.removeWinMenu(this);
        // Any exception here is swallowed, including one from a device with no real connection, so
        // closing always completes.
        try{
            device.realDevice.close ();
        }catch(Exception ee){

        }

    }

    /**
     * Draws each tree row: colour by selection, a fixed icon per known leaf label, a highlighted
     * icon for the group that holds the selection, and a disabled look for groups above the user's
     * level.
     */
    static class NaviTreeRenderer extends DefaultTreeCellRenderer {

        private final MainFrame owner;
        /**
         * Holds the label of the last leaf drawn; it changes with every leaf painted.
         */
        public String leafString;

        public NaviTreeRenderer(MainFrame owner){
            this.owner = owner;
            this.leafString = "";
        }

        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {

            // The super call sets the default icon and resets the enabled state from the tree, so
            // only the three group labels below override enablement.
            super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

            DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
            // Foreground follows selection only; the background colours are set on the renderer
            // once in jbInit.
            if(sel == true ){
                this.setForeground(selectedForeground);
            }
            else{
                this.setForeground(mainForeground);
            }


            // Labels are compared as plain strings, so two leaves with the same property text get
            // the same icon.
            if(leaf == true && node != null && node instanceof DefaultMutableTreeNode){
                leafString = node.getUserObject().toString();
            }

            // Each leaf test calls getProperty again, and an unmatched leaf keeps the default leaf
            // icon from the super call.
            if(leaf == true && node.getUserObject().equals(owner.getProperty("arrayEnvironmentString")) ){
                this.setIcon( owner.getImageIcon("arrayEnvironmentIcon") );
            }
            else if(leaf == true && node.getUserObject().equals(owner.getProperty("arrayLdInfoString")) ){
                this.setIcon( owner.getImageIcon("arrayLdInfoIcon") );
            }
            else if(leaf == true && node.getUserObject().equals(owner.getProperty("arrayLvInfoString")) ){
                this.setIcon( owner.getImageIcon("arrayLvInfoIcon") );
            }
            else if(leaf == true && node.getUserObject().equals(owner.getProperty("maintainLdString")) ){
                this.setIcon( owner.getImageIcon("maintainLogicalDriveIcon") );
            }
            else if(leaf == true && node.getUserObject().equals(owner.getProperty("configExistLdString")) ){
                this.setIcon( owner.getImageIcon("configExistLdIcon") );
            }
            else if(leaf == true && node.getUserObject().equals(owner.getProperty("configCreateLdString")) ){
                this.setIcon( owner.getImageIcon("configCreateLdIcon") );
            }
            else if(leaf == true && node.getUserObject().equals(owner.getProperty("arrayJobStatusString")) ){
                this.setIcon( owner.getImageIcon("arrayJobStatusIcon") );
            }
            else if(leaf == true && node.getUserObject().equals(owner.getProperty("configExistLvString")) ){
                this.setIcon( owner.getImageIcon("configExistLvIcon") );
            }
            else if(leaf == true && node.getUserObject().equals(owner.getProperty("configCreateLvString")) ){
                this.setIcon( owner.getImageIcon("configCreateLvIcon") );
            }
            else if(leaf == true && node.getUserObject().equals(owner.getProperty("maintainPhyDriveString")) ){
                this.setIcon( owner.getImageIcon("maintainPhyDriveIcon") );
            }
            else if(leaf == true && node.getUserObject().equals(owner.getProperty("configParameterString")) ){
                this.setIcon( owner.getImageIcon("configParameterIcon") );
            }
            else if(leaf == true && node.getUserObject().equals(owner.getProperty("configHostLunMapString")) ){
                this.setIcon( owner.getImageIcon("configHostLunMapIcon") );
            }
            else if(leaf == true && node.getUserObject().equals(owner.getProperty("arraySystemInfoString")) ){
                this.setIcon( owner.getImageIcon("arraySystemInfoIcon") );
            }
            else if(leaf == true && node.getUserObject().equals(owner.getProperty("configChannelString")) ){
                this.setIcon( owner.getImageIcon("configHostChannelIcon") );
            }

            else if(leaf == true && node.getUserObject().equals(owner.getProperty("arrayFCStatusString")) ){
                this.setIcon( owner.getImageIcon("arrayFCStatusIcon") );
            }
            else if(leaf == true && node.getUserObject().equals(owner.getProperty("arrayStatisticString")) ){
                this.setIcon( owner.getImageIcon("arrayStatisticsIcon") );
            }
            else if(leaf == true && node.getUserObject().equals(owner.getProperty("configTaskListString")) ){
                this.setIcon( owner.getImageIcon("scheduleIcon") );
            }

            else{
                // Groups are found by label as well; a node matching none of the three, such as
                // the root, gets the device icon.
                if(node.getUserObject().equals(owner.getProperty("arrayInfoString"))){
                    if(sel == true){
                        this.setIcon( owner.getImageIcon("arrayInfoOverIcon") );
                        // Expanding during painting means selecting a group opens it on the next
                        // repaint.
                        owner.naviTree.expandRow(row);//selected icon
                    }
                    else if(owner.naviTree.getSelectionPath() != null &&
                    		owner.naviTree.getSelectionPath().getPathCount() >= 2 &&
                    		owner.naviTree.getSelectionPath().getPathComponent(1) != null){
                        // Path component 1 is the group under the root, so a group also shows its
                        // highlighted icon while any node inside it is selected.
                        if(owner.naviTree.getSelectionPath().getPathComponent(1).toString().equals(node.getUserObject().toString())){
                            this.setIcon( owner.getImageIcon("arrayInfoOverIcon") );
                        }
                        else
                            this.setIcon( owner.getImageIcon("arrayInfoIcon") );
                    }else
                        this.setIcon( owner.getImageIcon("arrayInfoIcon") );
                }
                else if(node.getUserObject().equals(owner.getProperty("maintainString"))){
                    if(sel == true){
                        this.setIcon( owner.getImageIcon("maintainOverIcon") );
                        owner.naviTree.expandRow(row);//selected icon
                    }
                    else if(owner.naviTree.getSelectionPath() != null &&
                    		owner.naviTree.getSelectionPath().getPathCount() >= 2 &&
                            owner.naviTree.getSelectionPath().getPathComponent(1) != null){
                        if(owner.naviTree.getSelectionPath().getPathComponent(1).toString().equals(node.getUserObject().toString())){
                            this.setIcon( owner.getImageIcon("maintainOverIcon") );
                        }
                        else
                            this.setIcon( owner.getImageIcon("maintainIcon") );
                    }else
                        this.setIcon( owner.getImageIcon("maintainIcon") );
                }
                else if(node.getUserObject().equals(owner.getProperty("configString"))){
                    if(sel == true){
                        this.setIcon( owner.getImageIcon("configOverIcon") );
                        owner.naviTree.expandRow(row);//selected icon
                    }
                    else if(owner.naviTree.getSelectionPath() != null &&
                    		owner.naviTree.getSelectionPath().getPathCount() >= 2 &&
                            owner.naviTree.getSelectionPath().getPathComponent(1) != null){
                        if(owner.naviTree.getSelectionPath().getPathComponent(1).toString().equals(node.getUserObject().toString())){
                            this.setIcon( owner.getImageIcon("configOverIcon") );
                        }
                        else
                            this.setIcon( owner.getImageIcon("configIcon") );
                    }else
                        this.setIcon( owner.getImageIcon("configIcon") );
                }
                else{
                    // Also reached by non-leaf pane nodes whose label matches no group.
                    this.setIcon( owner.getImageIcon("deviceIcon") );
                }
            }

            // Same level rules as the add steps: monitoring 0 to 2, maintenance 0 or 1,
            // configuration 0 only; a disabled group still draws but looks greyed.
            if(node.getUserObject().equals(owner.getProperty("arrayInfoString"))){
                if(owner.UserLevel <= 2 && owner.UserLevel >= 0){
                    this.setEnabled(true);
                }
                else{
                    this.setEnabled(false);
                }
            }
            else if(node.getUserObject().equals(owner.getProperty("maintainString"))){
                if(owner.UserLevel <= 1 && owner.UserLevel >= 0){
                    this.setEnabled(true);
                }
                else{
                    this.setEnabled(false);
                }
            }
            else if(node.getUserObject().equals(owner.getProperty("configString"))){
                if(owner.UserLevel == 0)
                    this.setEnabled(true);
                else
                    this.setEnabled(false);
            }
            // One renderer instance is reused for every cell, so every visual property it sets
            // must be set again on each call.
            return this;
        }
    }
}

/**
 * Bridges the frame's close event to this_internalFrameClosed; jbInit registers one instance per
 * frame.
 */
class MainFrame_this_internalFrameAdapter extends javax.swing.event.InternalFrameAdapter {
    private final MainFrame adaptee;
    MainFrame_this_internalFrameAdapter(MainFrame adaptee) {
        this.adaptee = adaptee;
    }

    /**
     * Only the closed event is forwarded; other frame events keep the adapter's empty handlers.
     */
    public void internalFrameClosed(InternalFrameEvent e) {
        adaptee.this_internalFrameClosed(e);
    }
}
