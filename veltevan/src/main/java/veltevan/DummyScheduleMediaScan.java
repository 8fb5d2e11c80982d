package veltevan;

/**
 * The media-scan parameters of a schedule: how its target is identified, the target and how it
 * runs. For a drive (identifier type 0) the target is {channel, SCSI id, lun}: the channel is kept
 * as the logical channel number and the SCSI id as the logical drive id, as the schedule view
 * reads them; a slot (1) keeps its slot number, a logical drive (17) its id.
 */
public class DummyScheduleMediaScan {
  int identifierType;
  int logicalChannelNumber = -1;
  int logicalDriveId = -1;
  int slotNum = -1;
  int ldId = 0;
  int priority = 0;
  boolean isExeConcurrently = false;

  public DummyScheduleMediaScan(int identifierType, int[] argv, boolean isExeConcurrently, int priority) {
    this.identifierType = identifierType;
    this.isExeConcurrently = isExeConcurrently;
    this.priority = priority;
    if (identifierType == 0) {
      logicalChannelNumber = argv[0];
      logicalDriveId = argv[1];
    } else if (identifierType == 1) {
      slotNum = argv[0];
    } else if (identifierType == 17) {
      ldId = argv[0];
    }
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
