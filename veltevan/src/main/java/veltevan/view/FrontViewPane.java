/*
 * Builds a tabbed Swing panel that shows each enclosure's drives as a grid of drive images: tab 0
 * is titled "RAID" and each later tab is a JBOD. init copies the device's drives, sorted by slot,
 * into disks[tab][row][col] and builds one read-only table per non-empty tab, whose cells are the
 * DummyDrive objects themselves, drawn by one shared renderer. Selection and color live on the
 * DummyDrive objects, so the tables, the renderer, the click handler and the select/unselect
 * methods all share that state. The public setters only change these flags, so the tables show the
 * change only after a repaint or refresh().
 */
package veltevan.view;

import com.borland.jbcl.layout.PaneConstraints;
import com.borland.jbcl.layout.PaneLayout;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.border.TitledBorder;
import javax.swing.event.MouseInputAdapter;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import veltevan.DummyDrive;
import veltevan.MainFrame;

public class FrontViewPane extends JPanel {

    JTabbedPane jTabbedPane = new JTabbedPane();
    PaneLayout paneLayout1 = new PaneLayout();
    TitledBorder titledBorder1;
    FlowLayout flayViewPane = new FlowLayout();
    MainFrame parent;
    /**
     * Indexed [tab][row][col] and shared by every method below; rows and columns per tab come from
     * the device's numOfRow and numOfCol.
     */
    DummyDrive[][][] disks;
    JPanel[] rearviewPane;
    JTable[] driveTables;
    String[] tabTitle;
    /**
     * Grouping mode read by setDriveGroup and by the click handler: 0 plain, 1 and 2 color per
     * logical drive or logical volume, 3 to 6 highlight one kind of drive.
     */
    int mode = 0;
    /**
     * Maps a logical drive or logical volume id to its color index; setDriveGroup clears and
     * rebuilds it on each call.
     */
    HashMap groupMap = new HashMap();
    boolean rearVisible=false;
    /**
     * When false, the renderer draws no selection frame and setDriveGroup marks no drives as
     * selected, though clicks still toggle the flags.
     */
    public boolean showSelected = true;
    /**
     * When false, each click first clears every selection, so only the clicked drive or group
     * stays selected.
     */
    public boolean multiSelected = true;
    MyTableCellRender tableRender;
    MyTableModel [] tableModels;

