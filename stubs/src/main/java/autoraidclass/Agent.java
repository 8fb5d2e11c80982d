/*
 * Stand-in for the RAID agent library (autoraidclass): the connection to a RAID agent. The agent
 * here serves the simulated controller of the host it is asked for (see Device).
 */
package autoraidclass;

public class Agent {
  String host;
  int port;
  boolean ssl;

  public Agent(String host, int port, byte b, boolean ssl) {
    this.host = host;
    this.port = port;
    this.ssl = ssl;
  }
}
