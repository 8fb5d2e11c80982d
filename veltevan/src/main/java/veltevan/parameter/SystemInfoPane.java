/*
 * Builds the system-information pane for the navigation tree: a title, the controller's facts and
 * a read-only table of enclosure device readings. The owner takes getRootNode and
 * getTreeSelectionListener to add the node and listen for selections. Selecting that node makes
 * initData read the facts and readings again and puts the pane into the frame's action view. Demo
 * mode fills the table with fixed rows instead of querying the device.
 */
package veltevan.parameter;

import autoraidclass.SAFTE.SAFTEDevice;
import autoraidclass.SAFTE.SAFTEUnit;

import com.borland.jbcl.control.GroupBox;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;

import veltevan.DummyParameter;
import veltevan.MainFrame;
import veltevan.view.layout.PanelTitle;

/**
 * Monitoring > system information: the controller's facts and the readings of the enclosure
 * units' devices (drive slots left out), read anew each time the pane is shown.
 */
public class SystemInfoPane extends JPanel {
    /**
     * Row labels, index-matched with the facts array built in initData; adding a fact needs both
     * to change together.
     */
    static final String[] FACT_KEYS = { "CtlrName", "SysInfoCpuType", "SysInfoCacheSize", "SysInfoFwVersion",
        "SysInfoBrVersion", "SysInfoSerialNumber", "CtlrUniqueID" };
    /** The demo device's enclosure has no device readings, so it shows these. */
    static final String[][] DEMO_SENSORS = {
        { "ES F16F-R2A2A", "CPU Temperature Sensor", "41.5 C", "OK" },
        { "ES F16F-R2A2A", "+3.3V Voltage Sensor", "3.37 V", "OK" },
        { "ES F16F-R2A2A", "+12V Voltage Sensor", "12.38 V", "OK" },
        { "ES F16F-R2A2A", "Power Supply 0", "", "OK" },
        { "ES F16F-R2A2A", "Cooling Fan 0", "", "OK" } };

    MainFrame parent;
    PanelTitle panTitle;
    DefaultMutableTreeNode rootNode;
    NaviTreeSelectionListener treeListener;
    VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
    VerticalFlowLayout verticalFlowLayout2 = new VerticalFlowLayout();
    GroupBox controllerBox = new GroupBox();
    JLabel[] labFacts = new JLabel[FACT_KEYS.length];
    JScrollPane sensorPane = new JScrollPane();
    DefaultTableModel tableModel = new DefaultTableModel();
    /**
     * Cells can't be edited, so the table only displays readings.
     */
    JTable sensorTable = new JTable(tableModel) {
        public boolean isCellEditable(int row, int col) {
            return false;
        }
    };

