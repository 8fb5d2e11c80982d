/*
 * Stand-in for the JBuilder control library's VerticalFlowLayout (com.borland.jbcl), which is not
 * to be had: a layout manager that stacks the visible components of a container from top to
 * bottom, written from the calls the two parts make on it.
 */
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

public class VerticalFlowLayout extends FlowLayout {
  // alignment: 0 puts the stack at the top, 1 in the middle, 2 at the bottom
  private boolean horizontalFill;
  private boolean verticalFill;

  public VerticalFlowLayout() {
    this(0, true, false);
  }

  public VerticalFlowLayout(int alignment, boolean hfill, boolean vfill) {
    super(alignment, 5, 5);
    horizontalFill = hfill;
    verticalFill = vfill;
  }

  public void setHorizontalFill(boolean hfill) {
    horizontalFill = hfill;
  }

  public void setVerticalFill(boolean vfill) {
    verticalFill = vfill;
  }

  public Dimension preferredLayoutSize(Container target) {
    return size(target, true);
  }

  public Dimension minimumLayoutSize(Container target) {
    return size(target, false);
  }

  private Dimension size(Container target, boolean preferred) {
    synchronized (target.getTreeLock()) {
      int w = 0, h = 0, n = 0;
      for (int i = 0; i < target.getComponentCount(); i++) {
        Component c = target.getComponent(i);
        if (!c.isVisible()) continue;
        Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
        w = Math.max(w, d.width);
        h += d.height;
        n++;
      }
      Insets in = target.getInsets();
      h += getVgap() * (n + 1);
      return new Dimension(w + 2 * getHgap() + in.left + in.right, h + in.top + in.bottom);
    }
  }

  public void layoutContainer(Container target) {
    synchronized (target.getTreeLock()) {
      Insets in = target.getInsets();
      int width = target.getWidth() - in.left - in.right - 2 * getHgap();
      int height = target.getHeight() - in.top - in.bottom;
      int used = getVgap(), last = -1;
      for (int i = 0; i < target.getComponentCount(); i++) {
        Component c = target.getComponent(i);
        if (!c.isVisible()) continue;
        used += c.getPreferredSize().height + getVgap();
        last = i;
      }
      int y = in.top + getVgap();
      if (!verticalFill) {
        if (getAlignment() == 1) y += Math.max(0, (height - used) / 2);
        else if (getAlignment() == 2) y += Math.max(0, height - used);
      }
      for (int i = 0; i < target.getComponentCount(); i++) {
        Component c = target.getComponent(i);
        if (!c.isVisible()) continue;
        Dimension d = c.getPreferredSize();
        int h = d.height;
        if (verticalFill && i == last) h = Math.max(h, height - used + d.height);
        int w = horizontalFill ? width : Math.min(d.width, width);
        c.setBounds(in.left + getHgap(), y, w, h);
        y += h + getVgap();
      }
    }
  }
}
