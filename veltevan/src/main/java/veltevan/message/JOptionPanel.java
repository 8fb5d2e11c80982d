package veltevan.message;

import java.awt.Component;

import javax.swing.JOptionPane;

import veltevan.MainFrame;

/**
 * The device window's message and question dialogs: modal JOptionPane dialogs over the frame.
 * Messages come before the frame is on the desktop (while the device connects), so those go over
 * the desktop window; internal dialogs would fail there. The results are JOptionPane's (0 is
 * YES/OK).
 */
public class JOptionPanel {
  MainFrame frame;

  public JOptionPanel(MainFrame frame) {
    this.frame = frame;
  }

  private Component owner() {
    return frame.getDesktopPane() != null ? frame : frame.desk;
  }

  public void showMessageDialog(String msg) {
    showMessageDialog(msg, frame.getProperty("notificationDialogTitle_Info"), JOptionPane.INFORMATION_MESSAGE);
  }

  public void showMessageDialog(String msg, String title, int messageType) {
    JOptionPane.showMessageDialog(owner(), msg, title, messageType);
  }

  public int showConfirmDialog(String msg, String title, int optionType) {
    return showConfirmDialog(msg, title, optionType, JOptionPane.QUESTION_MESSAGE);
  }

  public int showConfirmDialog(String msg, String title, int optionType, int messageType) {
    return showConfirmDialog(null, msg, title, optionType, messageType);
  }

  /** A null parent stands for the frame. */
  public int showConfirmDialog(Component parent, Object message, String title, int optionType, int messageType) {
    return JOptionPane.showConfirmDialog(parent != null ? parent : owner(), message, title, optionType, messageType);
  }
}
