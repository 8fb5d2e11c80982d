/*
 * Stand-in for the JBuilder control library's PaneLayout (com.borland.jbcl), which is not to be
 * had: a layout manager that gives the "Root" component the whole container and lets each later
 * component take a share of a named component's pane, on its top, bottom, left or right side.
 * Written from the calls the GUI makes on it.
 */
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashMap;

public class PaneLayout implements LayoutManager2 {
  // components and their constraints, in the order they were added
  private final ArrayList components = new ArrayList();
  private final ArrayList constraints = new ArrayList();

  public void addLayoutComponent(Component comp, Object constraint) {
    removeLayoutComponent(comp);
    components.add(comp);
    constraints.add(constraint instanceof PaneConstraints ? constraint
        : new PaneConstraints(comp.getName(), null, "Root", 1.0f));
  }

  public void addLayoutComponent(String name, Component comp) {
    addLayoutComponent(comp, null);
  }

  public void removeLayoutComponent(Component comp) {
    int i = components.indexOf(comp);
    if (i >= 0) {
      components.remove(i);
      constraints.remove(i);
    }
  }

  public void layoutContainer(Container parent) {
    synchronized (parent.getTreeLock()) {
      Insets in = parent.getInsets();
      Rectangle all = new Rectangle(in.left, in.top, parent.getWidth() - in.left - in.right,
          parent.getHeight() - in.top - in.bottom);
      HashMap panes = new HashMap();
      Rectangle[] bounds = new Rectangle[components.size()];
      for (int i = 0; i < bounds.length; i++) {
        PaneConstraints c = (PaneConstraints) constraints.get(i);
        Rectangle split = (Rectangle) panes.get(c.splitComponentName);
        if ("Root".equalsIgnoreCase(c.position) || split == null) {
          bounds[i] = new Rectangle(all);
        }
        else {
          bounds[i] = new Rectangle(split);
          boolean vertical = "Top".equalsIgnoreCase(c.position) || "Bottom".equalsIgnoreCase(c.position);
          int size = Math.round((vertical ? split.height : split.width) * c.proportion);
          // the new pane takes its share on the named side, the split pane keeps the rest
          if (vertical) {
            bounds[i].height = size;
            split.height -= size;
            if ("Top".equalsIgnoreCase(c.position)) split.y += size;
            else bounds[i].y = split.y + split.height;
          }
          else {
            bounds[i].width = size;
            split.width -= size;
            if ("Left".equalsIgnoreCase(c.position)) split.x += size;
            else bounds[i].x = split.x + split.width;
          }
        }
        panes.put(c.name, bounds[i]);
      }
      for (int i = 0; i < bounds.length; i++) ((Component) components.get(i)).setBounds(bounds[i]);
    }
  }

  public Dimension preferredLayoutSize(Container parent) {
    return size(parent, true);
  }

  public Dimension minimumLayoutSize(Container parent) {
    return size(parent, false);
  }

  public Dimension maximumLayoutSize(Container target) {
    return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
  }

  // Side-by-side panes add their widths, stacked panes their heights.
  private Dimension size(Container parent, boolean preferred) {
    synchronized (parent.getTreeLock()) {
      int w = 0, h = 0;
      for (int i = 0; i < components.size(); i++) {
        Component comp = (Component) components.get(i);
        Dimension d = preferred ? comp.getPreferredSize() : comp.getMinimumSize();
        String position = ((PaneConstraints) constraints.get(i)).position;
        if ("Top".equalsIgnoreCase(position) || "Bottom".equalsIgnoreCase(position)) {
          w = Math.max(w, d.width);
          h += d.height;
        }
        else if ("Left".equalsIgnoreCase(position) || "Right".equalsIgnoreCase(position)) {
          w += d.width;
          h = Math.max(h, d.height);
        }
        else {
          w = Math.max(w, d.width);
          h = Math.max(h, d.height);
        }
      }
      Insets in = parent.getInsets();
      return new Dimension(w + in.left + in.right, h + in.top + in.bottom);
    }
  }

  public float getLayoutAlignmentX(Container target) {
    return 0.5f;
  }

  public float getLayoutAlignmentY(Container target) {
    return 0.5f;
  }

  public void invalidateLayout(Container target) {
  }
}
