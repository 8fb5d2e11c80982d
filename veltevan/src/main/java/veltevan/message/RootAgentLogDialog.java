package veltevan.message;

import javax.swing.JInternalFrame;

/**
 * An internal frame on the desktop for a root agent's log, listed in the Window menu by its title
 * (DesktopFrame.addLogFrame). Minimal for now: nothing opens one yet.
 */
public class RootAgentLogDialog extends JInternalFrame {

  public RootAgentLogDialog(String title) {
    super(title, true, true, true, true);
  }
}
