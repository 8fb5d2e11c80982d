package veltevan;

/**
 * The media-scan parameters of a schedule: how its target is identified, the target and how it
 * runs.
 */
public class DummyScheduleMediaScan {
  int identifierType;
  int logicalChannelNumber = -1;
  int logicalDriveId = -1;
  int slotNum = -1;
  int ldId = 0;
  int priority = 0;
  boolean isExeConcurrently = false;

  public DummyScheduleMediaScan(int identifierType) {
    this.identifierType = identifierType;
  }

  public boolean getIsExeConcurrently() {
    return isExeConcurrently;
  }

  public int getIdentifierType() {
    return identifierType;
  }

  public int getLogicalChannelNumber() {
    return logicalChannelNumber;
  }

  public int getLogicalDriveId() {
    return logicalDriveId;
  }

  public int getSlotNum() {
    return slotNum;
  }

  public int getLdId() {
    return ldId;
  }

  public int getPriority() {
    return priority;
  }
}
