package veltevan.logicalVolume;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

import veltevan.MainFrame;
import veltevan.view.layout.PanelTitle;

/**
 * Configuration pane of the existing logical volumes.
 */
public class LvPane extends JPanel {
    MainFrame parent;
    String nodeString;
    PanelTitle panTitle;
    BorderLayout borderLayout1 = new BorderLayout();
    DefaultMutableTreeNode rootNode;
    NaviTreeSelectionListener treeListener = new NaviTreeSelectionListener();

    public LvPane(MainFrame parent) {
        this.parent = parent;
        // The node label is also the text its Action menu item is matched by.
        nodeString = parent.getProperty("configExistLvString");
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
                parent.actionViewPane.getViewport().add(LvPane.this);
                repaint();
            }
        }
    }
}
