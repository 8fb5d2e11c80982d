/*
 * Stand-in for the RAID agent library (autoraidclass): what the agent calls with a notification
 * about its device (code 0x386: the controller is down).
 */
package autoraidclass;

public interface NotifyHandler {
  void notifyCall(int code, int arg1, int arg2);
}
