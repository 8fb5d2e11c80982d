package veltevan;

/**
 * A host world-wide name with its user-given name, as kept in DummyDevice.WNs.
 */
public class DummyWWName {
  public String wwname;
  public String hostid;

  public DummyWWName(String name, String hostId) {
    this.wwname = name;
    this.hostid = hostId;
  }

  public String toString() {
    return wwname + " (" + hostid + ")";
  }
}
