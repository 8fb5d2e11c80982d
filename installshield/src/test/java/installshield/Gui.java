package installshield;

import static org.junit.Assert.assertEquals;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JTextField;

/** Starts the installer as its main does and works its window and dialogs as a user would. */
class Gui {
  /** The exit codes the installer asked for; the JVM is kept running. */
  static final List exits = Collections.synchronizedList(new ArrayList());
  static final String OS = System.getProperty("os.name");
  static volatile boolean refuseExit;

  static {
    Toolkit.getDefaultToolkit();
    Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
      if (!(e instanceof SecurityException)) e.printStackTrace();
    });
    // the Windows stand-in keeps its desktop, start menu and Windows folders here
    File home = new File("home").getAbsoluteFile();
    home.mkdirs();
    System.setProperty("user.home", home.getPath());
    System.setSecurityManager(new SecurityManager() {
      public void checkPermission(Permission perm) {
      }

      public void checkExit(int status) {
        if (!refuseExit) return;
        exits.add(status);
        throw new SecurityException("exit " + status);
      }
    });
  }

  /** Starts the installer through its main; windows makes it take its Windows branch. */
  static Frame1 start(boolean windows) throws Exception {
    System.setProperty("os.name", windows ? "Windows XP" : OS);
    exits.clear();
    refuseExit = true;
    EventQueue.invokeAndWait(() -> Application1.main(new String[0]));
    for (Frame frame : Frame.getFrames()) {
      if (frame instanceof Frame1 && frame.isVisible()) return (Frame1) frame;
    }
    throw new AssertionError("no installer window");
  }

  static void close() throws Exception {
    onEdt(() -> {
      for (Window window : Window.getWindows()) window.dispose();
    });
    System.setProperty("os.name", OS);
    refuseExit = false;
  }

  static void onEdt(Runnable r) throws Exception {
    EventQueue.invokeAndWait(r);
  }

  /** Clicks an AWT button; returns once it is handled or has opened a dialog. */
  static void click(Button button) throws Exception {
    EventQueue.invokeLater(() -> button.dispatchEvent(
        new ActionEvent(button, ActionEvent.ACTION_PERFORMED, button.getLabel())));
    onEdt(() -> { });
  }

  /** Clicks with the mouse at x, y of the component. */
  static void mouse(Component c, int x, int y) {
    EventQueue.invokeLater(() -> {
      for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
        c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(),
            id == MouseEvent.MOUSE_PRESSED ? InputEvent.BUTTON1_DOWN_MASK : 0, x, y, 1, false, MouseEvent.BUTTON1));
      }
    });
  }

  static void clickItem(JList list, int index) throws Exception {
    Rectangle cell = list.getCellBounds(index, index);
    mouse(list, cell.x + 5, cell.y + cell.height / 2);
    onEdt(() -> { });
  }

  /** The dialog with this title, once it shows. */
  static JDialog dialog(String title) throws Exception {
    JDialog[] found = new JDialog[1];
    waitFor("dialog " + title, () -> {
      for (Window window : Window.getWindows()) {
        if (window instanceof JDialog && window.isShowing() && title.equals(((JDialog) window).getTitle())) found[0] = (JDialog) window;
      }
      return found[0] != null;
    });
    return found[0];
  }

  /** The first component of the type in c (with this text, for a button). */
  static <T> T find(Container c, Class<T> type, String text) {
    for (Component child : c.getComponents()) {
      if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText()))) return type.cast(child);
      if (child instanceof Container) {
        T inside = find((Container) child, type, text);
        if (inside != null) return inside;
      }
    }
    return null;
  }

  static void press(Container c, String text) {
    AbstractButton button = find(c, AbstractButton.class, text);
    EventQueue.invokeLater(button::doClick);
  }

  /** Answers the dialog with this title: types text (when not null) and presses the button. */
  static void answer(String title, String text, String button) throws Exception {
    JDialog dialog = dialog(title);
    if (text != null) onEdt(() -> find(dialog, JTextField.class, null).setText(text));
    press(dialog, button);
    waitFor("closing " + title, () -> !dialog.isShowing());
  }

  static void waitFor(String what, Callable<Boolean> condition) throws Exception {
    for (int i = 0; i < 600; i++) {
      if (condition.call()) return;
      Thread.sleep(100);
    }
    throw new AssertionError("timed out waiting for " + what);
  }

  static byte[] bytes(int size) {
    byte[] data = new byte[size];
    new Random(size).nextBytes(data);
    return data;
  }

  /** Packs entries (name, bytes, name, bytes...) into archive with Info-ZIP zip. */
  static void zip(String archive, Object... entries) throws Exception {
    File dir = Files.createTempDirectory(new File("").getAbsoluteFile().toPath(), "zip").toFile();
    for (int i = 0; i < entries.length; i += 2) {
      File file = new File(dir, (String) entries[i]);
      file.getParentFile().mkdirs();
      Files.write(file.toPath(), (byte[]) entries[i + 1]);
    }
    File zip = new File(archive).getAbsoluteFile();
    zip.delete();
    assertEquals(0, new ProcessBuilder("zip", "-q", "-r", zip.getPath(), ".").directory(dir).inheritIO().start().waitFor());
  }

  static byte[] read(File dir, String name) throws Exception {
    return Files.readAllBytes(new File(dir, name).toPath());
  }
}
