package veltevan.message;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JPanel;

import veltevan.MainFrame;

/**
 * The event log tab at the bottom of the device window. Minimal for now: the list of events is
 * the job of the issue on the event log.
 */
public class EvtPane extends JPanel {
  MainFrame parent;
  BorderLayout borderLayout1 = new BorderLayout();

  public EvtPane(MainFrame parent) {
    this.parent = parent;
    setLayout(borderLayout1);
    setBackground(parent.mainBackground);
  }

  /** New events from the device, called on its notification thread. */
  public void notify(List events) {
  }
}
