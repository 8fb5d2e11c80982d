package veltevan.logicalDrive;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

import veltevan.MainFrame;
import veltevan.view.FrontViewPane;
import veltevan.view.layout.PanelTitle;

/**
 * Monitoring pane of the logical drives. It registers with the device for its events.
 */
public class LdInfoPane extends JPanel {
    MainFrame parent;
    String nodeString;
    PanelTitle panTitle;
    public FrontViewPane frontView;
    BorderLayout borderLayout1 = new BorderLayout();
    DefaultMutableTreeNode rootNode;
    NaviTreeSelectionListener treeListener = new NaviTreeSelectionListener();

    public LdInfoPane(MainFrame parent) {
        this.parent = parent;
        // The node label is also the text its Action menu item is matched by.
        nodeString = parent.getProperty("arrayLdInfoString");
        rootNode = new DefaultMutableTreeNode(nodeString);
        try {
            // Only registered listeners hear of device events.
            parent.device.registerListenEvent(this);
            jbInit();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public DefaultMutableTreeNode getRootNode() {
        return rootNode;
    }

    public TreeSelectionListener getTreeSelectionListener() {
        return treeListener;
    }

    /**
     * Called with each batch of device events.
     */
    public void notify(List events) {
        frontView.refresh();
    }

    void jbInit() throws Exception {
        panTitle = new PanelTitle(parent, nodeString);
        setLayout(borderLayout1);
        setBackground(MainFrame.mainBackground);
        add(panTitle, BorderLayout.NORTH);
        frontView = new FrontViewPane(parent);
    }

    /**
     * Shows this pane in the action view when its own node is selected.
     */
    class NaviTreeSelectionListener implements TreeSelectionListener {
        public void valueChanged(TreeSelectionEvent e) {
            JTree naviTree = (JTree) e.getSource();
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) naviTree.getLastSelectedPathComponent();
            if (node == null) {
                return;
            }
            if (node.getUserObject().equals(nodeString)) {
                parent.actionViewPane.getViewport().removeAll();
                parent.actionViewPane.getViewport().add(LdInfoPane.this);
                repaint();
            }
        }
    }
}
