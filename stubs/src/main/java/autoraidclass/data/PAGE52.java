/*
 * Stand-in for the RAID agent library (autoraidclass): controller page 52, the redundant
 * controller settings (item 6 the mode flags: bit 0x8000 RS-232, bits 8 and 1 write policy;
 * item 7 the communication channel type, 0 RS-232, 1 channel; item 8 the communication channel
 * types supported, item 9 their number, item 10 the channels that can carry it, one bit each).
 */
package autoraidclass.data;

public class PAGE52 extends Page {
  PAGE52(long[] initial) {
    super(initial);
  }

  public int getCurrentRedundantConMode() {
    return item(6);
  }

  public int getCurrentRedundantConRccChannelType() {
    return item(7);
  }

  public int getRccBitmap() {
    return item(8);
  }

  public int getNumOfRcc() {
    return item(9);
  }

  public byte[] getSupportRCC() {
    return new byte[] {(byte) item(10)};
  }
}
