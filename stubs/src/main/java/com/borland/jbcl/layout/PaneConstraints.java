/*
 * Stand-in for the JBuilder control library's PaneConstraints (com.borland.jbcl), which is not to
 * be had: where PaneLayout puts a component, written from the calls the GUI makes on it.
 */
package com.borland.jbcl.layout;

public class PaneConstraints {
  /** The name of the component these constraints place. */
  String name;
  /** The name of the component whose pane is split to make room for this one. */
  String splitComponentName;
  /** "Root" for the first pane, else the side of the split pane taken: Top, Bottom, Left, Right. */
  String position;
  /** The share of the split pane this component takes (0 to 1). */
  float proportion;

  public PaneConstraints(String name, String splitComponentName, String position, float proportion) {
    this.name = name;
    this.splitComponentName = splitComponentName;
    this.position = position;
    this.proportion = proportion;
  }
}
