package veltevan.channel;

import com.borland.jbcl.layout.VerticalFlowLayout;

import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

import veltevan.MainFrame;
import veltevan.view.layout.PanelTitle;

/**
 * Monitoring > fibre channel status, shown when the device has fibre host channels. Minimal for
 * now: it opens with its title; the channels' status is the job of the issue on fibre channel
 * status.
 */
public class FibreChannelStatusPanel extends JPanel {
    MainFrame parent;
    PanelTitle panTitle;
    DefaultMutableTreeNode rootNode;
    NaviTreeSelectionListener treeListener;
    VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();

    public FibreChannelStatusPanel(MainFrame parent) {
        this.parent = parent;
        try {
            init();
            jbInit();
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
        rootNode = new DefaultMutableTreeNode(parent.getProperty("arrayFCStatusString"));
        panTitle = new PanelTitle(parent, parent.getProperty("arrayFCStatusString"));
        treeListener = new NaviTreeSelectionListener();
    }

    void jbInit() throws Exception {
        this.setLayout(verticalFlowLayout1);
        this.setBackground(parent.mainBackground);
        this.add(panTitle, null);
    }

    /**
     * Shows this pane in the action view when its node is selected.
     */
    class NaviTreeSelectionListener implements TreeSelectionListener {
        public void valueChanged(TreeSelectionEvent e) {
            JTree naviTree = (JTree) e.getSource();
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) naviTree.getLastSelectedPathComponent();
            if (node == null) {
                return;
            }
            if (node.getUserObject().equals(parent.getProperty("arrayFCStatusString"))) {
                parent.actionViewPane.getViewport().removeAll();
                parent.actionViewPane.getViewport().add(FibreChannelStatusPanel.this);
                repaint();
            }
        }
    }
}
