/*
 * Stand-in for the RAID agent library (autoraidclass), which is not to be had: an error the agent
 * or the controller reports. status 354 means the controller could not be reached.
 */
package autoraidclass;

public class AgentException extends Exception {
  public int status;

  public AgentException(int status, String message) {
    super(message);
    this.status = status;
  }
}
