/*
 * Runs host installs through the installer's Windows branch, where InforTrend_2 keeps registry
 * keys and services in static maps that the tests read afterwards. Before each test a data.zip is
 * packed with random payloads; each test reaches the type page through toTypePage, picks a type
 * and clicks on, then checks files, the uninstall log, the shortcut, keys and services, or the
 * stop and failure paths. The registry and service maps are never cleared, so they carry over from
 * one test to the next within the JVM.
 */
package installshield;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import InforTrend.InforTrend_2;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JOptionPane;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Host installs from data.zip, through the Windows branch on the InforTrend_2 stand-in. */
public class HostInstallTest {
  /**
   * Gui.bytes seeds its Random with the size, so arrays of different sizes hold different bytes
   * and a file copied from the wrong entry fails its comparison.
   */
  static final byte[] GUI = Gui.bytes(20000), AGENT = Gui.bytes(3000), NPC = Gui.bytes(2000);
  static final byte[] NATIVE = Gui.bytes(1500), NRC = Gui.bytes(1200);
  /**
   * Initialising the static arrays runs Gui's static block first, so user.home already points at
   * ./home when these fields read it.
   */
  File windows = new File(System.getProperty("user.home"), "Windows");
  File dir = new File("host" + System.nanoTime()).getAbsoluteFile();
  File desktopLink = new File(System.getProperty("user.home"), "Desktop\\RAID Management GUI.lnk");
  Frame1 f;

  @Before
  public void archive() throws Exception {
    // The driver entry is packed too, yet the master install expects no driver folder.
    Gui.zip("data.zip", "gui/velteVan.jar", GUI, "gui/help/index.htm", "help".getBytes(), "gui/JnpcClient.jar", NPC,
        "agents/win/JavaService.exe", AGENT, "agents/win/newAgent.jar", AGENT, "agents/win/IFTNRC.dll", NRC, "npc/win2k/Jnpc.jar", NPC,
        "sys/uninstallshield.jar", NPC, "sys/IFTNative.dll", NATIVE, "driver/dasc.ori", NPC);
  }

  @After
  public void close() throws Exception {
    Gui.close();
    new File("data.zip").delete();
    new File("IFTNative.dll").delete();
  }

  /** Goes to the type page with the install directory set. */
  void toTypePage() throws Exception {
    f = Gui.start(true);
    // The second Next accepts the licence and opens the type page.
    Gui.click(f.Next);
    Gui.click(f.Next);
    Gui.onEdt(() -> f.installdir.setText(dir.getPath()));
  }

  /** Centralize Management as master: an unresolvable slave is refused; then every component
   *  lands with its configuration (redundant.ini over a longer one left by an earlier install),
   *  links, keys and running services, and OK ends the program. */
  @Test
  public void centralizeMasterInstall() throws Exception {
    toTypePage();
    new File(dir, "bin").mkdirs();
    // If the new file were written over these bytes without truncation, the tail of this longer
    // text would remain and the endsWith check below would fail.
    Files.write(new File(dir, "bin/redundant.ini").toPath(), ("ENABLE=1\nRESTART_MODE=0\nREDUNDANCY_PORT=58635\n"
        + "REDUNDANCY_CONN_TIMEOUT_TIMES=1\nREDUNDANCY_CFG_SYNC_SEC=300\nREDUNDANCY2=an-earlier-slave.example.com\nREDUNDANCY1=an-earlier-master.example.com\n").getBytes());
    Gui.click(f.Next);
    Gui.onEdt(f.rbutCmMaster::doClick);
    // The .invalid top-level domain is reserved and never resolves, so the slave name is refused.
    Gui.onEdt(() -> f.txtCmSip.setText("no-such-host.invalid"));
    Gui.click(f.Next);
    // The title is matched exactly as the installer shows it.
    Gui.press(Gui.dialog("Warnning"), "OK");
    // After the refusal the wizard stays on the Centralized Management page.
    assertEquals("Centralized Management", f.getTitle());
    Gui.onEdt(() -> f.txtCmSip.setText("localhost"));
    Gui.click(f.Next);
    Gui.click(f.Next);
    Gui.waitFor("the install", () -> f.componentname.getText().equals("Installation has completed."));

    assertArrayEquals(GUI, Gui.read(dir, "velteVan.jar"));
    assertArrayEquals(AGENT, Gui.read(dir, "bin/newAgent.jar"));
    assertArrayEquals(NPC, Gui.read(dir, "bin/Jnpc.jar"));
    assertArrayEquals(NPC, Gui.read(dir, "JnpcClient.jar"));
    assertArrayEquals(NPC, Gui.read(dir, "uninstallshield.jar"));
    assertTrue(new File(dir, "help/index.htm").isFile());
    // IFTNative.dll is expected both in the working directory and in the Windows folder; close()
    // deletes the working-directory copy.
    assertArrayEquals(NATIVE, Gui.read(new File("").getAbsoluteFile(), "IFTNative.dll"));
    assertArrayEquals(NATIVE, Gui.read(windows, "IFTNative.dll"));
    assertArrayEquals(NRC, Gui.read(windows, "IFTNRC.dll"));
    assertFalse(new File(dir, "driver").exists());
    String ini = new String(Gui.read(dir, "cfg/agent.ini"));
    assertTrue(ini, ini.startsWith("[PRIMARY]") && ini.contains("PORT=58632") && ini.contains("[SECONDARY]"));
    String redundant = new String(Gui.read(dir, "bin/redundant.ini"));
    assertTrue(redundant, redundant.contains("ENABLE=1") && redundant.contains("REDUNDANCY2=localhost"));
    // REDUNDANCY1 holds this machine's address and REDUNDANCY2 the slave name as typed.
    assertTrue(redundant, redundant.endsWith("REDUNDANCY1=" + InetAddress.getLocalHost().getHostAddress() + IniFile.EOL));
    assertTrue(new String(Gui.read(dir, "uninst.isu")).contains("F " + dir + File.separator + "bin" + File.separator + "newAgent.jar"));
    assertTrue(desktopLink.isFile());
    // The stored install path ends with a separator.
    assertEquals(dir + File.separator, new InforTrend_2().GetValue("SOFTWARE\\Infortrend", "InstallPath"));
    assertEquals("newagent.Agent", new InforTrend_2().GetValue("SYSTEM\\CurrentControlSet\\Services\\RAID-Agent\\Parameters", "Start Class"));
    assertEquals("running", InforTrend_2.services.get("RAID-Agent"));
    assertEquals("running", InforTrend_2.services.get("Root-Agent"));
    Gui.click(f.stop);
    // Gui's security manager records the exit code and throws instead of ending the JVM.
    assertEquals(Arrays.asList(0), Gui.exits);
  }

