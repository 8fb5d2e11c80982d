/*
 * Provides the Swing panel for building a new logical drive from free physical drives and
 * submitting it as a job to the device's job pool. Clicks on drives in the front view
 * (MouseListenerOnDrives) add or remove rows in the selected-disk table. Each table change runs
 * reInitValue, which copies the rows into disks, rebuilds the RAID level list, and resets the size
 * limit. Choosing a level enables the matching editors and fills the stripe list. The OK button
 * checks the inputs, builds a DummyLD, and queues a job whose later abort (jobAbort) frees the
 * member drives and deletes the drive again.
 */
package veltevan.logicalDrive;

import autoraidclass.data.MyComboBox;
import autoraidclass.data.ValidValueList;

import com.borland.jbcl.layout.PaneConstraints;
import com.borland.jbcl.layout.PaneLayout;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.tree.DefaultMutableTreeNode;

import veltevan.DummyDrive;
import veltevan.DummyJobPool;
import veltevan.DummyLD;
import veltevan.MainFrame;
import veltevan.job.JobCreater;
import veltevan.job.JobKeyObject;
import veltevan.message.JOptionPanel;
import veltevan.view.FrontViewPane;
import veltevan.view.layout.PanelTitle;

/**
 * Uses the tree listener to place itself in the main frame's action view, and the JobCreater
 * callbacks to react when the job it queued is aborted or finishes.
 */
public class LdCreatePane extends JPanel implements JobCreater {
    /**
     * Holds one String[2] of {slot, size in MB} for each row of the selected-disk table.
     * reInitValue rebuilds it after every table change, and initLevel and initSize read it.
     */
    ArrayList disks = new ArrayList();

    ArrayList selDisks = new ArrayList();

    int raidLevel = 0;
    int ridx = -1;
    DefaultMutableTreeNode rootNode;
    NaviTreeSelectionListener treeListener;

    BorderLayout borderLayout1 = new BorderLayout();
    PaneLayout paneLayout1 = new PaneLayout();
    FlowLayout flowLayout1 = new FlowLayout();
    JLabel labLevel = new JLabel();

    JLabel labAssign = new JLabel();
    JLabel labInit = new JLabel();

    JLabel labPolicy = new JLabel();
    JLabel labSize = new JLabel();
    JLabel labStripe = new JLabel();
    JButton butOk = new JButton();
    JComboBox cboxLevel = new JComboBox();
    JPanel panButton = new JPanel();
    FlowLayout flayButton = new FlowLayout();
    FlowLayout flayStripe = new FlowLayout();
    FlowLayout flaySize = new FlowLayout();
    JPanel panFrontView = new JPanel();
    JPanel panOption = new JPanel();
    JPanel panSize = new JPanel();
    JPanel panStripe = new JPanel();
    JPanel panInit = new JPanel();
    FlowLayout flowLayout2 = new FlowLayout();
    JTextField txtSize = new JTextField();
    JComboBox cboxPolicy = new JComboBox();
    StripeComboBox cboxStripe = new StripeComboBox(this);
    FlowLayout flowLayout3 = new FlowLayout();
    JComboBox cboxAssign = new JComboBox();
    JComboBox cboxInit = new JComboBox();
    FlowLayout flowLayout4 = new FlowLayout();
    FlowLayout flowLayout5 = new FlowLayout();
    FlowLayout flowLayout7 = new FlowLayout();
    VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
    JScrollPane spanSelectList = new JScrollPane();
    JTable tableSelectList = new JTable();
    JPanel pan1 = new JPanel();
    VerticalFlowLayout verticalFlowLayout3 = new VerticalFlowLayout();
    JPanel panContent = new JPanel();
    PanelTitle panTitle_0;
    PanelTitle panTitle_1;
    PanelTitle panTitle_2;

    VerticalFlowLayout verticalFlowLayout2 = new VerticalFlowLayout();
    TitledBorder titledBorder1;
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    public FrontViewPane frontView;
    JButton butReset = new JButton();

    MouseListenerOnDrives drivesListener;

    MainFrame parent;
    JOptionPanel msg;

    /**
     * Smallest size among the selected disks, in MB, set by initSize. It is the upper bound the OK
     * button enforces on the typed size and the number shown in the size warnings.
     */
    int maxSize = 0;
    JTableHeader tabHeadHw;

    /**
     * One stripe-size value list per entry, indexed by the argument to initStripeComboBox. It is
     * loaded from the real device only outside dummy mode and stays null in dummy mode.
     */
    ValidValueList stripeSizeList[];

