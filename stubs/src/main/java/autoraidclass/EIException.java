/*
 * Stand-in for the RAID agent library (autoraidclass): an error in the data exchanged with the
 * controller, such as a value the controller refuses.
 */
package autoraidclass;

public class EIException extends Exception {
  public EIException(String message) {
    super(message);
  }
}
