package veltevan.parameter;

import com.borland.jbcl.layout.VerticalFlowLayout;

import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

import veltevan.MainFrame;
import veltevan.view.layout.PanelTitle;

/**
 * Monitoring > system information. Minimal for now: it opens with its title; the controller facts
 * and the enclosure sensors are the job of the issue on system information.
 */
public class SystemInfoPane extends JPanel {
    MainFrame parent;
    PanelTitle panTitle;
    DefaultMutableTreeNode rootNode;
    NaviTreeSelectionListener treeListener;
    VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();

    public SystemInfoPane(MainFrame parent) {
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
        rootNode = new DefaultMutableTreeNode(parent.getProperty("arraySystemInfoString"));
        panTitle = new PanelTitle(parent, parent.getProperty("arraySystemInfoString"));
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
            if (node.getUserObject().equals(parent.getProperty("arraySystemInfoString"))) {
                parent.actionViewPane.getViewport().removeAll();
                parent.actionViewPane.getViewport().add(SystemInfoPane.this);
                repaint();
            }
        }
    }
}
