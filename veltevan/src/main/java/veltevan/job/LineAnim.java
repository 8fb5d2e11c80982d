package veltevan.job;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;

import javax.swing.JComponent;

/**
 * A progress line: the done part filled with the texture (blue without one) and the percentage
 * written over it.
 */
public class LineAnim extends JComponent {
  int progressValue = 0;
  Paint texture;

  public void setTexture(Paint texture) {
    this.texture = texture;
    repaint();
  }

  public int getProgressValue() {
    return progressValue;
  }

  public void setProgressValue(int progressValue) {
    this.progressValue = progressValue;
    repaint();
  }

  protected void paintComponent(Graphics g) {
    Graphics2D g2 = (Graphics2D) g;
    g2.setPaint(texture != null ? texture : Color.BLUE);
    g2.fillRect(0, 0, getWidth() * progressValue / 100, getHeight());
    g2.setColor(Color.BLACK);
    g2.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
    g2.drawString(progressValue + "%", getWidth() / 2 - 10, getHeight() / 2 + 5);
  }
}
