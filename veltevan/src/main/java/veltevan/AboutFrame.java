/*
 * Builds and shows a non-modal About dialog with the logo icon above the centred title, both
 * looked up through the desktop frame; the constructor lays it out, sizes it, centres it on the
 * desktop and shows it.
 */
package veltevan;

import java.awt.BorderLayout;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * The About box: the logo over the program's title.
 */
public class AboutFrame extends JDialog {
  DesktopFrame desk;
  JLabel logoLab = new JLabel();
  JLabel titleLab = new JLabel();

  public AboutFrame(DesktopFrame desk) {
    super(desk, desk.getProperty("menuAbout"), false);
    this.desk = desk;
    try {
      jbInit();
      pack();
      // Runs after pack so the centring uses the dialog's final size.
      setLocationRelativeTo(desk);
      setVisible(true);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    logoLab.setIcon(desk.getImageIcon("logoGif"));
    titleLab.setText(desk.getProperty("mainFrameTitle"));
    titleLab.setHorizontalAlignment(SwingConstants.CENTER);
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(logoLab, BorderLayout.CENTER);
    getContentPane().add(titleLab, BorderLayout.SOUTH);
  }
}
