/*
 * Shows a table of a controller's temperature and voltage sensors with their current reading, low
 * and high thresholds and status, and lets the user open a threshold dialog for the clicked row.
 * Rows come either from the live device map in setTableData or, in the parent's dummy mode, from a
 * fixed string table. Model cells hold the unit and sensor objects, and the shared MyTableRenderer
 * reads value, thresholds and status straight from those objects each time a cell is painted.
 * While the panel is in a showing hierarchy, a background loop re-polls every listed sensor about
 * every five seconds and asks the table to repaint. The ancestor listener starts that loop on add
 * and stops it on removal through threadContinue and sysThread.
 */
package veltevan.parameter;

import autoraidclass.SAFTE.SAFTEDevice;
import autoraidclass.SAFTE.SAFTEUnit;
import autoraidclass.SAFTE.TemperatureSensor;
import autoraidclass.SAFTE.VoltageSensor;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.tree.DefaultMutableTreeNode;

import veltevan.MainFrame;

import tool.SwingWorker;

/**
 * The constructor reads the parent's properties, colours and, unless dummyMode is set, its device
 * map, so all of these must be ready before the panel is built.
 */
public class ThresholdPanel extends JPanel {
    BorderLayout borderLayout1;
    BorderLayout borderLayout2;

    MainFrame parent;
    FlowLayout flowLayout1 = new FlowLayout();
    FlowLayout flowLayout2 = new FlowLayout();
    /**
     * Handed out through getTreeSelectionListener; it swaps this panel into the parent's view pane
     * when a node with rootNode's label is selected.
     */
    NaviTreeSelectionListener treeListener;
    /**
     * Labelled with the arraySystemInfoString property; the listener matches selections by that
     * label, not by node identity.
     */
    DefaultMutableTreeNode rootNode;
    JScrollPane systemInfoPane;
    JTable jTable1;
    TitledBorder titledBorder1;
    DefaultTableModel tableModel;
    JTableHeader tabHead;
    /**
     * In real mode these hold the column titles and the row vectors given to the model, each row
     * being unit, sensor, value text, two empty threshold cells and status text; the refresh loop
     * reads element 1 of each row. Both stay null in dummy mode.
     */
    Vector tableColumn;
    Vector tableData;
    /**
     * Written on the event thread by the ancestor listener and read by the refresh loop, hence
     * volatile; false ends the loop at its next check.
     */
    volatile boolean threadContinue;

    /**
     * Built by setTableData and used only as the Runnable of a fresh Thread at each showing, never
     * started itself; it stays null in dummy mode, so the thread started then does no work.
     */
    SystemInfoThread sysInfoThread;
    /** The thread started at the last showing; the loop of an earlier one ends at its next pass. */
    volatile Thread sysThread;


    VerticalFlowLayout verticalFlowLayout1;

    ThresholdOptionDlg thresholdDlg;
    MyTableRenderer tableRenderer;

