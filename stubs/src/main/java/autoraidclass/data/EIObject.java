/*
 * Stand-in for the RAID agent library (autoraidclass): an object held by the controller, or a
 * block of named values read from it.
 */
package autoraidclass.data;

import autoraidclass.Device;

import java.util.HashMap;

public class EIObject {
  public Device device;
  /** The simulated controller that holds this object. */
  Controller controller;
  private HashMap intValues;

  /** A named value of a block read from the controller. */
  public int getIntValue(String fieldName) {
    return ((Integer) intValues.get(fieldName)).intValue();
  }

  /** Reads the block's values: one 4-byte big-endian number per name, in order. */
  void parse(byte[] data, String[] names) {
    intValues = new HashMap();
    for (int i = 0; i < names.length; i++)
      intValues.put(names[i], new Integer(getInt(data, 4 * i)));
  }

  static int getInt(byte[] data, int at) {
    return (data[at] & 0xff) << 24 | (data[at + 1] & 0xff) << 16 | (data[at + 2] & 0xff) << 8
        | (data[at + 3] & 0xff);
  }

  /** A setting changed under a mask: 0 changes the whole value, else only the masked bits. */
  static long masked(long old, long mask, long value) {
    return mask == 0 ? value : (old & ~mask) | (value & mask);
  }
}
