/*
 * Stand-in for the RAID agent library (autoraidclass): the values a controller setting may take
 * and its default.
 */
package autoraidclass.data;

public class ValidValueList {
  int[] values;
  int defValue;

  public ValidValueList(int[] values, int defValue) {
    this.values = values;
    this.defValue = defValue;
  }
}
