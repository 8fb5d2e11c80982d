package veltevan;

import java.util.ArrayList;

import javax.swing.table.DefaultTableModel;

/**
 * The root (primary) agents of the login dialog and the devices found through them.
 * allProxys holds the agents, allDevices the DeviceEntry of each device they serve.
 */
public class GetPrimaryAgentList {
  DesktopFrame frame;
  LoginDialog dialog;
  public ArrayList allProxys = new ArrayList();
  public ArrayList allDevices = new ArrayList();
  public DefaultTableModel proxyModel = new DefaultTableModel();

  public GetPrimaryAgentList(DesktopFrame frame, LoginDialog dialog) {
    this.frame = frame;
    this.dialog = dialog;
  }

  public void readProxyFile() {
  }

  public void showInputDialog() {
  }

  public void initDevices() {
  }
}