    ArrayList selectDisks = new ArrayList();
    /**
     * Runs jbInit first so that the widgets and frontView exist. jbInit already calls initValue,
     * but the table is empty then, so initLevel returns early and stripeSizeList is not read
     * before initStripeSize loads it here.
     */
    public LdCreatePane(MainFrame parent) {
        this.parent = parent;
        msg = this.parent.msg;
        try {
            jbInit();

            if (!parent.dummyMode) {
                initStripeSize();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        revalidate();
        repaint();
    }

    /**
     * Validates the size text and the disk table, then builds a DummyLD from the current widget
     * choices and queues it as a logical-drive job. Each failed check shows a warning and returns
     * without changing any state.
     */
    private void butOk_ActionPerformed(ActionEvent e) {
        DummyLD ld=null;
        DefaultTableModel tableModel = (DefaultTableModel)tableSelectList.getModel();
        int size;//MByte
        try {
            // A non-numeric or empty size falls into the catch below. The warning shows maxSize as
            // the limit the user may type.
            size = Integer.parseInt(txtSize.getText());
        }
        catch (NumberFormatException ex) {
            msg.showMessageDialog(parent.getProperty("lvPanel_Msg_Size").replaceAll("#Size#", Integer.toString(maxSize)),
                                  parent.getProperty("notificationDialogTitle_Warning"),
                                  JOptionPane.WARNING_MESSAGE);
            return;
        }
        if (tableModel.getRowCount() == 0) {
            msg.showMessageDialog(parent.getProperty("configCreateLdPanel_Msg_NoSelectedDisk"),
                                  parent.getProperty("notificationDialogTitle_Warning"),
                                  JOptionPane.WARNING_MESSAGE);
            return;
        }
        // Values above the smallest member disk are rejected. Zero and negative values are not
        // checked here.
        if (size > maxSize) {
            msg.showMessageDialog("<html>"+parent.getProperty("configCreateLdPanel_Msg_DiskSizeTooLarge").replaceAll("#Size#","<font color=\"blue\">"+Integer.toString(maxSize)+"</font>")+"</html>",
                                  parent.getProperty("notificationDialogTitle_Warning"),
                                  JOptionPane.WARNING_MESSAGE);
            return;
        }
        else {
            // Builds a random id from the bit pattern of a double in [0,1). Its sign bit is clear
            // and its exponent is below that of 1.0, so the leading hex digit is at most 3. The
            // first eight hex digits therefore parse into a non-negative int without overflow.
            String idStr = Long.toHexString(Double.doubleToLongBits(Math.random())).toUpperCase();
            if(idStr.length()>8){
                idStr = idStr.substring(0,8);
            }
            
            int id = Integer.parseInt(idStr,16);
            // Table rows hold slot numbers as strings. Each one is matched against every device
            // drive, so ldDrives follows the table's row order.
            ArrayList disks = new ArrayList(parent.device.drives.values());
            int rowCount =tableModel.getRowCount();
            ArrayList ldDrives = new ArrayList();
            for(int i=0;i<rowCount;i++){//user selected disks
                int addSlot = Integer.parseInt((String)tableModel.getValueAt(i,0));
                for(int j=0;j<disks.size();j++){
                    DummyDrive d = (DummyDrive)disks.get(j);
                    if(d.slot==addSlot){
                        ldDrives.add(d);
                    }
                }
            }
            
            // Parsed again as a long because DummyLD takes the used size as a long. The int parse
            // above has already proved the text is numeric.
            long usedSize = Long.parseLong(txtSize.getText());//MB
            try{
                // The combo indexes are passed unchanged. Their meaning comes from the item order
                // fixed in jbInit: init 0 is off-line and 1 is on-line, assign 0 is primary and 1
                // is secondary, and policy 0 is "Default", 1 is write-through and 2 is write-back.
                ld = new DummyLD(id,getRaidLevel(),maxSize,usedSize,"",cboxAssign.getSelectedIndex(),ldDrives,
                    getSpareCount(),cboxStripe.getSelectedValueListIndex(),cboxInit.getSelectedIndex(),
                    cboxPolicy.getSelectedIndex(),parent.device);
            
                String description="";
                Date start = new Date();
                // The predicted end is always 20 seconds after the start, whatever the drive size.
                long predictMillis = start.getTime()+20*1000;
                boolean abortable = true;
                Date predict = new Date(predictMillis);
                // Formats the id the same way as at creation, upper-case hex without leading
                // zeros, for the #LogicalDriveID# placeholder in the job description.
                idStr = Integer.toHexString(ld.getId()).toUpperCase();
                if(cboxInit.getSelectedIndex()==0){//offline
                    description = parent.getProperty("configCreateLdPanel_Msg_OffLineInit").replaceAll("#LogicalDriveID#",idStr);
                }else if(cboxInit.getSelectedIndex()==1){//online
                    description = parent.getProperty("configCreateLdPanel_Msg_OnLineInit").replaceAll("#LogicalDriveID#",idStr);
                    // An on-line initialization job is queued as not abortable, so only off-line
                    // ones can reach jobAbort through the pool.
                    abortable = false;
                }
                
                // Passes this pane as the creator, so the pool calls back jobAbort or jobFinish.
                // Both of those act only when getActionType() returns 16, the value given here.
                JobKeyObject jobKey = new JobKeyObject(1,16,130,ld.getId(),this);
                
                parent.device.JobPool.addJob(DummyJobPool.TYPE_LOGICAL_DRIVE,description,start,predict,jobKey,abortable);
                msg.showMessageDialog(parent.getProperty("configCreateLdPanel_Msg_InitComplete"),
                                      parent.getProperty("notificationDialogTitle_Notify"),
                                      JOptionPane.INFORMATION_MESSAGE);
                
                // Clears the table and resets all widgets after a successful submit. If building
                // the drive or queuing the job throws, the catch below runs instead, and the table
                // keeps its rows so the user can retry.
                initValue();
            }catch(Exception ee){
                ee.printStackTrace();
                return ;
            }
            
        }
    }
    /**
     * Undoes a queued creation. It sets logicalDriveID back to 0 on every member drive, which the
     * click listener treats as free again, and then deletes the drive with delMe(true). Any
     * exception is printed and ignored.
     */
    public void jobAbort(JobKeyObject jobKey){
        if(jobKey.getActionType()==16){
            try{
                DummyLD ld = parent.device.getLd(jobKey.getLogicalDriveID());
                for(int i=0;i<ld.drives.size();i++){
                    ((DummyDrive)ld.drives.get(i)).logicalDriveID = 0;
                }
                ld.delMe(true);
            }catch(Exception ee){
                ee.printStackTrace();
                return ;
            }
        }
    }
    public void jobFinish(JobKeyObject jobKey){
        if(jobKey.getActionType()==16){
            
        }
    }

    /**
     * Removes the rows from the front one at a time. Index 0 always names the next remaining row,
     * so rowCount removals empty the table. reInitValue then resets the level and size controls,
     * and the front view drops its selection marks.
     */
    void butReset_actionPerformed() {
        DefaultTableModel tableModel = (DefaultTableModel)tableSelectList.getModel();
        int rowCount = tableModel.getRowCount();
        for (int i = 0; i < rowCount; i++) {
            tableModel.removeRow(0);
        }
        tableSelectList.setModel(tableModel);
        tableModel.fireTableStructureChanged ();
        reInitValue();
        frontView.unSelectedAllDrives();
        frontView.revalidate();
        frontView.repaint();
    }

    /**
     * Enables the editors that fit the chosen level and loads the stripe list for it. Levels are
     * matched on the first six characters of the display text, so a Spare variant whose label
     * shares those characters with its base level takes that base level's branch.
     */
    void cboxLevel_actionPerformed(ActionEvent e) {

        // An empty level list, as left by initLevel when no disk is selected, makes every editor
        // read-only.
        if (cboxLevel.getItemCount() > 0) {
            String selItem = cboxLevel.getSelectedItem().toString().substring(0, 6);
            if (selItem.equals(parent.getProperty(
                "configCreateLdPanel_RaidLevel_NonRaid").substring(0, 6))) {
                // Non-RAID allows no size, init or stripe choice. RAID 0 allows size and stripe
                // but no init. Levels 1, 3 and 5 allow all three.
                txtSize.setEditable(false);
                cboxInit.setEnabled(false);
                cboxStripe.setEnabled(false);
            }
            else if (selItem.equals(parent.getProperty(
                "configCreateLdPanel_RaidLevel_Raid0").substring(0, 6))) {
                txtSize.setEditable(true);
                cboxInit.setEnabled(false);
                cboxStripe.setEnabled(true);
                // The stripeSizeList indexes used are 0, 1, 2 and 4 for RAID 0, 1, 3 and 5.
                initStripeComboBox(0);
            }
            else if (selItem.equals(parent.getProperty(
                "configCreateLdPanel_RaidLevel_Raid1").substring(0, 6))) {
                txtSize.setEditable(true);
                cboxInit.setEnabled(true);
                cboxStripe.setEnabled(true);
                initStripeComboBox(1);
            }
            else if (selItem.equals(parent.getProperty(
                "configCreateLdPanel_RaidLevel_Raid3").substring(0, 6))) {
                txtSize.setEditable(true);
                cboxInit.setEnabled(true);
                cboxStripe.setEnabled(true);
                initStripeComboBox(2);
            }
            else if (selItem.equals(parent.getProperty(
                "configCreateLdPanel_RaidLevel_Raid5").substring(0, 6))) {
                txtSize.setEditable(true);
                cboxInit.setEnabled(true);
                cboxStripe.setEnabled(true);
                initStripeComboBox(4);
            }
        }
        else {
            txtSize.setEditable(false);
            cboxInit.setEnabled(false);
            cboxStripe.setEnabled(false);
        }
    }

    /**
     * Special Format for logic drive raid level
     * @return int
     */
    private int getRaidLevel() {
        // Maps the chosen level onto the numeric code DummyLD receives: non-RAID gives 1, RAID 0
        // gives 2, RAID 1 gives 3, RAID 3 gives 4 and RAID 5 gives 6. It uses the same
        // six-character prefix match as cboxLevel_actionPerformed, and text matching none of them
        // gives 0.
        String raidLv = cboxLevel.getSelectedItem().toString().substring(0, 6);
        int raid = 0;
        if (raidLv.equals(parent.getProperty("configCreateLdPanel_RaidLevel_NonRaid").
                          substring(0, 6))) {
            raid = 1;
        }
        else if (raidLv.equals(parent.getProperty("configCreateLdPanel_RaidLevel_Raid0").
                               substring(0, 6))) {
            raid = 2;
        }
        else if (raidLv.equals(parent.getProperty("configCreateLdPanel_RaidLevel_Raid1").
                               substring(0, 6))) {
            raid = 3;
        }
        else if (raidLv.equals(parent.getProperty("configCreateLdPanel_RaidLevel_Raid3").
                               substring(0, 6))) {
            raid = 4;
        }
        else if (raidLv.equals(parent.getProperty("configCreateLdPanel_RaidLevel_Raid5").
                               substring(0, 6))) {
            raid = 6;
        }
        return raid;
    }

    /**
     * getRootNode
     *
     * @return DefaultMutableTreeNode
     */
    public DefaultMutableTreeNode getRootNode() {
        return rootNode;
    }

    /**
     * getSpareCount
     *
     * @return int
     */
    private int getSpareCount() {
        // Counts spare disks from the level text. A label containing the Spare word gives 1. If
        // that label also starts with the full RAID 1 label, the count is 2, so a "RAID 1 + Spare"
        // entry gives 2 and "RAID 5 + Spare" gives 1. Labels without the Spare word give 0.
        int spare = 0;
        if (cboxLevel.getSelectedItem().toString().indexOf(parent.getProperty(
            "configCreateLdPanel_RaidLevel_Spare")) >= 0) {
            spare = 1;
            if (cboxLevel.getSelectedItem().toString().startsWith(parent.
                getProperty("configCreateLdPanel_RaidLevel_Raid1"))) {
                spare = 2;
            }
        }
        return spare;
    }

    public TreeSelectionListener getTreeSelectionListener() {
        return treeListener;
    }

    /**
     * Offers only the levels that the number of selected disks allows. With 0 disks the list stays
     * empty. With 1 disk only non-RAID is offered; with 2, non-RAID, RAID 0 and RAID 1; with 3, a
     * RAID 1 + Spare entry replaces RAID 1 and RAID 3 and 5 are added.
     */
    private void initLevel() {

        cboxLevel.removeAllItems();

        int drvSelected = disks.size();

        switch (drvSelected) {
            case 0:
                return;
            case 1:
                cboxLevel.addItem(parent.getProperty(
                    "configCreateLdPanel_RaidLevel_NonRaid"));
                break;
            case 2:
                cboxLevel.addItem(parent.getProperty(
                    "configCreateLdPanel_RaidLevel_NonRaid"));
                cboxLevel.addItem(parent.getProperty(
                    "configCreateLdPanel_RaidLevel_Raid0"));
                cboxLevel.addItem(parent.getProperty(
                    "configCreateLdPanel_RaidLevel_Raid1"));
                break;
            case 3:
                cboxLevel.addItem(parent.getProperty(
                    "configCreateLdPanel_RaidLevel_NonRaid"));
                cboxLevel.addItem(parent.getProperty(
                    "configCreateLdPanel_RaidLevel_Raid0"));
                cboxLevel.addItem(parent.getProperty(
                    "configCreateLdPanel_RaidLevel_Raid1Spare"));
                cboxLevel.addItem(parent.getProperty(
                    "configCreateLdPanel_RaidLevel_Raid3"));
                cboxLevel.addItem(parent.getProperty(
                    "configCreateLdPanel_RaidLevel_Raid5"));
                break;
            default:
                // For four or more disks, an even count offers plain RAID 1 and an odd count
                // offers RAID 1 + Spare. For example, 5 disks give RAID 1 + Spare, and every count
                // of four or more then gets RAID 3 and 5 with and without a spare.
                if (drvSelected % 2 == 0) {
                    cboxLevel.addItem(parent.getProperty(
                        "configCreateLdPanel_RaidLevel_NonRaid"));
                    cboxLevel.addItem(parent.getProperty(
                        "configCreateLdPanel_RaidLevel_Raid0"));
                    cboxLevel.addItem(parent.getProperty(
                        "configCreateLdPanel_RaidLevel_Raid1"));
                }
                else {
                    cboxLevel.addItem(parent.getProperty(
                        "configCreateLdPanel_RaidLevel_NonRaid"));
                    cboxLevel.addItem(parent.getProperty(
                        "configCreateLdPanel_RaidLevel_Raid0"));
                    cboxLevel.addItem(parent.getProperty(
                        "configCreateLdPanel_RaidLevel_Raid1Spare"));
                }

                cboxLevel.addItem(parent.getProperty(
                    "configCreateLdPanel_RaidLevel_Raid3"));
                cboxLevel.addItem(parent.getProperty(
                    "configCreateLdPanel_RaidLevel_Raid3Spare"));
                cboxLevel.addItem(parent.getProperty(
                    "configCreateLdPanel_RaidLevel_Raid5"));
                cboxLevel.addItem(parent.getProperty(
                    "configCreateLdPanel_RaidLevel_Raid5Spare"));
                break;
        }
        if (cboxLevel.getItemCount() > 0) {
            // Picks the last entry added, so the highest level offered becomes the default. The
            // combo's action listener then updates the editors through cboxLevel_actionPerformed.
            cboxLevel.setSelectedIndex(cboxLevel.getItemCount() - 1);
        }
    }

    /**
     * Finds the smallest disk size in disks, stores it in maxSize and writes it into the size
     * field. For sizes 500 and 300 the result is 300. With no disks, cur stays 0, so maxSize
     * becomes 0 and the field shows "0".
     */
    public void initSize() {
        int cur = 0;
        for (int i = 0; i < disks.size(); i++) {
            String disk[] = (String[]) disks.get(i);
            int thisSize = Integer.parseInt(disk[1]);

            // cur == 0 marks "no size yet", so the first disk always sets it. A later disk of size
            // 0 would also reset it rather than win as the minimum.
            if (cur == 0) {
                cur = thisSize;
            }
            else if (thisSize < cur) {
                cur = thisSize;
            }
        }
        maxSize = cur;
        txtSize.setText(Integer.toString(cur));
    }

    /**
     * Fills the stripe combo for the given stripeSizeList index. Outside dummy mode it uses the
     * device list and preselects the entry whose label contains "default". In dummy mode it falls
     * through to five fixed labels.
     */
    private void initStripeComboBox(int raidLevIndex) {

        cboxStripe.removeAllItems();
        if (!parent.dummyMode) {
            ValidValueList value = stripeSizeList[raidLevIndex];
            cboxStripe.setData(value);
            // Does not stop at the first match, so if several labels contain "default" the last
            // one stays selected.
            for (int i = 0; i < cboxStripe.getItemCount(); i++) {
                if (cboxStripe.getItemAt(i).toString().toLowerCase().indexOf(
                    "default") != -1) {
                    cboxStripe.setSelectedIndex(i);
                }
            }
            return;
        }
        cboxStripe.addItem("16K");
        cboxStripe.addItem("32K");
        cboxStripe.addItem("64K");
        cboxStripe.addItem("128K");
        cboxStripe.addItem("256K");
    }

    /**
     * initStripeSize
     */
    public void initStripeSize() throws Exception {
        // Asks the real device for its stripe value lists. An exception propagates to the
        // constructor, which prints it and leaves stripeSizeList null.
        stripeSizeList = parent.device.realDevice.
            getLogicalDriveStripeValueList();
    }

    /**
     * Restores the pane to its start state. It puts the front view into mode 1 with nothing
     * selected and replaces the table data with no rows and the two slot/size headers. It then
     * rebuilds the dependent values through reInitValue.
     */
    public void initValue() {
        frontView.setViewMode(1);
        frontView.unSelectedAllDrives();
        String[] column = new String[] {
            parent.getProperty("configCreateLdPanel_selectedDiskTableHeader_Slot"),
            parent.getProperty("SizeWithUnitLabel_MB")};
        DefaultTableModel tableModel = (DefaultTableModel)tableSelectList.getModel();
        // Passing null row data with the column names leaves the model with zero rows and these
        // two columns.
        tableModel.setDataVector (null,column);
        tableSelectList.setBorder(BorderFactory.createLoweredBevelBorder());
        tableSelectList.setModel(tableModel);
        tableModel.fireTableStructureChanged();
        reInitValue();
    }

    /**
     * Builds and lays out all widgets. It must run before initValue, which needs frontView and the
     * table, and that is why initValue is called at its end.
     */
    private void jbInit() throws Exception {
        // Replaces the field's initial JTable with one whose cells can never be edited, so table
        // rows change only through drive clicks, Reset and initValue. Every later reference to
        // tableSelectList uses this instance.
        tableSelectList = new JTable(){
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return false;
            }
        };
        treeListener = new NaviTreeSelectionListener();
        rootNode = new DefaultMutableTreeNode(parent.getProperty(
            "configCreateLdString"));
        // The listener is attached to the front view, so clicks on drive cells there reach
        // MouseListenerOnDrives, which updates this pane's table.
        drivesListener = new MouseListenerOnDrives(this);
        frontView = new FrontViewPane(parent);
        frontView.addMouseListenerOnDrives(drivesListener);
        titledBorder1 = new TitledBorder("");
        panOption.setBackground(parent.mainBackground);
        panOption.setEnabled(true);
        panOption.setFont(new java.awt.Font("SansSerif", Font.BOLD, 18));
        panOption.setForeground(SystemColor.textHighlight);
        panOption.setDebugGraphicsOptions(0);
        panOption.setMinimumSize(new Dimension(555, 119));
        panOption.setPreferredSize(new Dimension(555, 119));
        panOption.setLayout(verticalFlowLayout2);
        panButton.setLayout(flowLayout1);
        panSize.setLayout(flowLayout2);
        flowLayout2.setAlignment(FlowLayout.LEFT);
        flowLayout3.setAlignment(FlowLayout.LEFT);
        flowLayout4.setAlignment(FlowLayout.LEFT);
        panStripe.setLayout(flowLayout5);
        flowLayout5.setAlignment(FlowLayout.LEFT);
        flowLayout7.setAlignment(FlowLayout.LEFT);
        flowLayout5.setHgap(5);
        panInit.setLayout(flowLayout7);
        labSize.setMaximumSize(new Dimension(100, 23));
        labSize.setMinimumSize(new Dimension(100, 23));
        labSize.setPreferredSize(new Dimension(100, 23));
        labLevel.setBackground(parent.mainBackground);
        labLevel.setMaximumSize(new Dimension(150, 23));
        labLevel.setMinimumSize(new Dimension(150, 23));
        labLevel.setOpaque(true);
        labLevel.setPreferredSize(new Dimension(150, 23));
        labPolicy.setMinimumSize(new Dimension(150, 23));
        labPolicy.setPreferredSize(new Dimension(150, 23));
        labStripe.setMaximumSize(new Dimension(100, 23));
        labStripe.setMinimumSize(new Dimension(100, 23));
        labStripe.setPreferredSize(new Dimension(100, 23));
        labAssign.setMaximumSize(new Dimension(150, 23));
        labAssign.setMinimumSize(new Dimension(150, 23));
        labAssign.setPreferredSize(new Dimension(150, 23));
        labInit.setMaximumSize(new Dimension(100, 23));
        labInit.setMinimumSize(new Dimension(100, 23));
        labInit.setPreferredSize(new Dimension(100, 23));
        labInit.setRequestFocusEnabled(true);
        labInit.setToolTipText("");
        cboxLevel.setMinimumSize(new Dimension(150, 23));
        cboxLevel.setPreferredSize(new Dimension(150, 23));
        cboxLevel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cboxLevel_actionPerformed(e);
            }
        });
        cboxPolicy.setMinimumSize(new Dimension(150, 23));
        cboxPolicy.setPreferredSize(new Dimension(150, 23));
        cboxPolicy.setPopupVisible(false);
        cboxStripe.setMinimumSize(new Dimension(150, 23));
        cboxStripe.setPreferredSize(new Dimension(150, 23));
        cboxAssign.setMinimumSize(new Dimension(150, 23));
        cboxAssign.setPreferredSize(new Dimension(150, 23));
        cboxInit.setMinimumSize(new Dimension(150, 23));
        cboxInit.setOpaque(true);
        cboxInit.setPreferredSize(new Dimension(150, 23));
        cboxInit.setPopupVisible(false);
        butOk.setBackground(parent.buttonColor);
        butOk.setMaximumSize(new Dimension(67, 27));
        butOk.setMinimumSize(new Dimension(67, 27));
        butOk.setPreferredSize(new Dimension(67, 27));
        butOk.setText(parent.getProperty("ButtonOk"));
        panContent.setLayout(verticalFlowLayout3);
        pan1.setLayout(gridBagLayout1);
        pan1.setBackground(parent.mainBackground);
        pan1.setMaximumSize(new Dimension(32767, 300));
        pan1.setMinimumSize(new Dimension(210, 54));
        pan1.setPreferredSize(new Dimension(750, 295));
        spanSelectList.getViewport().setBackground(parent.mainBackground);
        spanSelectList.setBorder(BorderFactory.createLineBorder(Color.black));
        spanSelectList.setMaximumSize(new Dimension(32767, 32767));
        spanSelectList.setMinimumSize(new Dimension(400, 200));
        spanSelectList.setPreferredSize(new Dimension(400, 200));

        spanSelectList.setRequestFocusEnabled(true);
        butReset.setBackground(parent.buttonColor);
        butReset.setMaximumSize(new Dimension(75, 27));
        butReset.setMinimumSize(new Dimension(75, 27));
        butReset.setPreferredSize(new Dimension(75, 27));
        butReset.setHorizontalAlignment(SwingConstants.CENTER);
        butReset.setHorizontalTextPosition(SwingConstants.TRAILING);
        butReset.setText(parent.getProperty("ButtonReset"));
        butReset.setVerticalAlignment(SwingConstants.CENTER);
        butReset.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                butReset_actionPerformed();
            }
        });
        panFrontView.setLayout(paneLayout1);
        panFrontView.setBackground(parent.mainBackground);
        panFrontView.setMinimumSize(new Dimension(400, 200));
        panFrontView.setPreferredSize(new Dimension(400, 200));
        panFrontView.setRequestFocusEnabled(true);
        panFrontView.setToolTipText("");
        panTitle_0 = new PanelTitle(parent,
                                    parent.getProperty(
                                        "configCreateLdPanel_Title"));
        panTitle_1 = new PanelTitle(parent,
                                    parent.getProperty(
                                        "configCreateLdPanel_PhyDriveViewTitle"));
        panTitle_2 = new PanelTitle(parent,
                                    parent.getProperty(
                                        "configCreateLdPanel_SelectedDiskList"));
        panContent.setBackground(parent.mainBackground);
        panContent.setAlignmentX( (float) 0.5);
        panButton.setBackground(parent.mainBackground);
        panStripe.setBackground(parent.mainBackground);
        panInit.setBackground(parent.mainBackground);
        panInit.setMinimumSize(new Dimension(740, 33));
        panInit.setPreferredSize(new Dimension(555, 33));
        panSize.setBackground(parent.mainBackground);
        setBackground(parent.mainBackground);
        setPreferredSize(new Dimension(750, 520));
        this.setLayout(borderLayout1);
        verticalFlowLayout3.setAlignment(0);
        flaySize.setAlignment(FlowLayout.LEFT);
        verticalFlowLayout2.setAlignment(0);
        flayStripe.setAlignment(FlowLayout.LEFT);
        panInit.add(labInit, null);
        panInit.add(cboxInit, null);
        panInit.add(labAssign, null);
        panInit.add(cboxAssign, null);
        panStripe.add(labStripe, null);
        panStripe.add(cboxStripe, null);
        panStripe.add(labPolicy, null);
        panStripe.add(cboxPolicy, null);
        panOption.add(panSize, null);
        panOption.add(panStripe, null);
        panOption.add(panInit, null);
        panSize.add(labSize, null);
        panSize.add(txtSize, null);
        panSize.add(labLevel, null);
        panSize.add(cboxLevel, null);
        panContent.add(pan1, null);
        panContent.add(panOption, null);
        panContent.add(panButton, null);
        pan1.add(panFrontView,
                 new GridBagConstraints(0, 1, 1, 1, 0.5, 0.5
                                        , GridBagConstraints.CENTER,
                                        GridBagConstraints.BOTH,
                                        new Insets(10, 0, 0, 0), 0, 0));
        panFrontView.add(frontView,
                         new PaneConstraints("frontView", "frontView", "Root", 1.0f));
        pan1.add(spanSelectList,
                 new GridBagConstraints(1, 1, 1, 1, 0.5, 0.5
                                        , GridBagConstraints.CENTER,
                                        GridBagConstraints.BOTH,
                                        new Insets(10, 20, 0, 0), 0, 0));
        pan1.add(panTitle_1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER,
                GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
        pan1.add(panTitle_2, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER,
                GridBagConstraints.BOTH,
                new Insets(0, 20, 0, 0), 0, 0));
        spanSelectList.getViewport().add(tableSelectList, null);
        panButton.add(butOk, null);
        panButton.add(butReset, null);
        labLevel.setRequestFocusEnabled(true);
        labLevel.setText("           " +
                         parent.getProperty(
                             "configCreateLdPanel_RaidLevelLabel") + ": ");
        panButton.setMaximumSize(new Dimension(32767, 32767));
        panButton.setLayout(flayButton);
        flayButton.setAlignment(FlowLayout.CENTER);
        panStripe.setLayout(flayStripe);
        labPolicy.setToolTipText("");
        labPolicy.setText("           " +
                          parent.getProperty("WritePolicy_Label") + ": ");
        labInit.setText(parent.getProperty(
            "configCreateLdPanel_ExecuteInitLabel") + ": ");
        panSize.setLayout(flaySize);
        txtSize.setText("");
        txtSize.setHorizontalAlignment(SwingConstants.RIGHT);
        labSize.setText(parent.getProperty("configCreateLdPanel_DriveSizeLabel") +
                        ": ");
        labStripe.setText(parent.getProperty(
            "configCreateLdPanel_StripeSizeLabel") + ": ");
        labAssign.setText("           " +
                          parent.getProperty(
                              "configCreateLdPanel_AssignmentLabel") + ": ");
        txtSize.setMinimumSize(new Dimension(150, 23));
        txtSize.setPreferredSize(new Dimension(150, 23));
        cboxPolicy.addItem("Default");
        cboxPolicy.addItem(parent.getProperty("WritePolicy_WriteThrough"));
        cboxPolicy.addItem(parent.getProperty("WritePolicy_WriteBack"));
        cboxAssign.addItem(parent.getProperty("PrimaryController"));
        cboxAssign.addItem(parent.getProperty("SecondaryController"));
        cboxInit.addItem(parent.getProperty("configCreateLdPanel_ExecuteInit_OffLine"));
        cboxInit.addItem(parent.getProperty("configCreateLdPanel_ExecuteInit_OnLine"));
        // On-line init is preselected, and the combo stays disabled until a level that allows init
        // is chosen.
        cboxInit.setSelectedIndex(1);
        add(panContent, BorderLayout.CENTER);

        butOk.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                butOk_ActionPerformed(e);
            }
        });
        // Starts with the size, init and stripe editors locked. cboxLevel_actionPerformed unlocks
        // them once disks are chosen.
        txtSize.setEditable(false);
        cboxInit.setEnabled(false);
        cboxStripe.setEnabled(false);
        tabHeadHw = tableSelectList.getTableHeader();
        tabHeadHw.setBackground(parent.tableHeaderBackground);
        tabHeadHw.setForeground(parent.tableHeaderForeground);
        tabHeadHw.setReorderingAllowed(false);
        tableSelectList.setSelectionBackground(parent.selectedBackground);
        tableSelectList.setSelectionForeground(parent.selectedForeground);
        tableSelectList.setBackground(parent.tableRowBackground);
        tableSelectList.setForeground(parent.tableRowForeground);
        // the assignment choice depends on the controller redundancy status
        cboxAssign.setEnabled(false);
        cboxAssign.setVisible(false);
        labAssign.setVisible(false);
        // 0007 is an octal literal equal to 7, so both tests look at the low three bits of the
        // status. The controller choice is shown unless all three bits are set. It is enabled only
        // when they are neither all clear nor all set.
        if ( (parent.device.getRedundantStatus() & 0007) != 0x0007) {
          cboxAssign.setVisible(true);
          labAssign.setVisible(true);
        }
        if ( (parent.device.getRedundantStatus() & 0007) != 0x0000 &&
            (parent.device.getRedundantStatus() & 0007) != 0x0007) {
          cboxAssign.setEnabled(true);
        }
        initValue();
        frontView.revalidate();
        frontView.repaint();

    }

    /**
     * Handles left clicks on the front view's drive table, whose cells hold DummyDrive objects. A
     * free drive is added to or removed from the selected-disk table, and the pane is
     * recalculated.
     */
    static class MouseListenerOnDrives extends MouseInputAdapter {
        private final LdCreatePane pane;

        MouseListenerOnDrives(LdCreatePane pane) {
            this.pane = pane;
        }

        public void mouseClicked(MouseEvent e) {
            JTable table = (JTable) e.getSource();
            if (e.getButton() == MouseEvent.BUTTON1) {

                // The cell under the click supplies the drive. A click outside any cell gives row
                // or column -1.
                int row = table.rowAtPoint(new Point(e.getX(), e.getY()));
                int col = table.columnAtPoint(new Point(e.getX(), e.getY()));

                DummyDrive value = (DummyDrive)table.getValueAt(row, col);
                // Only a drive with logicalDriveID 0, which belongs to no logical drive, can be
                // picked. A drive already in one makes the front view clear the selection of that
                // whole logical drive.
                if(value.logicalDriveID==0){
                    // Drives whose status is not 1 are never added. Their selected flag is forced
                    // back to false so the view does not keep them marked.
                    if(value.status==1){
                        DefaultTableModel tableModel = (DefaultTableModel)pane.tableSelectList.getModel();
                        
                        // The drive's selected flag chooses the direction. false removes the first
                        // row whose slot text matches, and true appends a row of {slot, size},
                        // both as strings, because reInitValue and butOk_ActionPerformed cast the
                        // cells to String.
                        if(!value.selected){//remove
                            String selSlot = Integer.toString(value.slot);
                            int rowCount = tableModel.getRowCount();
                            for (int i = 0; i < rowCount; i++) {
                                String tableSlot = (String)tableModel.getValueAt (i, 0);
                                if (selSlot.equals (tableSlot)){
                                    tableModel.removeRow(i);
                                    break;
                                }
                            }
                        }else{
                            Vector rowData = new Vector();
                            rowData.add(Integer.toString(value.slot));
                            rowData.add(Long.toString(value.size));
                            tableModel.addRow(rowData);
                        }
                        pane.tableSelectList.setModel(tableModel);
                        tableModel.fireTableStructureChanged();
                        // Every change to the table is followed by reInitValue, so disks, the
                        // level list and maxSize always follow the table's rows.
                        pane.reInitValue();
                    }else{
                        value.selected=false;//regardless if selected.
                    }
                }else{
                    ArrayList lds = new ArrayList();
                    lds.add(new Integer(value.logicalDriveID));
                    pane.frontView.unSelectedLogicalDrives(lds);
                }
                
            }
        }
    }

    /**
     * A stripe combo that turns each device value into a label of a power of two kilobytes.
     */
    static class StripeComboBox extends MyComboBox {
        private final LdCreatePane pane;

        StripeComboBox(LdCreatePane pane) {
            this.pane = pane;
        }

        public void makeItemStrings() {
            itemStrings = new String[valueList.length];
            for (int i = 0; i < valueList.length; i++) {
                // Value v is shown as 2^(v-1) K. For example, v = 5 gives 1 << 4 = 16, so "16K",
                // and v = 8 gives "128K". The entry equal to defValue gets "(Default)" appended,
                // which initStripeComboBox looks for to preselect it.
                itemStrings[i] = (1 << (valueList[i] - 1)) + "K";
                if (valueList[i] == defValue) {
                    itemStrings[i] = itemStrings[i] + "(Default)";
                }
            }
        }
    }

    /**
     * Copies every table row into disks as {slot, size} and clears the level and size state. It
     * then rebuilds the level list and size field from the new disks. Every table change runs
     * through here.
     */
    private void reInitValue() {
        DefaultTableModel tableModel = (DefaultTableModel)tableSelectList.getModel();
        disks.clear();
        for (int i = 0; i < tableModel.getRowCount(); i++) {
            String[] disk = new String[2];//just slot & size
            for (int j = 0; j<2; j++) {
                disk[j] = (String) tableModel.getValueAt(i, j);
            }
            disks.add(disk);
        }
        raidLevel = 0;
        ridx = -1;
        maxSize = 0;
        initLevel();
        initSize();
        frontView.revalidate();
        frontView.repaint();
        // Re-adding the title to NORTH on every call keeps it in place. A component already in
        // this container is moved rather than added twice, and BorderLayout keeps one component
        // per region.
        add(panTitle_0,BorderLayout.NORTH);
    }

    /**
     * Reacts to the navigation tree. When the chosen node's user object equals the
     * configCreateLdString text, the same text used for rootNode, it swaps this pane into the main
     * action view.
     */
    class NaviTreeSelectionListener implements TreeSelectionListener {
        public void valueChanged(TreeSelectionEvent e) {
            JTree naviTree = (JTree) e.getSource();
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) naviTree.
                getLastSelectedPathComponent();
            // No node is selected when the selection is cleared, and such events are ignored.
            if (node == null) {
                return;
            }
            if (node.getUserObject().equals(parent.getProperty(
                "configCreateLdString"))) {
                parent.actionViewPane.getViewport().removeAll();
                parent.actionViewPane.getViewport().add(LdCreatePane.this);

                // Resets before showing fresh defaults, so rows left from an earlier visit are
                // removed and the front view's drive marks are cleared.
                butReset_actionPerformed();
                initValue();
            }
        }
    }
}
