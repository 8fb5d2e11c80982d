package installshield;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import autoraidclass.Device;
import autoraidclass.data.DataManager;
import autoraidclass.data.Disk;

import ftpstandin.ControllerFtpServer;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.impl.DefaultFtpServer;
import org.apache.ftpserver.impl.FtpIoSession;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.After;
import org.junit.Test;

/** Stand-alone on Subsystem: the controller stand-in and its FTP server stand-in on port 21. */
public class SubsystemTest {
  FtpServer server;

  @After
  public void close() throws Exception {
    Gui.close();
    if (server != null) server.stop();
    new File("data.zip").delete();
    new File("customize.sets").delete();
  }

  /** Starts the upload to localhost with the password. */
  Frame1 toLogin(String password) throws Exception {
    Frame1 f = Gui.start(false);
    Gui.click(f.Next);
    Gui.click(f.Next);
    Gui.onEdt(f.appletonly::doClick);
    Gui.click(f.Next);
    Gui.onEdt(() -> {
      f.textField1.setText("localhost");
      f.textField2.setText(password);
    });
    Gui.click(f.Next);
    Gui.click(f.Next);
    return f;
  }

  /** A wrong password asks again; reserved space is made on the first disk; the GUI files of
   *  data.zip, in their folders, and customize.sets reach the controller byte for byte. */
  @Test
  public void uploadsGuiToController() throws Exception {
    System.setProperty("controller.password", "secret");
    File root = Files.createTempDirectory(new File("").getAbsoluteFile().toPath(), "ftp").toFile();
    server = ControllerFtpServer.start(root.getPath());
    byte[] gui = Gui.bytes(30000), help = Gui.bytes(5000), sets = "vendor=Acme\n".getBytes();
    Gui.zip("data.zip", "gui/velteVan.jar", gui, "gui/help/topics/a.htm", help, "gui/RaidHelp.ini", sets,
        "gui/JnpcClient.jar", help, "sys/uninstallshield.jar", help);
    Files.write(new File("customize.sets").toPath(), sets);

    Frame1 f = toLogin("wrong");
    Gui.answer("Password", "secret", "OK");
    Gui.waitFor("the upload", () -> f.componentname.getText().equals("Upload had finished!"));

    assertTrue(f.openUrl.isVisible());
    assertEquals("Goto Web", f.openUrl.getLabel());
    assertArrayEquals(gui, Gui.read(root, "velteVan.jar"));
    assertArrayEquals(help, Gui.read(root, "help/topics/a.htm"));
    assertArrayEquals(sets, Gui.read(root, "RaidHelp.ini"));
    assertArrayEquals(sets, Gui.read(root, "customize.sets"));
    assertFalse(new File(root, "JnpcClient.jar").exists() || new File(root, "uninstallshield.jar").exists());
    Disk first = (Disk) new Device(null, "localhost", 58632, (byte) 4, false).dataManager.getEIObjects(DataManager.DISKS).get(0);
    assertTrue(first.getReservedSpaceSize() > 0);
    Gui.click(f.stop);
    assertEquals(Arrays.asList(0), Gui.exits);
  }

  /** A cancelled password prompt fails the try; after two failed tries (plain, then SSL) the
   *  user may give another address and password, and that connection goes on to the upload. */
  @Test
  public void twoFailedTriesAskForAnotherAddress() throws Exception {
    System.setProperty("controller.password", "secret");
    Gui.zip("data.zip", "gui/velteVan.jar", Gui.bytes(100));
    Frame1 f = toLogin("wrong");
    Gui.answer("Password", null, "Cancel");
    Gui.answer("Password", null, "Cancel");
    Gui.answer("Warning Message Dialog", null, "No");
    Gui.answer("Controller IP", "localhost", "OK");
    Gui.answer("Controller Password", "secret", "OK");
    JDialog ftp = Gui.dialog("Warning Message Dialog");
    assertTrue(Gui.find(ftp, JOptionPane.class, null).getMessage().toString().startsWith("Ftp server connected  failed"));
    Gui.press(ftp, "Yes");
    Gui.waitFor("the end", () -> Gui.exits.equals(Arrays.asList(0)));
  }

  /** The controller refuses a file until its write right is given back; No (retry) in the
   *  warning uploads the same file again, and it arrives. */
  @Test
  public void refusedFileIsRetried() throws Exception {
    System.setProperty("controller.password", "secret");
    File root = Files.createTempDirectory(new File("").getAbsoluteFile().toPath(), "ftp").toFile();
    server = ControllerFtpServer.start(root.getPath());
    BaseUser user = (BaseUser) ((DefaultFtpServer) server).getUserManager().getUserByName("root");
    user.setPassword("secret");
    user.setAuthorities(Collections.emptyList());
    ((DefaultFtpServer) server).getUserManager().save(user);
    byte[] gui = Gui.bytes(3000);
    Gui.zip("data.zip", "gui/velteVan.jar", gui);

    Frame1 f = toLogin("secret");
    JDialog refused = Gui.dialog("Warning Message Dialog");
    for (FtpIoSession session : ((DefaultFtpServer) server).getListener("default").getActiveSessions()) {
      ((BaseUser) session.getUser()).setAuthorities(Collections.singletonList(new WritePermission()));
    }
    Gui.press(refused, "No");
    Gui.waitFor("the upload", () -> f.componentname.getText().equals("Upload had finished!"));
    assertArrayEquals(gui, Gui.read(root, "velteVan.jar"));
  }

  /** A data.zip cut short breaks off the upload: the installer says so, with no Goto Web. */
  @Test
  public void brokenUploadIsNoSuccess() throws Exception {
    System.setProperty("controller.password", "secret");
    server = ControllerFtpServer.start(Files.createTempDirectory(new File("").getAbsoluteFile().toPath(), "ftp").toString());
    Gui.zip("data.zip", "gui/velteVan.jar", Gui.bytes(30000));
    try (RandomAccessFile zip = new RandomAccessFile("data.zip", "rw")) {
      zip.setLength(15000);
    }

    Frame1 f = toLogin("secret");
    Gui.waitFor("the upload's end", () -> !f.inp.active);
    assertEquals("Upload failed!", f.componentname.getText());
    assertFalse(f.openUrl.isVisible());
    Gui.click(f.stop);
    assertEquals(Arrays.asList(0), Gui.exits);
  }
}
