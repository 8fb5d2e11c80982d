package installshield;

import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * A panel that draws a picture at its top left corner. A null picture draws nothing.
 */
public class ImagePanel extends JPanel {
  ImageIcon image;

  public ImagePanel(ImageIcon image) {
    this.image = image;
  }

  /** Shows another picture; the caller repaints. */
  public void changeit(ImageIcon image) {
    this.image = image;
  }

  protected void paintComponent(Graphics g) {
    super.paintComponent(g);
    if (image != null) g.drawImage(image.getImage(), 0, 0, this);
  }
}
