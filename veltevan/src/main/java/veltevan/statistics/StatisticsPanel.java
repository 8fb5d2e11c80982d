/*
 * Shows a titled table of live statistics and starts one background StatisticsThread per row when
 * the user asks for it. createStatistics fills the device's shared tmodStatistics model with two
 * rows and puts each row's thread in the slot with the same index. Each row holds an on/off flag,
 * a label and a StatisticMonitor component. A click on a row whose flag is on starts that row's
 * thread. The thread then reads the flag and writes into the monitor through the same model.
 * NaviTreeSelectionListener puts this panel into the parent's actionViewPane when the root node is
 * selected.
 */
package veltevan.statistics;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.tree.DefaultMutableTreeNode;

import veltevan.DummyDevice;
import veltevan.MainFrame;
import veltevan.view.layout.PanelTitle;

import tool.SwingWorker;

public class StatisticsPanel extends JPanel
{
    PanelTitle panTitle;
    JScrollPane scpanMain = new JScrollPane();
    /**
     * Taken from parent in the constructor, so parent.device must already be set when the panel is
     * built.
     */
    DummyDevice device;
    /**
     * Only slots 0 and 1 are filled. A slot index must equal its table row, because a click starts
     * thread[clicked row].
     */
    StatisticsThread[] thread = new StatisticsThread[5];
    MainFrame parent;
    /**
     * Labelled with the arrayStatisticString property; the tree listener recognises this node by
     * comparing against the same string.
     */
    DefaultMutableTreeNode rootNode;
    NaviTreeSelectionListener treeListener;
    JTable tabStatistics;
    VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();

