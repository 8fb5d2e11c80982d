package veltevan.message;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import veltevan.MainFrame;

/**
 * The device configuration list tab at the bottom of the device window. Minimal for now: the
 * configuration tree is the job of the issue on the configuration list.
 */
public class InfoTreePanel extends JPanel {
  MainFrame parent;
  BorderLayout borderLayout1 = new BorderLayout();

  public InfoTreePanel(MainFrame parent) {
    this.parent = parent;
    setLayout(borderLayout1);
    setBackground(parent.mainBackground);
  }
}
