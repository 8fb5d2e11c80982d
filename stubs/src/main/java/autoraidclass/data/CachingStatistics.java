/*
 * Stand-in for the RAID agent library (autoraidclass): statistics page 4, the cache's read and
 * write requests, as read by Device.getStatistics.
 */
package autoraidclass.data;

import autoraidclass.Device;

public class CachingStatistics extends EIObject {
  static final String[] NAMES = {"TotalCacheReadRequestCount", "TotalCacheWriteRequestCount"};

  public CachingStatistics(byte[] data, Device device) {
    this.device = device;
    parse(data, NAMES);
  }
}