    /**
     * Any exception while building is printed and swallowed, so a failure in jbInit leaves a panel
     * with a partly set-up table instead of failing the caller.
     */
    public ThresholdPanel(MainFrame parent) {
        borderLayout1 = new BorderLayout();
        borderLayout2 = new BorderLayout();
        systemInfoPane = new JScrollPane();
        verticalFlowLayout1 = new VerticalFlowLayout();

        threadContinue = false;

        this.parent = parent;
        try {
            init();
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * selObj is the row's column-1 value: the SAFTEDevice in real mode, or the sensor name string
     * in dummy mode.
     */
    private void editThreadhold_ActionPerformed(Object selObj) {
        thresholdDlg.show(selObj);
    }

    public DefaultMutableTreeNode getRootNode() {
        return rootNode;
    }

    public TreeSelectionListener getTreeSelectionListener() {
        return treeListener;
    }

    /**
     * Builds only the tree-facing pieces; no table or device access happens here.
     */
    public void init() {
        rootNode = new DefaultMutableTreeNode(parent.getProperty("arraySystemInfoString"));
        treeListener = new NaviTreeSelectionListener();
    }

    void jTable1_mouseClicked(MouseEvent e) {
        // Selecting the cell under the pointer first makes the menu act on that row whichever
        // mouse button was used.
        int index = jTable1.rowAtPoint(new Point(e.getX(), e.getY()));
        int col = jTable1.columnAtPoint(new Point(e.getX(), e.getY()));
        jTable1.changeSelection(index, col, false, false);
        // The test reads the table's selection rather than index, since index is -1 for a click
        // outside the rows.
        if (jTable1.getSelectedRow() >= 0) {
            // The parent's command menu is hidden, emptied and refilled so it holds only the
            // threshold item for the row just clicked.
            parent.mnuCmd.setVisible(false);
            parent.mnuCmd.removeAll();

            DefaultTableModel tableModel = (DefaultTableModel) jTable1.getModel();
            // Final so both menu listeners below can capture it.
            final Object selObj = tableModel.getValueAt(jTable1.getSelectedRow(), 1);
            // A demo row holds the sensor's name where a device row holds the sensor.
            String sensorName = selObj instanceof SAFTEDevice ? ((SAFTEDevice) selObj).deviceString : selObj.toString();

            // The property text's #TriggerType# placeholder is replaced by the sensor name, e.g. a
            // "+5V Voltage Sensor" row puts that name into the menu text.
            JMenuItem mnuItem = new JMenuItem(parent.getProperty("configurationParameterTriggerThresholdMenu").replaceAll("#TriggerType#", sensorName));
            mnuItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    editThreadhold_ActionPerformed(selObj);
                }
            });
            parent.mnuCmd.add(mnuItem);

            parent.mnuCmd.setVisible(true);

            // A right click, or any click on the narrow icon column, also pops up a context menu
            // with the same item at the pointer.
            if (e.getButton() == MouseEvent.BUTTON3 || col == 0) {
                JPopupMenu mnu = new JPopupMenu();

                mnuItem = new JMenuItem(parent.getProperty("configurationParameterTriggerThresholdMenu").replaceAll("#TriggerType#", sensorName));
                mnuItem.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        editThreadhold_ActionPerformed(selObj);
                    }
                });
                mnu.add(mnuItem);

                mnu.show(e.getComponent(), e.getX(), e.getY());
            }
        }
    }

    void jbInit() throws Exception {
        // No cell is editable, so clicks only select rows and drive the menus.
        jTable1 = new JTable() {
            public boolean isCellEditable(int row, int col) {
                return false;
            }
        };

        titledBorder1 = new TitledBorder("");
        this.setLayout(borderLayout1);
        systemInfoPane.getViewport().setBackground(parent.mainBackground);
        systemInfoPane.setBorder(null);
        systemInfoPane.setMinimumSize(new Dimension(67, 320));
        systemInfoPane.setPreferredSize(new Dimension(541, 320));
        jTable1.setBorder(BorderFactory.createRaisedBevelBorder());
        jTable1.setRowSelectionAllowed(true);
        jTable1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                jTable1_mouseClicked(e);
            }
        });
        jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jTable1.getTableHeader().setReorderingAllowed(false);
        this.setBackground(parent.mainBackground);

        this.setMinimumSize(new Dimension(226, 400));
        this.setPreferredSize(new Dimension(226, 400));
        // ancestorAdded and ancestorRemoved start and stop the refresh loop as the panel enters or
        // leaves the hierarchy, e.g. when the tree listener swaps it into the view pane.
        this.addAncestorListener(new AncestorListener() {
            public void ancestorMoved(AncestorEvent e) {
            }

            public void ancestorAdded(AncestorEvent e) {
                this_ancestorAdded(e);
            }

            public void ancestorRemoved(AncestorEvent e) {
                this_ancestorRemoved(e);
            }
        });
        this.add(systemInfoPane, java.awt.BorderLayout.CENTER);
        systemInfoPane.getViewport().add(jTable1, null);

        // Column 0 has a blank title because it only shows the unit icon; indexes 0 to 5 match the
        // row layout built in setTableData and the renderer's column switch.
        String columns[] = new String[6];
        columns[0] = " ";
        columns[1] = parent.getProperty("SysInfoColumnDevName");
        columns[2] = parent.getProperty("SysInfoColumnCurrentValue");
        columns[3] = parent.getProperty("SysInfoColumnMinValue");
        columns[4] = parent.getProperty("SysInfoColumnMaxValue");
        columns[5] = parent.getProperty("SysInfoColumnStatus");

        // Plain strings with empty threshold cells; the renderer draws icons from these strings
        // and nothing here is polled.
        String dummyData[][] = {
                {"Controller", "CPU Temperature Sensor", "41.5 C", "", "", "Temperature within safe range"},
                {"Controller", "Board1 Temperature Sensor", "50.0 C", "", "", "Temperature within safe range"},
                {"Controller", "+3.3V Voltage Sensor", "3.368 V", "", "", "Voltage within acceptable range"},
                {"Controller", "+5V Voltage Sensor", "5.126 V", "", "", "Voltage within acceptable range"},
                {"Controller", "+12V Voltage Sensor", "12.381 V", "", "", "Voltage within acceptable range"}
        };

        tableModel = ((DefaultTableModel) jTable1.getModel());
        // Real mode keeps its own column and row vectors so the refresh loop can reach the sensor
        // objects later.
        if (!parent.dummyMode) {
            tableColumn = new Vector();
            tableData = new Vector();
            tableColumn.clear();
            tableData.clear();

            for (int i = 0; i < columns.length; i++)
                tableColumn.addElement(columns[i]);

            setTableData();
        } else {
            // Same order as setTableData, data first and then widths and renderers; columns 3 and
            // 4 keep the default renderer and show their empty strings.
            tableModel.setDataVector(dummyData, columns);
            tableRenderer = new MyTableRenderer(this);
            jTable1.getColumnModel().getColumn(0).setMaxWidth(32);
            jTable1.getColumnModel().getColumn(0).setMinWidth(32);
            jTable1.getColumnModel().getColumn(0).setPreferredWidth(32);
            jTable1.getColumnModel().getColumn(0).setCellRenderer(tableRenderer);
            jTable1.getColumnModel().getColumn(1).setCellRenderer(tableRenderer);
            jTable1.getColumnModel().getColumn(2).setCellRenderer(tableRenderer);
            jTable1.getColumnModel().getColumn(5).setCellRenderer(tableRenderer);
        }

        jTable1.setRowHeight(20);
        tabHead = jTable1.getTableHeader();
        tabHead.setBackground(parent.tableHeaderBackground);
        tabHead.setForeground(parent.tableHeaderForeground);
        jTable1.setBackground(parent.tableRowBackground);
        jTable1.setForeground(parent.tableRowForeground);

        thresholdDlg = new ThresholdOptionDlg(parent);
    }

    /**
     * Walks the parent device's SAFTEDevices map, whose keys are units and whose values are lists
     * of devices, keeping only sensors of units with typeCode 2, the code the renderer labels as a
     * controller.
     */
    private void setTableData() {
        Vector row;
        Object units[] = parent.device.realDevice.SAFTEDevices.keySet().toArray();
        for (int i = 0; i < units.length; i++) {
            if (((SAFTEUnit) units[i]).typeCode != 2)
                continue;
            Iterator itr = ((ArrayList) parent.device.realDevice.SAFTEDevices.get(units[i])).iterator();
            while (itr.hasNext()) {
                SAFTEDevice dev = (SAFTEDevice) itr.next();
                try {
                    // Polls each device before the filter so its value string is current; a
                    // failure is ignored and the device is judged on whatever it held before.
                    parent.device.realDevice.getDeviceStatus(dev);
                } catch (Exception ex) {
                }
                // Keeps typeCode 3 and 5 devices, which the renderer reads as TemperatureSensor
                // and VoltageSensor, unless the name starts with the bare prefix: "CPU Temperature
                // Sensor" passes, "Temperature Sensor 2" is dropped; a sensor with an empty value
                // string is also left out.
                if ((dev.typeCode == 3 && !dev.deviceString.startsWith("Temperature Sensor"))
                        || (dev.typeCode == 5 && !dev.deviceString.startsWith("Voltage Sensor"))) {
                    if (dev.getDeviceValueString().equals(""))
                        continue;
                    row = new Vector();
                    row.addElement(units[i]);
                    row.addElement(dev);
                    row.addElement(dev.getDeviceValueString());
                    // Threshold cells stay empty in the model; the renderer fills them from the
                    // sensor at paint time.
                    row.addElement("");
                    row.addElement("");
                    row.addElement(dev.getStatusString());
                    tableData.addElement(row);
                }
            }
        }

        // Replacing the data vector rebuilds the column model, which is why renderers and widths
        // are set only afterwards.
        tableModel.setDataVector(tableData, tableColumn);
        tableRenderer = new MyTableRenderer(this);

        // The icon column is pinned to 32 pixels and the value and two threshold columns to 100
        // each, leaving name and status to share the rest.
        jTable1.getColumnModel().getColumn(0).setMaxWidth(32);
        jTable1.getColumnModel().getColumn(0).setMinWidth(32);
        jTable1.getColumnModel().getColumn(0).setPreferredWidth(32);

        jTable1.getColumnModel().getColumn(0).setCellRenderer(tableRenderer);
        jTable1.getColumnModel().getColumn(1).setCellRenderer(tableRenderer);

        jTable1.getColumnModel().getColumn(2).setCellRenderer(tableRenderer);
        jTable1.getColumnModel().getColumn(2).setMaxWidth(100);
        jTable1.getColumnModel().getColumn(2).setMinWidth(100);
        jTable1.getColumnModel().getColumn(2).setPreferredWidth(100);

        jTable1.getColumnModel().getColumn(3).setCellRenderer(tableRenderer);
        jTable1.getColumnModel().getColumn(3).setMaxWidth(100);
        jTable1.getColumnModel().getColumn(3).setMinWidth(100);
        jTable1.getColumnModel().getColumn(3).setPreferredWidth(100);

        jTable1.getColumnModel().getColumn(4).setCellRenderer(tableRenderer);
        jTable1.getColumnModel().getColumn(4).setMaxWidth(100);
        jTable1.getColumnModel().getColumn(4).setMinWidth(100);
        jTable1.getColumnModel().getColumn(4).setPreferredWidth(100);

        jTable1.getColumnModel().getColumn(5).setCellRenderer(tableRenderer);
        // Created only after tableData is complete, since the loop walks it; the one instance is
        // reused as the Runnable for every showing.
        sysInfoThread = new SystemInfoThread(this);
    }

    /**
     * Each showing makes a new Thread over the same runnable, since a Thread can be started only
     * once; writing sysThread here makes any loop from an earlier showing exit at its next check,
     * so only the newest keeps going.
     */
    void this_ancestorAdded(AncestorEvent e) {
        threadContinue = true;
        // The local copy lets the worker start exactly this thread even if the field changes
        // before construct runs.
        final Thread sysThread = this.sysThread = new Thread(sysInfoThread);
        // start the periodic status refresh off the event thread
        SwingWorker worker = new SwingWorker() {
            public Object construct() {
                sysThread.start();
                return null;
            }
        };
        worker.start();
    }

    /**
     * Only clears the flag; a loop still sleeping finishes that pass, polling and repainting once
     * more, before it sees the flag and ends.
     */
    void this_ancestorRemoved(AncestorEvent e) {
        threadContinue = false;
    }

    /**
     * Compares the selected node's user object with the same property text rootNode was built
     * from, so any node carrying that label brings this panel up.
     */
    class NaviTreeSelectionListener implements TreeSelectionListener {
        public void valueChanged(TreeSelectionEvent e) {
            JTree naviTree = (JTree) e.getSource();

            DefaultMutableTreeNode node = (DefaultMutableTreeNode)
                    naviTree.getLastSelectedPathComponent();
            if (node == null)
                return;

            if (node.getUserObject().equals(parent.getProperty("arraySystemInfoString"))) {
                // Emptying the viewport drops whatever panel was shown; adding this one into the
                // showing view fires its ancestorAdded, which starts polling.
                parent.actionViewPane.getViewport().removeAll();
                parent.actionViewPane.getViewport().add(ThresholdPanel.this);
                ThresholdPanel.this.repaint();
            }
        }
    }

    /**
     * Though it extends Thread it is never started itself; it runs as the target of the Thread
     * made in this_ancestorAdded, so Thread.currentThread() inside run is that wrapper and matches
     * panel.sysThread.
     */
    static class SystemInfoThread extends Thread {
        private final ThresholdPanel panel;

        SystemInfoThread(ThresholdPanel panel) {
            this.panel = panel;
        }

        public void run() {
            // Both conditions are checked only at the top of each pass, and each pass sleeps
            // first, so the first poll comes about five seconds after the panel is shown.
            while (panel.threadContinue && panel.sysThread == Thread.currentThread()) {
                try {
                    // sleep is static and pauses the running wrapper thread; an interrupt only
                    // cuts the wait short.
                    this.sleep(5000);
                } catch (InterruptedException ex) {
                }

                // Re-polls each listed sensor in place; rows are not replaced, and a sensor whose
                // poll throws keeps its old values.
                for (int i = 0; i < panel.tableData.size(); i++) {
                    try {
                        panel.parent.device.realDevice.getDeviceStatus((SAFTEDevice) ((Vector) panel.tableData.elementAt(i)).elementAt(1));
                    } catch (Exception ex) {
                    }
                }
                // The change notice is posted to the event thread, where Swing models must be
                // touched; the renderer then re-reads value, thresholds and status from the polled
                // sensors, so the stale value and status strings in the model never show.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        panel.tableModel.fireTableDataChanged();
                    }
                });
            }
        }
    }

    /**
     * One shared label renders columns 0 to 5 in real mode and 0, 1, 2 and 5 in dummy mode, so
     * icon and tooltip are reset for each cell before styling.
     */
    static class MyTableRenderer extends DefaultTableCellRenderer {
        private final ThresholdPanel panel;

        MyTableRenderer(ThresholdPanel panel) {
            this.panel = panel;
        }

        public Component getTableCellRendererComponent(JTable table, Object value,
                                                       boolean isSelected, boolean hasFocus, int row, int column) {

            // The superclass call sets text from value plus selection colours; the branches below
            // then override text, icon and tooltip.
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            // Every dummy cell gets the controller tooltip, column 0 the controller icon, and
            // column 1 an icon picked by a case-insensitive word in the name, e.g. "+5V Voltage
            // Sensor" contains "voltage"; other columns keep their string.
            if (panel.parent.dummyMode) {
                setIcon(null);
                setToolTipText(panel.parent.getProperty("SAFTEUnit_Controller"));

                if (column == 0)
                    setIcon(panel.parent.getImageIcon("SAFTEUnit_Controller"));
                if (column == 1) {
                    if (value.toString().toLowerCase().indexOf("fan") >= 0) {
                        setIcon(panel.parent.getImageIcon("SAFTEDevice_Fan"));
                    } else if (value.toString().toLowerCase().indexOf("temperature") >= 0) {
                        setIcon(panel.parent.getImageIcon("SAFTEDevice_Temperature"));
                    } else if (value.toString().toLowerCase().indexOf("voltage") >= 0) {
                        setIcon(panel.parent.getImageIcon("SAFTEDevice_VoltageSensor"));
                    } else if (value.toString().toLowerCase().indexOf("battery") >= 0) {
                        setIcon(panel.parent.getImageIcon("SAFTEDevice_Battery"));
                    }
                }
            } else {
                // Columns 0 and 1 of every real row hold the unit and the sensor, so any cell can
                // reach them; the unit's tooltip shows over the whole row.
                SAFTEUnit unit = (SAFTEUnit) panel.jTable1.getValueAt(row, 0);
                SAFTEDevice dev = (SAFTEDevice) panel.jTable1.getValueAt(row, 1);

                setIcon(null);
                if (unit.typeCode == 2)
                    setToolTipText(panel.parent.getProperty("SAFTEUnit_Controller"));
                else if (unit.typeCode == 4)
                    setToolTipText(panel.parent.getProperty("SAFTEUnit_SES") + " - " + panel.parent.getProperty("SAFTEUnit_SES_ChannelNo") + ":" + unit.channelNum + ", " + panel.parent.getProperty("SAFTEUnit_SES_DeviceId") + ":" + unit.deviceID);
                else if (unit.typeCode == 3)
                    setToolTipText(panel.parent.getProperty("SAFTEUnit_I2C"));
                else if (unit.typeCode == 1)
                    setToolTipText(panel.parent.getProperty("SAFTEUnit_SAFTE"));

                if (column == 0) {
                    if (unit.typeCode == 2)
                        setIcon(panel.parent.getImageIcon("SAFTEUnit_Controller"));
                    else if (unit.typeCode == 4)
                        setIcon(panel.parent.getImageIcon("SAFTEUnit_SES"));
                    else if (unit.typeCode == 3)
                        setIcon(panel.parent.getImageIcon("SAFTEUnit_I2C"));
                    else if (unit.typeCode == 1)
                        setIcon(panel.parent.getImageIcon("SAFTEUnit_SAFTE"));
                } else if (column == 1) {
                    // The name cell shows deviceString rather than the object's toString, with an
                    // icon chosen by device typeCode; codes without a branch get no icon.
                    setText(dev.deviceString);
                    if (dev.typeCode == 1)
                        setIcon(panel.parent.getImageIcon("SAFTEDevice_PowerSupply"));
                    else if (dev.typeCode == 2)
                        setIcon(panel.parent.getImageIcon("SAFTEDevice_Fan"));
                    else if (dev.typeCode == 3)
                        setIcon(panel.parent.getImageIcon("SAFTEDevice_Temperature"));
                    else if (dev.typeCode == 4)
                        setIcon(panel.parent.getImageIcon("SAFTEDevice_UPS"));
                    else if (dev.typeCode == 5)
                        setIcon(panel.parent.getImageIcon("SAFTEDevice_VoltageSensor"));
                    else if (dev.typeCode == 6)
                        setIcon(panel.parent.getImageIcon("SAFTEDevice_CurrentSensor"));
                    else if (dev.typeCode == 7)
                        setIcon(panel.parent.getImageIcon("SAFTEDevice_TempOutOfRange"));
                    else if (dev.typeCode == 8)
                        setIcon(panel.parent.getImageIcon("SAFTEDevice_Door"));
                    else if (dev.typeCode == 10)
                        setIcon(panel.parent.getImageIcon("SAFTEDevice_Speaker"));
                    else if (dev.typeCode == 11)
                        setIcon(panel.parent.getImageIcon("SAFTEDevice_Battery"));
                    else if (dev.typeCode == 17)
                        setIcon(panel.parent.getImageIcon("SAFTEDevice_Slot"));
                } else if (column == 2) {
                    // Read from the sensor at paint time, so the value follows the latest poll.
                    setText(dev.getDeviceValueString());
                } else if (column == 3 || column == 4) {
                    float Value = 0.0f;
                    SAFTEDevice sensor = (SAFTEDevice) table.getValueAt(row, 1);
                    String unitString = null;

                    // Rows only hold typeCode 3 or 5 sensors, so anything not typeCode 5 is read
                    // as a TemperatureSensor.
                    if (sensor.typeCode == 5) {
                        if (column == 3)
                            Value = ((VoltageSensor) sensor).getCurLowVoltageThreshold();
                        else if (column == 4)
                            Value = ((VoltageSensor) sensor).getCurHighVoltageThreshold();
                        unitString = " V";
                    } else {
                        if (column == 3)
                            Value = ((TemperatureSensor) sensor).getCurLowTemperatureThreshold();
                        else if (column == 4)
                            Value = ((TemperatureSensor) sensor).getCurHighTemperatureThreshold();
                        unitString = " C";
                    }
                    // A threshold of -1.0 shows the Disabled property text; any other value is
                    // printed with its unit, e.g. 3.1f as "3.1 V" or 60.0f as "60.0 C".
                    if (Value == -1.0f)
                        setText(panel.parent.getProperty("Disabled"));
                    else
                        setText(Value + unitString);
                } else if (column == 5)
                    setText(dev.getStatusString());
            }

            return this;
        }
    }
}