    /**
     * The order matters: init fills disks, which setDriveGroup walks, and jbInit then adds the
     * finished tabs. An exception at any step is only printed, which leaves a partly built panel.
     */
    public FrontViewPane(MainFrame parent, boolean rearVisible) {
        try {
            this.parent = parent;
            this.rearVisible=rearVisible;
            init();
            setDriveGroup(mode);
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public FrontViewPane(MainFrame parent) {
            this(parent,false);
    }

    /**
     * Tabs whose grid has no rows get no table, so null entries are skipped.
     */
    public void addMouseListenerOnDrives(MouseInputAdapter ada) {
        for (int i = 0; i < driveTables.length; i++) {
            if (driveTables[i] != null) {
                driveTables[i].addMouseListener(ada);
            }
        }
    }

    /**
     * Equals the device's numOfTab, since transferToDisksArray sizes disks from it.
     */
    public int getNumOfViews() {
        return disks.length;
    }

    private void init() {
        // Must run first, because every array below is sized from disks.length.
        transferToDisksArray(parent.device.drives.values());
        tableRender = new MyTableCellRender(this);
        driveTables = new JTable[disks.length];
        tableModels = new MyTableModel[disks.length];
        rearviewPane = new JPanel[disks.length];
        Vector titles = new Vector(disks.length);
        titles.addElement("RAID");
        // Tab i takes its channel and ID from JBODs entry i-1 (element 0 and element 1). For
        // example, channel 1 and ID 2 give "JBOD(Chl:1,ID:2)", and both zero give a plain "JBOD".
        for (int i = 1; i < disks.length; i++) {
            int chl = Integer.parseInt(((Vector) parent.device.JBODs.get(i - 1)).get(0).toString());
            int id = Integer.parseInt(((Vector) parent.device.JBODs.get(i - 1)).get(1).toString());
            if (chl == 0 && id == 0) {
                titles.addElement("JBOD");
            } else {
                titles.addElement("JBOD(Chl:" + chl + ",ID:" + id + ")");
            }
        }
        tabTitle = new String[titles.size()];
        titles.toArray(tabTitle);
        for (int i = 0; i < disks.length; i++) {
            // The first row serves as the column identifiers, so the column count is the width of
            // row 0.
            if (disks[i] != null && disks[i].length > 0) {
                tableModels[i] = new MyTableModel(this, disks[i], disks[i][0]);
                driveTables[i] = new JTable(tableModels[i]);
                driveTables[i].setCellSelectionEnabled(true);
                driveTables[i].setRowHeight(23);
                driveTables[i].addMouseListener(new javax.swing.event.MouseInputAdapter() {
                    public void mouseClicked(MouseEvent e) {
                        JTable table = (JTable) e.getSource();
                        // Only left clicks change selection; the drive object is read straight
                        // from the clicked cell.
                        if (e.getButton() == MouseEvent.BUTTON1) {
                            int row = table.rowAtPoint(new Point(e.getX(), e.getY()));
                            int col = table.columnAtPoint(new Point(e.getX(), e.getY()));
                            DummyDrive value = (DummyDrive) table.getValueAt(row, col);
                            // When multiple selection is off, the clicked drive is cleared here
                            // and then toggled below, so it always ends up selected.
                            if (!multiSelected)
                            	unSelectedAllDrives();
                            // modes 1 and 2 toggle the whole logical drive / logical volume group
                            if ((mode == 1  && value.logicalDriveID > 0) ||
												    (mode == 2 && value.logicalVolumeID > 0)) {
                                // In modes 1 and 2, a drive that belongs to a group toggles all of
                                // that group's drives; otherwise only this drive toggles.
                                selectGroup(value, mode);
                            } else {
                                value.selected = !value.selected;
                            }
                            // The model does not change, so a repaint is enough to redraw the
                            // icons.
                            table.repaint();
                        }
                    }
                });
                DefaultTableColumnModel tcm = (DefaultTableColumnModel) driveTables[i].getColumnModel();
                // Every column is fixed at 85 pixels and uses the shared renderer, so the images
                // stay at their real size.
                for (int j = 0; j < tcm.getColumnCount(); j++) {
                    TableColumn column = tcm.getColumn(j);
                    column.setCellRenderer(tableRender);
                    column.setPreferredWidth(85);
                    column.setMaxWidth(85);
                    column.setMinWidth(85);
                }
            }

            // Each tab holds a flow-laid panel with the 360x220 front pane (the table) on the left
            // and the rear view pane on the right.
            JPanel pane = new JPanel();
            pane.setBackground(MainFrame.secondBackground);
            JPanel frontPane = new JPanel();

            frontPane.setLayout(new VerticalFlowLayout(1, false, false));
            frontPane.setPreferredSize(new Dimension(360, 220));
            frontPane.setBackground(new Color(206, 207, 222));

            pane.setLayout(flayViewPane);
            if (driveTables[i] != null) {
                frontPane.add(driveTables[i]);
            }
            pane.add(frontPane);

            rearviewPane[i] = new JPanel();
            rearviewPane[i].setLayout(new VerticalFlowLayout(1, false, false));
            rearviewPane[i].setPreferredSize(new Dimension(360, 220));
            rearviewPane[i].setBackground(MainFrame.frontViewBackground);
            pane.add(rearviewPane[i]);
            RearViewPane rearView = null;
            // Rear views are built only when asked for or when the model name starts with
            // "ER2510FS"; otherwise rearviewPane stays an empty panel.
            if (rearVisible || parent.device.getModelName().startsWith("ER2510FS")) {
                rearView = new RearViewPane(parent, i);
                rearviewPane[i].add(rearView);
                // For that model, on tab 0 only, the first rear view moves into the front slot. A
                // second rear view, loaded from "ER2510_rear.def", takes its place in
                // rearviewPane[0], so setRearViewVisible shows and hides this second panel.
                if (i == 0 && parent.device.getModelName().startsWith("ER2510FS")) {
                    // the rear view takes the front slot and a second rear view is added beside it
                    pane.remove(frontPane);
                    pane.remove(rearviewPane[i]);
                    frontPane = rearviewPane[i];
                    pane.add(frontPane);

                    JPanel rv2510 = new JPanel();
                    rearView = new RearViewPane(parent, 0, "ER2510_rear.def");
                    rv2510.setLayout(new VerticalFlowLayout(1, false, false));
                    rv2510.setPreferredSize(new Dimension(360, 220));
                    rv2510.setBackground(MainFrame.frontViewBackground);
                    rv2510.add(rearView);

                    rearviewPane[i] = rv2510;
                    pane.add(rearviewPane[i]);
                }
            }
            jTabbedPane.add(pane, tabTitle[i]);
        }
        // Applies the constructor's choice to every tab now that all rear panes exist.
        setRearViewVisible(rearVisible);

    }

    /**
     * Puts the tab pane into the PaneLayout root as the only component, after init has filled it.
     */
    void jbInit() throws Exception {
        titledBorder1 = new TitledBorder("");
        this.setLayout(paneLayout1);
        jTabbedPane.setBackground(MainFrame.secondBackground);
        jTabbedPane.setFont(new java.awt.Font("SansSerif", Font.BOLD, 15));
        jTabbedPane.setForeground(SystemColor.textHighlight);
        jTabbedPane.setAlignmentY( (float) 0.5);
        this.setBackground(MainFrame.mainBackground);
        this.add(jTabbedPane, new PaneConstraints("jTabbedPane", "jTabbedPane", "Root", (float) 0.5));
    }

    /**
     * Tabs without a table have a null model; the catch skips them so the other tabs still
     * refresh.
     */
    public void refresh() {
        for (int i = 0; i < tableModels.length; i++) {
            try {
                tableModels[i].fireTableDataChanged();
            } catch (NullPointerException nullEx) {}
        }
    }

    /**
     * Picks a drive image from the drive's status and color and adds a tooltip; each call builds
     * the icons afresh from class resources.
     */
    static class MyTableCellRender extends DefaultTableCellRenderer {

        private final FrontViewPane owner;

        MyTableCellRender(FrontViewPane owner) {
            this.owner = owner;
        }

        // draws a cyan frame over the image to mark the drive as selected
        ImageIcon drawSelected(ImageIcon image) {
            // The image is copied into an RGB buffer, so any transparency is lost. Two cyan
            // rectangles are inset by 2 and 3 pixels: for an 80x20 icon, the first spans x from 2
            // to 77, which leaves 2 pixels at each edge.
            int w = image.getIconWidth();
            int h = image.getIconHeight();
            BufferedImage buf = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics g = buf.getGraphics();
            g.drawImage(image.getImage(), 0, 0, null);
            g.setColor(Color.CYAN);
            g.drawRect(2, 2, w - 5, h - 5);
            g.drawRect(3, 3, w - 7, h - 7);
            return new ImageIcon(buf);
        }

        public java.awt.Component getTableCellRendererComponent
                (JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            DummyDrive d = (DummyDrive) value;
            // Status 0 is an empty slot: it shows the emptydrive image, framed when selected, and
            // a tooltip with only the slot number.
            if (d.status == 0) {
                if (d.selected && owner.showSelected) {
                    setIcon(drawSelected(new ImageIcon(MainFrame.class.getResource("gif/default_theme/drive/emptydrive.jpg"))));
                } else {
                    setIcon(new ImageIcon(MainFrame.class.getResource("gif/default_theme/drive/emptydrive.jpg")));
                }
                setToolTipText("Slot:" + d.slot + ", Empty");
            }
            else if (d.selected && owner.showSelected) {
                // File names follow "drive-<color>-<status>.jpg"; for example, color 2 and status
                // 1 load "drive-2-1.jpg".
                setIcon(drawSelected(new ImageIcon(MainFrame.class.getResource("gif/default_theme/drive/drive-" + d.color + "-" + d.status + ".jpg"))));
                setToolTipText(d.getInfoString());
            } else if ( (d.status == 3) && (d.logicalVolumeID == 0) && (d.logicalDriveID == 0) ) {
                // has no logical drive or logical volume in it
                setIcon(new ImageIcon(MainFrame.class.getResource("gif/default_theme/drive/gsparedrive.jpg")));
                setToolTipText(d.getInfoString());
            } else {
            	if( d.status == 3 ){
            		// Status 3 with a logical drive or volume falls here and uses the same
            		// color-and-status image name as other drives.
            		setIcon(new ImageIcon(MainFrame.class.getResource("gif/default_theme/drive/drive-" + d.color + "-3.jpg")));
            	}else{
                    setIcon(new ImageIcon(MainFrame.class.getResource("gif/default_theme/drive/drive-" + d.color + "-" + d.status + ".jpg")));
            	}
                setToolTipText(d.getInfoString());
            }
            // The superclass call applies the table's colors and text and returns this label, now
            // holding the icon set above.
            return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        }

    }

    /**
     * Wraps the drive grid so that each cell's value is the DummyDrive; since nothing is editable,
     * clicks only toggle selection.
     */
    static class MyTableModel extends DefaultTableModel {

        private final FrontViewPane owner;

        public MyTableModel(FrontViewPane owner, Object[][] data, Object[] col) {
            super(data, col);
            this.owner = owner;
        }

        public boolean isCellEditable(int row, int column) {
            return false;
        }
    }

    /**
     * Toggles the clicked drive, then copies its new state to every non-empty drive on all tabs
     * with the same logical drive id (mode 1) or logical volume id (any other mode). This includes
     * the clicked drive itself unless it is empty.
     */
    final void selectGroup(DummyDrive one, int mode) {
        one.selected = !one.selected;
        int id1, id2;
        if (mode == 1) {
            id1 = one.logicalDriveID;
        } else {
            id1 = one.logicalVolumeID;
        }
        for (int i = 0; i < disks.length; i++) {
            for (int j = 0; j < disks[i].length; j++) {
                for (int k = 0; k < disks[i][j].length; k++) {
                    if (mode == 1) {
                        id2 = disks[i][j][k].logicalDriveID;
                    } else {
                        id2 = disks[i][j][k].logicalVolumeID;
                    }
                    if (id1 == id2 && disks[i][j][k].status != 0) {
                        disks[i][j][k].selected = one.selected;
                    }
                }
            }
        }
    }

    /**
     * Sets each drive's color for the mode and returns the number of groups, which is zero unless
     * the mode is 1 or 2. Modes 3 to 6 only add selections and never clear existing ones.
     */
    private int setDriveGroup(int mode) {
        groupMap.clear();
        for (int i = 0; i < disks.length; i++) {
            for (int j = 0; j < disks[i].length; j++) {
                for (int k = 0; k < disks[i][j].length; k++) {
                    // Mode 0 resets every color to 0 but leaves selections alone.
                    if (mode == 0) {
                        disks[i][j][k].color = 0;
                    } else if (mode == 3) {
                        if (disks[i][j][k].logicalDriveID != 0) {
                            disks[i][j][k].color = 1;
                            if (showSelected) {
                                disks[i][j][k].selected = true;
                            }
                        } else {
                            disks[i][j][k].color = 0;
                        }
                    } else if (mode == 4) {
                        if (disks[i][j][k].logicalVolumeID != 0) {
                            disks[i][j][k].color = 1;
                            if (showSelected) {
                                disks[i][j][k].selected = true;
                            }
                        } else {
                            disks[i][j][k].color = 0;
                        }
                    } else if (mode == 5) {
                        if (disks[i][j][k].status == 3) {
                            disks[i][j][k].color = 1;
                            if (showSelected) {
                                disks[i][j][k].selected = true;
                            }
                        } else {
                            disks[i][j][k].color = 0;
                        }
                    } else if (mode == 6) {
                        if((disks[i][j][k].status == 1 ||
                        				disks[i][j][k].status == 3) ){
                            disks[i][j][k].color = 1;
                            if (showSelected) {
                                disks[i][j][k].selected = true;
                            }
                        } else {
                            disks[i][j][k].color = 0;
                        }
                    } else {
                        // each logical drive (mode 1) or logical volume (mode 2) gets its own color index
                        int id = 0;
                        if (mode == 1) {
                            id = disks[i][j][k].logicalDriveID;
                        } else if (mode == 2) {
                            id = disks[i][j][k].logicalVolumeID;
                        }
                        if (id != 0 && disks[i][j][k].status != 0) {
                            // Colors are handed out in order of first appearance, walking tab, row
                            // and column. For example, logical drive ids met as 5, 2, 5 map to
                            // colors 1, 2, 1. A mode above 6 leaves id at 0, so every drive gets
                            // color 0.
                            Integer color = (Integer) groupMap.get(new Integer(id));
                            if (color == null) {
                                color = new Integer(groupMap.size() + 1);
                                groupMap.put(new Integer(id), color);
                            }
                            disks[i][j][k].color = color.intValue();
                        } else {
                            disks[i][j][k].color = 0;
                        }
                    }
                }
            }
        }
        return groupMap.size();
    }

    /**
     * The panel's preferred width doubles to make room for the rear panes; revalidate lets the
     * parent layout pick up the new size.
     */
    public void setRearViewVisible(boolean isVisible) {
        for (int i = 0; i < disks.length; i++) {
            rearviewPane[i].setVisible(isVisible);
        }
        if (isVisible) {
            this.setPreferredSize(new Dimension(750, 230));
        } else {
            this.setPreferredSize(new Dimension(370, 230));
        }
        this.revalidate();
    }
    
    /**
     * Matches the id against both the logical drive and the logical volume id. Because the loops
     * run backwards, the last setViewTab call is for the lowest-numbered tab with a match, and
     * that tab ends up shown. Passing 0 selects every drive whose logical drive or volume id is 0.
     */
    public void setSelectedByLDLVID(int ldlvID) {
				for (int i = disks.length - 1; i >= 0; i--) {
						for (int j = disks[i].length - 1; j >= 0; j--) {
							for (int k = disks[i][j].length - 1; k >= 0; k--) {
										if ((disks[i][j][k].logicalDriveID != ldlvID)
												&& (disks[i][j][k].logicalVolumeID != ldlvID)) {
												disks[i][j][k].selected = false;
												disks[i][j][k].color = 0;
                    } else {
                        disks[i][j][k].selected = true;
												disks[i][j][k].color = 1;
												setViewTab(i);
                    }
                }
						}
        }
    }

    /**
     * Selects and highlights only drives with this slot number and clears all others; unlike
     * setSelectedByLDLVID, it does not switch tabs.
     */
    public void setSelectedBySlot(int slotId) {
        for (int i = 0; i < disks.length; i++) {
            for (int j = 0; j < disks[i].length; j++) {
                for (int k = 0; k < disks[i][j].length; k++) {
                    if (disks[i][j][k].slot == slotId) {
                        disks[i][j][k].selected = true;
                        disks[i][j][k].color = 1;
                    } else {
                        disks[i][j][k].selected = false;
                        disks[i][j][k].color = 0;
                    }
                }
            }
        }
    }

    /**
     * Only recolors the drives; callers must refresh or repaint to show the result.
     */
    public void setViewMode(int mode) {
        this.mode = mode;
        setDriveGroup(mode);
    }

    public void setViewTab(int index) {
        jTabbedPane.setSelectedIndex(index);
    }

    /**
     * Drives fill the grids in ascending slot order, tab by tab and row by row. For example, a 2x4
     * first tab takes the eight lowest slots, with row 0 holding the first four. There must be at
     * least as many drives as cells, or it.next() throws NoSuchElementException; any extra drives
     * are dropped.
     */
    private void transferToDisksArray(Collection drives) {
        disks = new DummyDrive[parent.device.numOfTab][][];
        for (int i = 0; i < parent.device.numOfTab; i++) {
            disks[i] = new DummyDrive[parent.device.numOfRow[i]][parent.device.numOfCol[i]];
        }
        ArrayList list = new ArrayList(drives);
        Collections.sort(list, new Comparator() {
            public int compare(Object o1, Object o2) {
                return ((DummyDrive) o1).slot - ((DummyDrive) o2).slot;
            }
        });

        Iterator it = list.iterator();
        for (int i = 0; i < disks.length; i++) {
            for (int j = 0; j < disks[i].length; j++) {
                for (int k = 0; k < disks[i][j].length; k++) {
                    disks[i][j][k] = (DummyDrive) it.next();
                }
            }
        }
    }

    /**
     * Clears only the selection flags; colors keep the current mode.
     */
    public void unSelectedAllDrives() {
        for (int i = 0; i < disks.length; i++) {
            for (int j = 0; j < disks[i].length; j++) {
                for (int k = 0; k < disks[i][j].length; k++) {
                    disks[i][j][k].selected = false;
                }
            }
        }
    }

    /**
     * The list must hold Integer slot numbers, because contains compares with equals against a
     * boxed slot.
     */
    public void unSelectedDrives(ArrayList slots) {
        for (int i = 0; i < disks.length; i++) {
            for (int j = 0; j < disks[i].length; j++) {
                for (int k = 0; k < disks[i][j].length; k++) {
                    Integer slot = new Integer(disks[i][j][k].slot);
                    if (slots.contains(slot)) {
                        disks[i][j][k].selected = false;
                    }
                }
            }
        }
    }

    /**
     * Takes Integer logical drive ids; a 0 in the list would also clear drives that belong to no
     * logical drive.
     */
    public void unSelectedLogicalDrives(ArrayList lds) {
        for (int i = 0; i < disks.length; i++) {
            for (int j = 0; j < disks[i].length; j++) {
                for (int k = 0; k < disks[i][j].length; k++) {
                    Integer ldId = new Integer(disks[i][j][k].logicalDriveID);
                    if (lds.contains(ldId)) {
                        disks[i][j][k].selected = false;
                    }
                }
            }
        }
    }

    /**
     * Same as unSelectedLogicalDrives, but matches logical volume ids; colors are left unchanged.
     */
    public void unSelectedLogicalVolumes(ArrayList lvs) {
        for (int i = 0; i < disks.length; i++) {
            for (int j = 0; j < disks[i].length; j++) {
                for (int k = 0; k < disks[i][j].length; k++) {
                    Integer lvId = new Integer(disks[i][j][k].logicalVolumeID);
                    if (lvs.contains(lvId)) {
                        disks[i][j][k].selected = false;
                    }
                }
            }
        }
    }

}