    public StatisticsPanel(MainFrame parent)
    {
        this.parent = parent;
        this.device = parent.device;
        try
        {
            // A failure here is only printed, so the panel can be left partly built.
            jbInit();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Each row is [Boolean false, label, new StatisticMonitor], so every statistic starts switched
     * off. In dummyMode the threads get no page number and read from the statistics pool.
     * Otherwise the cache-hit row reads page 4 and the rw-performance row reads page 2. The name
     * string passed to each thread is its row index, which the thread parses to find its flag and
     * monitor.
     */
    private void createStatistics()
    {
        Vector tabData = new Vector();
        Vector rowData = new Vector();
        rowData.add(new Boolean(false));
        rowData.add(this.parent.getProperty("statisticsCacheHit"));
        rowData.add(new StatisticMonitor());
        tabData.add(rowData);
        if (this.parent.dummyMode)
        {
            this.thread[0] = new StatisticsThread(this.parent, Integer.toString(0));
        }
        else
        {
            this.thread[0] = new StatisticsThread(this.parent, Integer.toString(0), 4);
        }
        rowData = new Vector();
        rowData.add(new Boolean(false));
        rowData.add(this.parent.getProperty("statisticsRwPerformance"));
        rowData.add(new StatisticMonitor());
        tabData.add(rowData);
        if (this.parent.dummyMode)
        {
            this.thread[1] = new StatisticsThread(this.parent, Integer.toString(1));
        }
        else
        {
            this.thread[1] = new StatisticsThread(this.parent, Integer.toString(1), 2);
        }
        // Replaces the rows and the column names in one call, and that call fires a structure
        // change.
        this.device.tmodStatistics.setDataVector(tabData, this.device.tmodStatisticsColumn);
    }

    public DefaultMutableTreeNode getRootNode()
    {
        return this.rootNode;
    }

    public TreeSelectionListener getTreeSelectionListener()
    {
        return this.treeListener;
    }

    private void initValue()
    {
    }

    private void jbInit()
    throws Exception
    {
        // The table is created on the shared model before createStatistics fills it.
        this.tabStatistics = new JTable(this.device.tmodStatistics);
        this.tabStatistics.getTableHeader().setReorderingAllowed(false);
        this.panTitle = new PanelTitle(this.parent,this.parent.getProperty("statisticPaneltitle"));
        this.rootNode = new DefaultMutableTreeNode(this.parent.getProperty("arrayStatisticString"));
        this.treeListener = new NaviTreeSelectionListener();

        this.setLayout(this.verticalFlowLayout1);
        setBackground(this.parent.mainBackground);
        scpanMain.getViewport().setBackground(this.parent.mainBackground);
        verticalFlowLayout1.setVerticalFill(true);

        this.add(this.panTitle, null);
        tabStatistics.addMouseListener(
                                        new StatisticsPanel_tabStatistics_mouseAdapter(this));
        this.add(scpanMain, null);
        scpanMain.getViewport().add(tabStatistics, null);

        // setDataVector fires a structure change, which makes JTable rebuild its columns. The
        // widths and the renderer are therefore set only after this call, otherwise they would be
        // lost.
        this.createStatistics();
        tabStatistics.setRowHeight(72);
        // Column 0 holds a Boolean, so JTable's default renderer and editor show a check box
        // there, kept at a fixed 16 pixels.
        tabStatistics.getColumnModel().getColumn(0).setPreferredWidth(16);
        tabStatistics.getColumnModel().getColumn(0).setMinWidth(16);
        tabStatistics.getColumnModel().getColumn(0).setMaxWidth(16);
        // Column 2 holds the monitor components themselves; their renderer returns each component
        // directly, at a fixed width of 170.
        tabStatistics.getColumnModel().getColumn(2).setCellRenderer(new MyTableCellRenderer(this));
        tabStatistics.getColumnModel().getColumn(2).setPreferredWidth(170);
        tabStatistics.getColumnModel().getColumn(2).setMinWidth(170);
        tabStatistics.getColumnModel().getColumn(2).setMaxWidth(170);

        this.tabStatistics.getTableHeader().setBackground(this.parent.tableHeaderBackground);
        this.tabStatistics.getTableHeader().setForeground(this.parent.tableHeaderForeground);
        this.tabStatistics.setBackground(this.parent.tableRowBackground);
        this.tabStatistics.setForeground(this.parent.tableRowForeground);
        this.tabStatistics.setSelectionBackground(this.parent.selectedBackground);
        this.tabStatistics.setSelectionForeground(this.parent.selectedForeground);

        initValue();
    }

    /**
     * Clicks outside any row give row -1, and no thread is started. The flag and the thread are
     * looked up by the clicked row, which a Ctrl-click can leave unselected. A thread starts only
     * if that row's flag is already on.
     */
    void tabStatistics_mouseClicked(MouseEvent e)
    {
        int row = tabStatistics.rowAtPoint(new Point(e.getX(), e.getY()));

        if (row >= 0)
        {
            final int selRow = row;
            /* on/off flag of the clicked statistic */
            Boolean op = (Boolean)this.device.tmodStatistics.getValueAt(selRow,0);
            // The state check is true only before start, so another click on a running row does
            // nothing. Turning the flag off later does not end the thread; it keeps looping but
            // skips its updates.
            if(op.booleanValue() && thread[selRow].getState() == Thread.State.NEW)
            {
                // The start call is issued from a SwingWorker, not from the event thread. A Thread
                // object can be started only once; then it follows the flag itself.
                SwingWorker worker = new SwingWorker()
                {
                    public Object construct()
                    {
                        thread[selRow].start();
                        return this;
                    }
                };

                worker.start();
            }
        }
    }

    /**
     * Puts the cell's own component on screen instead of a label, so every value in a column using
     * this renderer must be a JComponent.
     */
    static class MyTableCellRenderer extends DefaultTableCellRenderer
    {
        private final StatisticsPanel panel;
        MyTableCellRenderer(StatisticsPanel panel)
        {
            this.panel = panel;
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,int row, int column)
        {
            // The label that the superclass configures and returns is discarded; only the cast
            // value is shown.
            super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column);
            return (JComponent)value;
        }
    }

    class NaviTreeSelectionListener implements TreeSelectionListener
    {
        public void valueChanged(TreeSelectionEvent e)
        {
            JTree naviTree = (JTree)e.getSource();
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)naviTree.getLastSelectedPathComponent();
            if (node == null)
            {
                return;
            }
            // Only the root node's label is matched, so selecting any other node leaves the view
            // unchanged.
            if (node.getUserObject().equals(StatisticsPanel.this.parent.getProperty("arrayStatisticString")))
            {
                // The viewport is cleared first so that this panel is the only view it holds.
                StatisticsPanel.this.parent.actionViewPane.getViewport().removeAll();
                StatisticsPanel.this.parent.actionViewPane.getViewport().add(StatisticsPanel.this);
                StatisticsPanel.this.initValue();
            }
        }
    }
}

/**
 * Forwards table clicks to the panel, which maps them to a row and its thread.
 */
class StatisticsPanel_tabStatistics_mouseAdapter extends java.awt.event.MouseAdapter
{
    StatisticsPanel adaptee;

    StatisticsPanel_tabStatistics_mouseAdapter(StatisticsPanel adaptee)
    {
        this.adaptee = adaptee;
    }

    public void mouseClicked(MouseEvent e)
    {
        adaptee.tabStatistics_mouseClicked(e);
    }
}
