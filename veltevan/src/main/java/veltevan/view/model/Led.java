package veltevan.view.model;

import autoraidclass.SAFTE.SAFTEDevice;

import java.awt.Color;
import java.awt.Graphics2D;

import veltevan.MainFrame;

/**
 * One LED of a rear view, read from a model definition: a controller LED (type 0, by name) or the
 * LED of a power supply (1) or fan (2). The rear view sets status and color and draws it into its
 * picture every half second.
 */
public class Led {
  MainFrame parent;
  public int type;
  public String name = "";
  public int x;
  public int y;
  public int size;
  /** 1 normal (green), 2 attention (amber), 3 failed (red); 0 is drawn green. */
  public int color;
  /** 0 off, 1 lit, 2 blinking. */
  public int status;
  public SAFTEDevice device;
  /** Blinking LEDs are lit on every other draw. */
  private boolean blinkOn;

  public Led(MainFrame parent, int type) {
    this.parent = parent;
    this.type = type;
  }

  public void setDevice(SAFTEDevice device) {
    this.device = device;
  }

  /** Paints the LED at (offX + x, offY + y); an LED that is off paints over its lit state. */
  public void draw(Graphics2D g, int offX, int offY) {
    blinkOn = !blinkOn;
    Color c = Color.DARK_GRAY;
    if (status == 1 || (status == 2 && blinkOn)) {
      if (color == 3)
        c = Color.RED;
      else if (color == 2)
        c = Color.ORANGE;
      else
        c = Color.GREEN;
    }
    g.setColor(c);
    g.fillOval(offX + x, offY + y, size, size);
  }
}