    public SystemInfoPane(MainFrame parent) {
        this.parent = parent;
        try {
            // init must run first because jbInit adds panTitle. jbInit must come before initData,
            // which writes into the labels jbInit creates.
            init();
            jbInit();
            initData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public DefaultMutableTreeNode getRootNode() {
        return rootNode;
    }

    public TreeSelectionListener getTreeSelectionListener() {
        return treeListener;
    }

    void init() {
        rootNode = new DefaultMutableTreeNode(parent.getProperty("arraySystemInfoString"));
        panTitle = new PanelTitle(parent, parent.getProperty("arraySystemInfoString"));
        treeListener = new NaviTreeSelectionListener();
    }

    void initData() {
        DummyParameter.ControllerParameter ctlr = parent.device.ctlrParameter.controllerParam;
        // Same order as FACT_KEYS, so label i shows fact i.
        String[] facts = { ctlr.getControllerName(), ctlr.getCputype(), ctlr.getCacheSize(), ctlr.getFwVersion(),
            ctlr.getBrVersion(), ctlr.getSerialNumber(), ctlr.getUniqueID() };
        for (int i = 0; i < facts.length; i++) {
            labFacts[i].setText(facts[i]);
        }
        // Columns and rows are built anew on each call, and setDataVector replaces the whole
        // table, so nothing from an earlier reading stays.
        Vector columns = new Vector();
        columns.add(parent.getProperty("SysInfoColumnUnit"));
        columns.add(parent.getProperty("SysInfoColumnDevName"));
        columns.add(parent.getProperty("SysInfoColumnCurrentValue"));
        columns.add(parent.getProperty("SysInfoColumnStatus"));
        Vector rows = new Vector();
        if (parent.dummyMode) {
            for (int i = 0; i < DEMO_SENSORS.length; i++) {
                // Each demo row gets its own Vector, since the table model takes rows as Vectors.
                rows.add(new Vector(Arrays.asList(DEMO_SENSORS[i])));
            }
        } else {
            // Each map entry is one enclosure unit: the key is the unit and the value is the list
            // of its devices. Rows follow that order.
            for (Iterator units = parent.device.realDevice.SAFTEDevices.entrySet().iterator(); units.hasNext();) {
                Map.Entry unit = (Map.Entry) units.next();
                for (Iterator i = ((ArrayList) unit.getValue()).iterator(); i.hasNext();) {
                    SAFTEDevice dev = (SAFTEDevice) i.next();
                    // Devices with type code 17 get no row and are not queried.
                    if (dev.typeCode == 17) {
                        continue;
                    }
                    // Each device's status is read before its row is built. A failing read is
                    // ignored, and the row shows whatever values the device object already holds.
                    try {
                        parent.device.realDevice.getDeviceStatus(dev);
                    } catch (Exception ex) {
                    }
                    Vector row = new Vector();
                    // The unit column shows the unit's logical ID with surrounding spaces trimmed.
                    row.add(((SAFTEUnit) unit.getKey()).logicalUnitIDString.trim());
                    row.add(dev.deviceString);
                    row.add(dev.getDeviceValueString());
                    row.add(dev.getStatusString());
                    rows.add(row);
                }
            }
        }
        tableModel.setDataVector(rows, columns);
    }

    void jbInit() throws Exception {
        this.setLayout(verticalFlowLayout1);
        this.setBackground(parent.mainBackground);
        controllerBox.setLabel(parent.getProperty("cfgParaPaneController"));
        controllerBox.setLayout(verticalFlowLayout2);
        controllerBox.setBackground(parent.secondBackground);
        for (int i = 0; i < labFacts.length; i++) {
            labFacts[i] = new JLabel();
            controllerBox.add(CfgParameterPane.paramRow(parent, FACT_KEYS[i], labFacts[i]), null);
        }
        sensorTable.setRowHeight(20);
        sensorTable.getTableHeader().setReorderingAllowed(false);
        sensorTable.getTableHeader().setBackground(parent.tableHeaderBackground);
        sensorTable.getTableHeader().setForeground(parent.tableHeaderForeground);
        sensorTable.setBackground(parent.tableRowBackground);
        sensorTable.setForeground(parent.tableRowForeground);
        sensorPane.getViewport().setBackground(parent.mainBackground);
        sensorPane.setPreferredSize(new Dimension(541, 220));
        sensorPane.getViewport().add(sensorTable, null);
        this.add(panTitle, null);
        this.add(controllerBox, null);
        this.add(sensorPane, null);
    }

    /**
     * Shows this pane, read anew, in the action view when its node is selected.
     */
    class NaviTreeSelectionListener implements TreeSelectionListener {
        public void valueChanged(TreeSelectionEvent e) {
            JTree naviTree = (JTree) e.getSource();
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) naviTree.getLastSelectedPathComponent();
            if (node == null) {
                return;
            }
            // The node is matched by its user object, the same property string given to rootNode,
            // so only this pane's node triggers the switch.
            if (node.getUserObject().equals(parent.getProperty("arraySystemInfoString"))) {
                // Readings are refreshed before the pane replaces whatever the action view showed.
                initData();
                parent.actionViewPane.getViewport().removeAll();
                parent.actionViewPane.getViewport().add(SystemInfoPane.this);
                repaint();
            }
        }
    }
}
