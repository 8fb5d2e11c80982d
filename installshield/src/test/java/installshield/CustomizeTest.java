/*
 * Checks that a customize.sets file in the working directory changes the installer's title,
 * welcome text and logo, and that a host install through the Windows branch copies that file and
 * its logo into the install directory and unpacks the help and icon archives it names. The test
 * writes its inputs, drives the wizard through Gui and reads back what was installed; close()
 * disposes the windows and deletes what it made.
 */
package installshield;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;

public class CustomizeTest {
  /**
   * close() deletes each of these after every test, so a failed run leaves no inputs behind for
   * the next one.
   */
  static final String[] FILES = {"data.zip", "customize.sets", "mylogo.gif", "myhelp.zip", "emhelp.zip", "icons.zip"};

  @After
  public void close() throws Exception {
    Gui.close();
    for (String name : FILES) new File(name).delete();
  }

  /** customize.sets overrides default.sets key by key; a host install copies it with its logo
   *  and unpacks the help and icon archives it names. */
  @Test
  public void customizeSetsOverridesAndInstalls() throws Exception {
    byte[] logo = Files.readAllBytes(new File(Frame1.class.getResource("gif/default_theme/logo.gif").toURI()).toPath());
    // The Welcome value's "#BR#" is expected back as a line break in the welcome text.
    byte[] sets = ("Title1=Hello\nWelcome=Custom#BR#welcome\npic1=mylogo.gif\nlogo-pic=mylogo.gif\n"
        + "RAIDWatch-help=myhelp.zip\nEvent-Monitor-help=emhelp.zip\nicon-files=icons.zip\n").getBytes();
    Files.write(new File("customize.sets").toPath(), sets);
    Files.write(new File("mylogo.gif").toPath(), logo);
    // The installer's own logo is the payload of every entry, so each unpacked file is compared
    // against one array.
    Gui.zip("data.zip", "gui/velteVan.jar", logo, "gui/help/index.htm", logo);
    Gui.zip("myhelp.zip", "index.htm", logo);
    Gui.zip("emhelp.zip", "em/index.htm", logo);
    Gui.zip("icons.zip", "icons/gui.ico", logo);

    // true makes Gui report a Windows os.name, so the Windows branch runs.
    Frame1 f = Gui.start(true);
    assertEquals("Hello", f.getTitle());
    assertEquals("Custom\nwelcome", f.textArea1.getText());
    assertEquals("mylogo.gif", f.imagepanel1.image.getDescription());
    Gui.click(f.Next);
    assertEquals("Licence Agreement", f.getTitle());
    Gui.click(f.Next);
    File dir = new File("custom" + System.nanoTime()).getAbsoluteFile();
    Gui.onEdt(() -> f.installdir.setText(dir.getPath()));
    Gui.onEdt(f.outband::doClick);
    Gui.click(f.Next);
    Gui.click(f.Next);
    Gui.waitFor("the install", () -> f.componentname.getText().equals("Installation has completed."));

    assertArrayEquals(sets, Gui.read(dir, "customize.sets"));
    assertArrayEquals(logo, Gui.read(dir, "mylogo.gif"));
    // myhelp.zip unpacks under myhelp/, emhelp.zip under emhelp/, and icons.zip at the top of the
    // directory.
    assertArrayEquals(logo, Gui.read(dir, "myhelp/index.htm"));
    assertArrayEquals(logo, Gui.read(dir, "emhelp/em/index.htm"));
    assertArrayEquals(logo, Gui.read(dir, "icons/gui.ico"));
    // data.zip's own gui/help entry is expected to be left out once customize.sets names other
    // help.
    assertFalse(new File(dir, "help").exists());
    // The uninstall log lists each installed file as "F " plus its absolute path.
    assertTrue(new String(Gui.read(dir, "uninst.isu")).contains("F " + dir + File.separator + "customize.sets"));
  }
}