  /** Stop during an install: after the confirmation the logged files, links and keys are
   *  removed, the services deleted, and "Uninstall Successful" is shown. */
  @Test
  public void stopRollsBack() throws Exception {
    toTypePage();
    Gui.onEdt(f.outband::doClick);
    Gui.click(f.Next);
    Gui.click(f.Next);
    // Waiting until services are being created makes Stop land after files, links and keys are in
    // place.
    Gui.waitFor("the services", () -> f.componentstatus.getText().startsWith("Creating service"));
    Gui.click(f.stop);
    Gui.press(Gui.dialog("Warning Message Dialog"), "Yes");
    JOptionPane done = Gui.find(Gui.dialog("Uninstall Message"), JOptionPane.class, null);
    assertEquals("Uninstall Successful", done.getMessage());
    assertFalse(new File(dir, "velteVan.jar").exists() || new File(dir, "bin/newAgent.jar").exists());
    assertFalse(new File(dir, "uninst.isu").exists() || desktopLink.exists());
    // DeleteKey also drops every subkey, so one key's absence covers its whole branch.
    assertFalse(InforTrend_2.registry.containsKey("SOFTWARE\\Infortrend"));
    assertFalse(InforTrend_2.registry.containsKey("SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\Infortrend"));
    assertFalse(InforTrend_2.services.containsKey("RAID-Agent"));
    Gui.press(done, "OK");
    // The exit follows OK on the event thread, so it is polled rather than read at once.
    Gui.waitFor("the end", () -> Gui.exits.equals(Arrays.asList(0)));
  }

  /** Without data.zip the installer asks; after No, Stop ends the installer. */
  @Test
  public void missingArchiveStops() throws Exception {
    // Deleting the archive made by archive() forces the missing-archive path.
    new File("data.zip").delete();
    toTypePage();
    Gui.onEdt(f.outband::doClick);
    Gui.click(f.Next);
    Gui.click(f.Next);
    Gui.answer("Warning Message Dialog", null, "No");
    // The install thread has ended once inp.active is false.
    Gui.waitFor("the install's end", () -> !f.inp.active);
    Gui.click(f.stop);
    Gui.press(Gui.dialog("Warning Message Dialog"), "Yes");
    Gui.waitFor("the end", () -> Gui.exits.equals(Arrays.asList(0)));
  }

  /** A file stands where the install directory would be made: the install cannot start, and
   *  Stop still ends the installer. */
  @Test
  public void unmakeableDirectoryStops() throws Exception {
    // An empty file at the directory's path makes creating the directory impossible.
    Files.write(dir.toPath(), new byte[0]);
    toTypePage();
    Gui.onEdt(f.outband::doClick);
    Gui.click(f.Next);
    Gui.click(f.Next);
    Gui.click(f.stop);
    Gui.press(Gui.dialog("Warning Message Dialog"), "Yes");
    Gui.waitFor("the end", () -> Gui.exits.equals(Arrays.asList(0)));
  }
}
