/*
 * Walks the wizard pages without installing: Next and Back between Welcome, Licence, the type page
 * and each type's following page, the Browse folder chooser, and the components each type offers.
 * Each test starts the installer with the real os.name and close() disposes the windows. items()
 * turns the check box list into one string so a whole list state is compared in a single
 * assertion.
 */
package installshield;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JFileChooser;

import org.junit.After;
import org.junit.Test;

public class WizardTest {
  Frame1 f;

  @After
  public void close() throws Exception {
    Gui.close();
  }

  /** Welcome, Licence, type page and each type's next page; Back page by page; Browse makes the folder. */
  @Test
  public void pagesBackAndBrowse() throws Exception {
    f = Gui.start(false);
    assertEquals("Welcome", f.getTitle());
    // The first page has nowhere to go back to.
    assertFalse(f.Back.isEnabled());
    Gui.click(f.Next);
    assertEquals("Licence Agreement", f.getTitle());
    // On the licence page Next reads Accept.
    assertEquals("Accept", f.Next.getLabel());
    Gui.click(f.Back);
    assertEquals("Welcome", f.getTitle());
    assertFalse(f.Back.isEnabled());
    Gui.click(f.Next);
    Gui.click(f.Next);
    assertEquals("Installation Type", f.getTitle());
    // Panel visibility shows which page is up: panel3 with the type page, panel2 with the licence.
    assertTrue(f.panel3.isVisible() && !f.panel2.isVisible());

    File chosen = new File("chosen" + System.nanoTime()).getAbsoluteFile();
    // Browse gets a mouse press, release and click rather than an action event.
    Gui.mouse(f.Browser, 5, 5);
    JFileChooser chooser = Gui.find(Gui.dialog("Select directory to install this application"), JFileChooser.class, null);
    Gui.onEdt(() -> {
      chooser.setSelectedFile(chosen);
      chooser.approveSelection();
    });
    // The chosen folder reaches installdir after approval, so it is polled; the next assertion
    // expects it made on disk.
    Gui.waitFor("the chosen folder", () -> chosen.getPath().equals(f.installdir.getText()));
    assertTrue(chosen.isDirectory());

    Gui.click(f.Next);   // Centralize Management is preselected
    assertEquals("Centralized Management", f.getTitle());
    Gui.click(f.Back);
    assertEquals("Installation Type", f.getTitle());
    // panel9 goes with the Centralized Management page and must be hidden again.
    assertTrue(f.panel3.isVisible() && !f.panel9.isVisible());
    Gui.onEdt(f.outband::doClick);
    Gui.click(f.Next);
    assertEquals("Select Components", f.getTitle());
    assertTrue(f.panel4.isVisible() && !f.panel3.isVisible());
    Gui.click(f.Back);
    Gui.onEdt(f.appletonly::doClick);
    Gui.click(f.Next);
    assertEquals("Controller Address", f.getTitle());
    assertTrue(f.panel7.isVisible() && !f.panel4.isVisible());
    Gui.click(f.Back);
    // Back from Controller Address returns straight to the type page.
    assertTrue(f.panel3.isVisible() && !f.panel7.isVisible());
    Gui.click(f.Back);
    assertEquals("Licence Agreement", f.getTitle());
    assertTrue(f.panel2.isVisible() && !f.panel3.isVisible());
  }

  /** Each type lists its components; mandatory ones stay checked; a click shows the description. */
  @Test
  public void componentsByType() throws Exception {
    f = Gui.start(false);
    Gui.click(f.Next);
    Gui.click(f.Next);
    // This Next leaves the type page with Centralize Management preselected and lands on its page.
    Gui.click(f.Next);
    Gui.click(f.Next);   // Single
    assertEquals("Select Components", f.getTitle());
    assertFalse(f.panel9.isVisible());
    assertEquals("[RAID Management GUI+, RAID Agent+, Root Agent+ fixed, Configuration Client+, System Files+ fixed]", items());
    // Item 2 is Root Agent, which is disabled, so the click leaves it checked; item 0 toggles off
    // and its description fills jLabel1.
    Gui.clickItem(f.checkboxlist1, 2);
    Gui.clickItem(f.checkboxlist1, 0);
    assertEquals("[RAID Management GUI, RAID Agent+, Root Agent+ fixed, Configuration Client+, System Files+ fixed]", items());
    assertEquals("RAID Management Tool", f.jLabel1.getText());

    Gui.click(f.Back);
    // Two Backs return through the Centralized Management page to the type page.
    Gui.click(f.Back);
    Gui.onEdt(f.outband::doClick);
    Gui.click(f.Next);
    assertEquals("[RAID Management GUI+, RAID Agent+, System Files+ fixed]", items());
    Gui.click(f.Back);
    Gui.onEdt(f.appletonly::doClick);
    Gui.click(f.Next);
    // The applet-only type passes the Controller Address page first, so two Nexts reach the
    // component list.
    Gui.click(f.Next);
    assertEquals("[RAID Management GUI+, System Files+ fixed]", items());
  }

  /**
   * Each entry is the box text, "+" when selected and " fixed" when disabled, e.g. "Root Agent+
   * fixed".
   */
  String items() {
    List items = new ArrayList();
    for (int i = 0; i < f.checkboxlist1.getcount(); i++) {
      JCheckBox box = (JCheckBox) f.checkboxlist1.getModel().getElementAt(i);
      items.add(box.getText() + (box.isSelected() ? "+" : "") + (box.isEnabled() ? "" : " fixed"));
    }
    return items.toString();
  }
}
