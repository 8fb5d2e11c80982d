/*
 * Stand-in for the RAID agent library (autoraidclass): controller page 0, the controller's
 * hardware (item 1 ECC on, item 2 number of drive channels, text item 3 the controller name).
 */
package autoraidclass.data;

public class PAGE00 extends Page {
  PAGE00(long[] initial) {
    super(initial);
  }

  public int getECCFun() {
    return item(1);
  }

  public int getDriveChannelCount() {
    return item(2);
  }

  public String getControllerName() {
    return text(3);
  }
}
