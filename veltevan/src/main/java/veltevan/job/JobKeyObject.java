package veltevan.job;

/**
 * Identifies a job of the job pool by value: the key type, the action, the stop code that ends
 * it, the logical drive, the drive (channel, id, lun) and, for copy and clone, the source drive.
 * Values that do not apply are -1. The creater is told of abort and finish but is not part of the
 * key.
 */
public class JobKeyObject {
  int keyType;
  int actionType;
  int stopCode;
  int logicalDriveID;
  int scsiChannelNumber = -1;
  int scsiID = -1;
  int scsiLun = -1;
  int srcScsiChannelNumber = -1;
  int srcScsiID = -1;
  int srcScsiLun = -1;
  public JobCreater creater;

  public JobKeyObject(int keyType, int actionType, int stopCode, int logicalDriveID,
                      JobCreater creater) {
    this.keyType = keyType;
    this.actionType = actionType;
    this.stopCode = stopCode;
    this.logicalDriveID = logicalDriveID;
    this.creater = creater;
  }

  /**
   * A job on a drive (channel, id, lun) of no logical drive.
   */
  public JobKeyObject(int keyType, int actionType, int stopCode, int scsiChannelNumber, int scsiID,
                      int scsiLun, JobCreater creater) {
    this(keyType, actionType, stopCode, -1, creater);
    this.scsiChannelNumber = scsiChannelNumber;
    this.scsiID = scsiID;
    this.scsiLun = scsiLun;
  }

  /**
   * A copy or clone (action 22) to a drive from a source drive.
   */
  public JobKeyObject(int keyType, int actionType, int stopCode, int scsiChannelNumber, int scsiID,
                      int scsiLun, int srcScsiChannelNumber, int srcScsiID, int srcScsiLun,
                      JobCreater creater) {
    this(keyType, actionType, stopCode, scsiChannelNumber, scsiID, scsiLun, creater);
    this.srcScsiChannelNumber = srcScsiChannelNumber;
    this.srcScsiID = srcScsiID;
    this.srcScsiLun = srcScsiLun;
  }

  public int getActionType() {
    return actionType;
  }

  public int getLogicalDriveID() {
    return logicalDriveID;
  }

  public int getScsiChannelNumber() {
    return scsiChannelNumber;
  }

  public int getScsiID() {
    return scsiID;
  }

  public int getScsiLun() {
    return scsiLun;
  }

  public int getSrcScsiChannelNumber() {
    return srcScsiChannelNumber;
  }

  public int getSrcScsiID() {
    return srcScsiID;
  }

  public int getSrcScsiLun() {
    return srcScsiLun;
  }

  public int getStopCode() {
    return stopCode;
  }

  public boolean equals(Object o) {
    if (!(o instanceof JobKeyObject)) {
      return false;
    }
    JobKeyObject k = (JobKeyObject) o;
    return k.keyType == keyType && k.actionType == actionType && k.stopCode == stopCode
        && k.logicalDriveID == logicalDriveID && k.scsiChannelNumber == scsiChannelNumber
        && k.scsiID == scsiID && k.scsiLun == scsiLun
        && k.srcScsiChannelNumber == srcScsiChannelNumber && k.srcScsiID == srcScsiID
        && k.srcScsiLun == srcScsiLun;
  }

  public int hashCode() {
    return ((keyType * 31 + actionType) * 31 + logicalDriveID) * 31
        + ((scsiChannelNumber * 31 + scsiID) * 31 + scsiLun);
  }
}
