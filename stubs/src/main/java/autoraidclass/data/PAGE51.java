/*
 * Stand-in for the RAID agent library (autoraidclass): controller page 51, the redundant
 * controller state.
 */
package autoraidclass.data;

public class PAGE51 extends Page {
  PAGE51(long[] initial) {
    super(initial);
  }
}
