/*
 * Builds a tree of the device's state in five groups: controller parameters, channels, one node
 * for each logical drive and logical volume table row, and the drives with non-zero status sorted
 * by slot. The constructor builds it once and then listens to tabmodLds and tabmodLvs. Every
 * change event goes through models_tableChanged, which keeps no more than one refresh waiting on
 * the event thread. Each refresh replaces the model's root, so no node carries over between builds
 * and all rows are expanded again. Changes to the controller, the channels or the drives alone
 * don't trigger a rebuild.
 */
package veltevan.message;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import veltevan.DummyChannel;
import veltevan.DummyDrive;
import veltevan.DummyParameter;
import veltevan.MainFrame;

/**
 * The device configuration list tab at the bottom of the device window: the controller, its
 * channels, logical drives, logical volumes and drives as a tree. It is built anew whenever the
 * device's logical drive or logical volume table changes.
 */
public class InfoTreePanel extends JPanel {
  MainFrame parent;
  BorderLayout borderLayout1 = new BorderLayout();
  JScrollPane scpanTree = new JScrollPane();
  DefaultTreeModel treeModel = new DefaultTreeModel(new DefaultMutableTreeNode());
  JTree tree = new JTree(treeModel);
  /**
   * Guarded by this object's lock. It is true from the moment a refresh is queued until that
   * refresh begins.
   */
  boolean refreshQueued = false;

  public InfoTreePanel(MainFrame parent) {
    this.parent = parent;
    try {
      jbInit();
      refresh();
      TableModelListener listener = new InfoTreePanel_models_tableModelAdapter(this);
      parent.device.tabmodLds.addTableModelListener(listener);
      parent.device.tabmodLvs.addTableModelListener(listener);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  void jbInit() throws Exception {
    setLayout(borderLayout1);
    setBackground(parent.mainBackground);
    tree.setBackground(parent.mainBackground);
    scpanTree.getViewport().setBackground(parent.mainBackground);
    scpanTree.getViewport().add(tree, null);
    add(scpanTree, BorderLayout.CENTER);
  }

  /**
   * The models change on the device's notification thread too, so the tree is built later, once
   * for the changes made meanwhile.
   */
  synchronized void models_tableChanged(TableModelEvent e) {
    // Any events that arrive before the queued runnable runs are merged: ten table changes in a
    // row lead to only one rebuild.
    if (!refreshQueued) {
      refreshQueued = true;
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          refresh();
        }
      });
    }
  }

  /** Builds the tree from the device as it is now, every branch expanded. */
  void refresh() {
    synchronized (this) {
      // The flag is cleared before the build rather than after it, so a change that arrives while
      // the tree is being built queues another refresh instead of being lost.
      refreshQueued = false;
    }
    DefaultMutableTreeNode root = new DefaultMutableTreeNode(parent.device.toString());

    DummyParameter.ControllerParameter ctlr = parent.device.ctlrParameter.controllerParam;
    DefaultMutableTreeNode node = group(root, "SAFTEUnit_Controller");
    leaf(node, "infoTree_name", ctlr.getControllerName());
    leaf(node, "infoTree_cpu", ctlr.getCputype());
    leaf(node, "infoTree_cache", ctlr.getCacheSize());
    leaf(node, "infoTree_firmware", ctlr.getFwVersion());
    leaf(node, "infoTree_serial", ctlr.getSerialNumber());

    node = group(root, "configChannelString");
    for (Enumeration e = parent.device.lstmodChannelList.elements(); e.hasMoreElements(); ) {
      DummyChannel chl = (DummyChannel) e.nextElement();
      node.add(new DefaultMutableTreeNode(parent.getProperty("configChannelString") + " "
          + chl.getChannelLogicalNum() + ": " + chl.getChannelTypeString() + ", "
          + chl.getChannelModeString() + ", ID " + chl.getIdString().replaceAll(", $", "")));
    }

    rows(group(root, "maintainLdString"), parent.device.tabmodLds);
    rows(group(root, "infoTree_logicalVolumes"), parent.device.tabmodLvs);

    node = group(root, "maintainPhyDriveString");
    ArrayList drives = new ArrayList(parent.device.drives.values());
    // The drives are sorted by slot in ascending order; the comparator subtracts the two slot
    // numbers.
    Collections.sort(drives, new Comparator() {
      public int compare(Object a, Object b) {
        return ((DummyDrive) a).slot - ((DummyDrive) b).slot;
      }
    });
    for (int i = 0; i < drives.size(); i++) {
      DummyDrive drive = (DummyDrive) drives.get(i);
      // Drives whose status is 0 are left out of the tree.
      if (drive.status != 0) {
        node.add(new DefaultMutableTreeNode(parent.getProperty("infoTree_slot") + " " + drive.slot
            + ": " + drive.getStatusString() + ", " + drive.size + " MB"));
      }
    }

    treeModel.setRoot(root);
    // getRowCount grows as each row expands, so the loop also reaches the rows it has just
    // revealed, and every branch ends up open.
    for (int i = 0; i < tree.getRowCount(); i++) {
      tree.expandRow(i);
    }
  }

  DefaultMutableTreeNode group(DefaultMutableTreeNode root, String key) {
    DefaultMutableTreeNode node = new DefaultMutableTreeNode(parent.getProperty(key));
    root.add(node);
    return node;
  }

  void leaf(DefaultMutableTreeNode node, String key, String value) {
    node.add(new DefaultMutableTreeNode(parent.getProperty(key) + ": " + value));
  }

  /** One node a table row: "column: value" for each column but the first (a marker). */
  void rows(DefaultMutableTreeNode node, TableModel model) {
    for (int r = 0; r < model.getRowCount(); r++) {
      StringBuffer text = new StringBuffer();
      // Starting at column 1 skips the marker. With columns (marker, ID, Size), a row becomes "ID:
      // 3, Size: 100".
      for (int c = 1; c < model.getColumnCount(); c++) {
        text.append(c > 1 ? ", " : "").append(model.getColumnName(c)).append(": ").append(model.getValueAt(r, c));
      }
      node.add(new DefaultMutableTreeNode(text.toString()));
    }
  }
}

class InfoTreePanel_models_tableModelAdapter implements TableModelListener {
  InfoTreePanel adaptee;

  InfoTreePanel_models_tableModelAdapter(InfoTreePanel adaptee) {
    this.adaptee = adaptee;
  }

  /**
   * Any change event from either table model, whatever its type, leads to the same full rebuild.
   */
  public void tableChanged(TableModelEvent e) {
    adaptee.models_tableChanged(e);
  }
}
