package veltevan;

import java.awt.Dimension;
import java.util.List;

import javax.swing.JPanel;

/**
 * The host's SCSI devices side by side; each can be dragged to another place.
 */
public class DeviceMapPanel extends JPanel {
  MainFrame parent;
  List devices;

  public DeviceMapPanel(MainFrame parent, List devices) {
    this.parent = parent;
    this.devices = devices;
    setLayout(null);
    int x = 0, h = 0;
    for (int i = 0; i < devices.size(); i++) {
      SCSIDevice dev = (SCSIDevice) devices.get(i);
      dev.setDisplayPane(this);
      dev.rect.setLocation(x, 0);
      dev.setBounds(dev.rect);
      add(dev);
      x += dev.rect.width;
      h = Math.max(h, dev.rect.height);
    }
    setPreferredSize(new Dimension(Math.max(x, 200), Math.max(h, 100)));
  }

  /**
   * Moves the device by the drag distance from where the mouse was pressed on it.
   */
  void moveDeivce(SCSIDevice dev, int x, int y) {
    dev.rect.translate(x - dev.xoff, y - dev.yoff);
    dev.setBounds(dev.rect);
    repaint();
  }
}
