package veltevan.message;

import veltevan.DesktopFrame;

/**
 * The desktop's event log options, kept beside its other settings (DesktopFrame.evtOp).
 */
public class EventOption {
  DesktopFrame desk;
  /**
   * The event categories the log shows, a mask of DummyDevice's CONTROLLER_EVT (1), DRIVE_EVT (2),
   * HOST_EVT (4), LD_EVT (8), LV_EVT (16) and GENERALIZED_EVT (32); all of them at the start.
   */
  public int eventMask = 63;

  public EventOption(DesktopFrame desk) {
    this.desk = desk;
  }
}
