package veltevan.logicalDrive;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

import veltevan.MainFrame;
import veltevan.view.layout.PanelTitle;

/**
 * Pane of the existing logical drives: mode 0 under Maintenance, mode 1 under Configuration. Its
 * ldView shows them and, in mode 1, deletes them and adds local spares.
 */
public class LdPane extends JPanel {
    MainFrame parent;
    String nodeString;
    PanelTitle panTitle;
    int mode;
    public LdView ldView;
    BorderLayout borderLayout1 = new BorderLayout();
    DefaultMutableTreeNode rootNode;
    NaviTreeSelectionListener treeListener = new NaviTreeSelectionListener();

    public LdPane(MainFrame parent, int mode) {
        this.parent = parent;
        this.mode = mode;
        // The node label is also the text its Action menu item is matched by.
        nodeString = parent.getProperty(mode == 0 ? "maintainLdString" : "configExistLdString");
        rootNode = new DefaultMutableTreeNode(nodeString);
        try {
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

    void jbInit() throws Exception {
        panTitle = new PanelTitle(parent, nodeString);
        setLayout(borderLayout1);
        setBackground(MainFrame.mainBackground);
        add(panTitle, BorderLayout.NORTH);
        ldView = new LdView(parent, mode);
        add(ldView, BorderLayout.CENTER);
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
                parent.actionViewPane.getViewport().add(LdPane.this);
                ldView.reset();
                repaint();
            }
        }
    }
}
