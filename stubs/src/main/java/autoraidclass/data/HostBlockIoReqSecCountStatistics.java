/*
 * Stand-in for the RAID agent library (autoraidclass): statistics page 2, the host's read and
 * write requests and sectors, as read by Device.getStatistics.
 */
package autoraidclass.data;

import autoraidclass.Device;

public class HostBlockIoReqSecCountStatistics extends EIObject {
  static final String[] NAMES = {"TotalNumberOfReadRequests", "TotalNumberOfWriteRequests",
      "TotalNumberOfSectorsRead", "TotalNumberOfSectorsWritten"};

  public HostBlockIoReqSecCountStatistics(byte[] data, Device device) {
    this.device = device;
    parse(data, NAMES);
  }
}
