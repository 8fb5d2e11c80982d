/*
 * Builds a title bar: a panel with a raised bevel border and a left-aligned flow layout, holding
 * one bold 18-point SansSerif label in MainFrame's static title colors. The constructor's text
 * replaces the placeholder set during setup, and setTitle changes it later; setup exceptions are
 * only printed.
 */
package veltevan.view.layout;

import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import veltevan.MainFrame;

public class PanelTitle extends JPanel {
  FlowLayout flayMain = new FlowLayout ();
  JLabel labTitle = new JLabel();
  MainFrame parent;

  public PanelTitle (MainFrame parent, String title) {
    this.parent = parent;
    try {
      jbInit();
      labTitle.setText(title);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }
  private void jbInit() throws Exception {
    // Style value 1 is Font.BOLD.
    labTitle.setFont(new java.awt.Font("SansSerif", 1, 18));
    labTitle.setText("Title");
    this.setLayout(flayMain);
    flayMain.setAlignment(FlowLayout.LEFT);
    this.setBackground(MainFrame.titleBackground);
    labTitle.setForeground(MainFrame.titleForeground);
    this.setBorder(BorderFactory.createRaisedBevelBorder());
    this.add(labTitle, null);
  }
  
  public void setTitle (String t) {
    labTitle.setText (t);
    repaint ();
  }

}
