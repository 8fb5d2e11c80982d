/*
 * Stand-in for the JBuilder control library's GroupBox (com.borland.jbcl), which is not to be
 * had: a panel framed by a titled border, written from the calls the GUI makes on it.
 */
package com.borland.jbcl.control;

import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class GroupBox extends JPanel {
  private final TitledBorder border = new TitledBorder("");

  public GroupBox() {
    setBorder(border);
  }

  /** The title shown in the frame. */
  public void setLabel(String label) {
    border.setTitle(label);
    repaint();
  }
}
