/*
 * Stand-in for the RAID agent library (autoraidclass): the read and write counters of the host
 * or the drive side at one moment.
 */
package autoraidclass.data;

public class HostDriveStatisticsPage_RWCount {
  private final long readRequests, writeRequests, sectorsRead, sectorsWritten;

  public HostDriveStatisticsPage_RWCount(long readRequests, long writeRequests, long sectorsRead, long sectorsWritten) {
    this.readRequests = readRequests;
    this.writeRequests = writeRequests;
    this.sectorsRead = sectorsRead;
    this.sectorsWritten = sectorsWritten;
  }

  public long diffOfReadRequest(HostDriveStatisticsPage_RWCount older) {
    return readRequests - older.readRequests;
  }

  public long diffOfWriteRequest(HostDriveStatisticsPage_RWCount older) {
    return writeRequests - older.writeRequests;
  }

  public long diffOfSectorRead(HostDriveStatisticsPage_RWCount older) {
    return sectorsRead - older.sectorsRead;
  }

  public long diffOfSectorWrite(HostDriveStatisticsPage_RWCount older) {
    return sectorsWritten - older.sectorsWritten;
  }
}
