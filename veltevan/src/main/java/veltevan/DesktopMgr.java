package veltevan;

import java.util.ArrayList;

import javax.swing.DefaultDesktopManager;
import javax.swing.JInternalFrame;

/**
 * Desktop manager behind the Window menu: next, tile, cascade, hide and close of the frames in
 * the desktop's list (device frames and root-agent logs), in the order they were opened.
 */
public class DesktopMgr extends DefaultDesktopManager {
  DesktopFrame desk;

  public DesktopMgr(DesktopFrame desk) {
    this.desk = desk;
  }

  private ArrayList shownFrames() {
    ArrayList rc = new ArrayList();
    for (int i = 0; i < desk.allFrames.size(); i++) {
      JInternalFrame f = (JInternalFrame) desk.allFrames.get(i);
      if (!f.isIcon()) {
        rc.add(f);
      }
    }
    return rc;
  }

  public void cascadeFrame() {
    ArrayList frames = shownFrames();
    int step = 30;
    int w = desk.deskPane.getWidth() - step * frames.size();
    int h = desk.deskPane.getHeight() - step * frames.size();
    for (int i = 0; i < frames.size(); i++) {
      JInternalFrame f = (JInternalFrame) frames.get(i);
      setBoundsForFrame(f, i * step, i * step, Math.max(w, 200), Math.max(h, 150));
      f.toFront();
    }
  }

  public void tileFrame() {
    ArrayList frames = shownFrames();
    if (frames.size() == 0) {
      return;
    }
    int cols = (int) Math.ceil(Math.sqrt(frames.size()));
    int rows = (frames.size() + cols - 1) / cols;
    int w = desk.deskPane.getWidth() / cols;
    int h = desk.deskPane.getHeight() / rows;
    for (int i = 0; i < frames.size(); i++) {
      setBoundsForFrame((JInternalFrame) frames.get(i), (i % cols) * w, (i / cols) * h, w, h);
    }
  }

  public void hideFrame() {
    JInternalFrame f = desk.deskPane.getSelectedFrame();
    if (f != null) {
      try {
        f.setIcon(true);
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }
    }
  }

  /**
   * Selects the frame opened after the selected one, wrapping round, and restores it if it is
   * iconified.
   */
  public void showNextFrame() {
    if (desk.allFrames.size() == 0) {
      return;
    }
    int i = desk.allFrames.indexOf(desk.deskPane.getSelectedFrame());
    JInternalFrame f = (JInternalFrame) desk.allFrames.get((i + 1) % desk.allFrames.size());
    try {
      f.setIcon(false);
      f.setSelected(true);
      f.toFront();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Closing a device frame removes it from the desktop's list, so a copy is walked.
   */
  public void closeAllFrame() {
    ArrayList frames = new ArrayList(desk.allFrames);
    for (int i = 0; i < frames.size(); i++) {
      ((JInternalFrame) frames.get(i)).dispose();
    }
  }
}
