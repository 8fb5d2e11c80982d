/*
 * Stand-in for the FTP server of a storage controller, which can't be had here: the installer
 * uploads the web GUI to it (installshield.Tinyftp). It hands on to Apache FtpServer, serving one
 * folder on port 21 to the user root with the controller password (the system property
 * "controller.password", empty by default, as for the controller stand-in autoraidclass.Device),
 * with active mode (PORT) allowed.
 * Usage: java ftpstandin.ControllerFtpServer [folder]   (the folder defaults to the working one)
 */
package ftpstandin;

import java.io.File;
import java.util.Collections;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

public class ControllerFtpServer {

  /** Starts serving folder and returns the running server. */
  public static FtpServer start(String folder) throws FtpException {
    new File(folder).mkdirs();
    BaseUser root = new BaseUser();
    root.setName("root");
    root.setPassword(System.getProperty("controller.password", ""));
    root.setHomeDirectory(new File(folder).getAbsolutePath());
    root.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
    UserManager users = new PropertiesUserManagerFactory().createUserManager();
    users.save(root);
    ListenerFactory listener = new ListenerFactory();
    listener.setPort(21);
    FtpServerFactory factory = new FtpServerFactory();
    factory.addListener("default", listener.createListener());
    factory.setUserManager(users);
    FtpServer server = factory.createServer();
    server.start();
    return server;
  }

  public static void main(String[] args) throws FtpException {
    String folder = args.length > 0 ? args[0] : ".";
    start(folder);
    System.out.println("FTP server on port 21 serving " + new File(folder).getAbsolutePath());
  }
}
