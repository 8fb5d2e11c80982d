package veltevan;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;

/**
 * Shared support of the GUI tests: starts the program as its main does, logs into the demo and
 * drives the real components. System.exit only records its status here.
 */
public abstract class GuiTest {
    static volatile Integer exitStatus;
    static Thread mainThread;

    @BeforeClass
    public static void keepJvm() {
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission perm) {
            }

            public void checkExit(int status) {
                exitStatus = status;
                throw new SecurityException("exit " + status);
            }
        });
    }

    @AfterClass
    public static void releaseJvm() {
        System.setSecurityManager(null);
    }

    @After
    public void closeWindows() throws Exception {
        for (Window w : Window.getWindows()) {
            if (w instanceof DesktopFrame) {
                // device windows log out of their controller as they close
                for (Object f : ((DesktopFrame) w).allFrames.toArray()) {
                    onEdt(((javax.swing.JInternalFrame) f)::dispose);
                }
            }
            if (w instanceof LoginDialog) {
                onEdt(w::dispose);
            }
        }
        mainThread.join(20000);
        for (Window w : Window.getWindows()) {
            onEdt(w::dispose);
        }
        new File(".record").delete();
    }

    /**
     * Runs MainApp.main off the test thread and returns the desktop once its login dialog shows and
     * waits for input (a click before the dialog's modal loop runs would nest that loop in its own).
     */
    static DesktopFrame startDesktop() throws Exception {
        mainThread = new Thread(() -> MainApp.main(new String[0]));
        mainThread.start();
        return waitForInput().frame;
    }

    /** startDesktop with these lines in a customize.sets, which is removed once the desktop has read it. */
    static DesktopFrame startDesktop(String customSets) throws Exception {
        File custom = new File("customize.sets");
        Files.write(custom.toPath(), customSets.getBytes());
        try {
            return startDesktop();
        } finally {
            custom.delete();
        }
    }

    /** The login dialog once the main thread waits in its modal loop. */
    static LoginDialog waitForInput() throws Exception {
        LoginDialog dlg = loginDialog();
        waitFor(() -> {
            for (StackTraceElement s : mainThread.getStackTrace()) {
                if (s.getClassName().equals("java.awt.WaitDispatchSupport") && mainThread.getState() != Thread.State.RUNNABLE) {
                    return true;
                }
            }
            return null;
        });
        return dlg;
    }

    static LoginDialog loginDialog() throws Exception {
        return waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof LoginDialog && w.isShowing()) {
                    return (LoginDialog) w;
                }
            }
            return null;
        });
    }

    /** Empty host, the user level picked by its text, OK, then OK on the dummy-mode notice. */
    static MainFrame loginDemo(DesktopFrame desk, String levelKey) throws Exception {
        LoginDialog dlg = loginDialog();
        int frames = desk.allFrames.size();
        onEdt(() -> dlg.userLoginPanel.cbxUserName.setSelectedItem(desk.getProperty(levelKey)));
        SwingUtilities.invokeLater(() -> dlg.okBut.doClick());
        answer("Information", "OK");
        waitFor(() -> desk.allFrames.size() > frames && !dlg.isDisplayable() ? true : null);
        onEdt(() -> { });
        return (MainFrame) desk.allFrames.get(frames);
    }

    static <T> T waitFor(Callable<T> probe) throws Exception {
        for (int i = 0; i < 600; i++) {
            Object[] rc = new Object[1];
            onEdt(() -> {
                try {
                    rc[0] = probe.call();
                } catch (Exception ex) {
                    rc[0] = null;
                }
            });
            if (rc[0] != null) {
                return (T) rc[0];
            }
            Thread.sleep(50);
        }
        for (java.util.Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            System.err.println("TIMEOUT-DUMP " + t.getKey());
            for (StackTraceElement s : t.getValue()) System.err.println("    at " + s);
        }
        throw new AssertionError("timed out");
    }

    static void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /** The first component of the type under root whose text is text (any text when null). */
    static Component find(Container root, Class type, String text) {
        for (Component c : root.getComponents()) {
            if (type.isInstance(c) && (text == null || text.equals(textOf(c)))) {
                return c;
            }
            if (c instanceof Container) {
                Component rc = find((Container) c, type, text);
                if (rc != null) {
                    return rc;
                }
            }
        }
        return null;
    }

    static String textOf(Component c) {
        return c instanceof AbstractButton ? ((AbstractButton) c).getText().trim()
            : c instanceof javax.swing.JLabel ? ((javax.swing.JLabel) c).getText() : null;
    }

    /** The menu item reached by the texts, e.g. menuItem(bar, "System", "Exit"). */
    static JMenuItem menuItem(JMenuBar bar, String... texts) {
        JMenuItem item = null;
        for (int i = 0; i < bar.getMenuCount() && item == null; i++) {
            if (texts[0].equals(bar.getMenu(i).getText())) {
                item = bar.getMenu(i);
            }
        }
        for (int t = 1; t < texts.length && item != null; t++) {
            JMenu menu = (JMenu) item;
            item = null;
            for (int i = 0; i < menu.getItemCount(); i++) {
                if (menu.getItem(i) != null && texts[t].equals(menu.getItem(i).getText())) {
                    item = menu.getItem(i);
                }
            }
        }
        return item;
    }

    /** A left click in the middle of the area, as the mouse gives it. */
    static void click(JComponent c, Rectangle r) {
        int x = r.x + r.width / 2, y = r.y + r.height / 2;
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
    }

    /** Clicks the node of the navigation tree, showing it first. */
    static void clickNode(JTree tree, TreePath path) throws Exception {
        onEdt(() -> {
            tree.makeVisible(path);
            click(tree, tree.getPathBounds(path));
        });
    }

    /**
     * Logs into the agent at host (port and SSL as the dialog has them) with the password at the user
     * level picked by its text; returns the device window once it is open and the dialog gone.
     */
    static MainFrame loginDevice(DesktopFrame desk, String host, String password, String levelKey) throws Exception {
        int frames = desk.allFrames.size();
        LoginDialog dlg = submitLogin(desk, host, password, levelKey);
        waitFor(() -> desk.allFrames.size() > frames && !dlg.isDisplayable() ? true : null);
        onEdt(() -> { });
        return (MainFrame) desk.allFrames.get(frames);
    }

    /** Fills the showing login dialog and presses its OK. */
    static LoginDialog submitLogin(DesktopFrame desk, String host, String password, String levelKey) throws Exception {
        LoginDialog dlg = loginDialog();
        onEdt(() -> {
            dlg.ipTxt.setSelectedItem(host);
            dlg.userLoginPanel.cbxUserName.setSelectedItem(desk.getProperty(levelKey));
            dlg.userLoginPanel.txt_password.setText(password);
        });
        SwingUtilities.invokeLater(() -> dlg.okBut.doClick());
        return dlg;
    }

    /** The showing dialog with the title. */
    static JDialog dialog(String title) throws Exception {
        return waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) {
                    return (JDialog) w;
                }
            }
            return null;
        });
    }

    /** Clicks the navigation node labelled by the text of key and returns the view it shows. */
    static Component openNode(MainFrame f, String key) throws Exception {
        javax.swing.tree.DefaultMutableTreeNode root = (javax.swing.tree.DefaultMutableTreeNode) f.naviTree.getModel().getRoot();
        for (java.util.Enumeration e = root.depthFirstEnumeration(); e.hasMoreElements();) {
            javax.swing.tree.DefaultMutableTreeNode node = (javax.swing.tree.DefaultMutableTreeNode) e.nextElement();
            if (f.getProperty(key).equals(node.getUserObject())) {
                clickNode(f.naviTree, new TreePath(node.getPath()));
                return f.actionViewPane.getViewport().getView();
            }
        }
        throw new AssertionError("no node " + key);
    }

    /** Waits for the showing dialog of the title and clicks its button of the text. */
    static void answer(String title, String button) throws Exception {
        JDialog dlg = dialog(title);
        // a click that comes as the dialog is being shown can be lost: click until it is gone
        waitFor(() -> {
            if (!dlg.isShowing()) {
                return true;
            }
            ((AbstractButton) find(dlg, AbstractButton.class, button)).doClick();
            return null;
        });
    }

    /** The component beside the label of the text (a label, then its field, in one panel). */
    static Component fieldOf(Container root, String label) {
        Component l = find(root, javax.swing.JLabel.class, label);
        Container row = l.getParent();
        for (int i = 0; i < row.getComponentCount() - 1; i++) {
            if (row.getComponent(i) == l) {
                return row.getComponent(i + 1);
            }
        }
        return null;
    }

    /** The tab of the title in the first tabbed pane under root, selected. */
    static Container tab(Container root, String title) throws Exception {
        javax.swing.JTabbedPane tabs = (javax.swing.JTabbedPane) find(root, javax.swing.JTabbedPane.class, null);
        int index = tabs.indexOfTab(title);
        onEdt(() -> tabs.setSelectedIndex(index));
        return (Container) tabs.getComponentAt(index);
    }

    /** Every component of the type under root, in depth-first order. */
    static <T> java.util.List<T> all(Container root, Class<T> type) {
        java.util.List<T> rc = new java.util.ArrayList<>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                rc.add(type.cast(c));
            }
            if (c instanceof Container) {
                rc.addAll(all((Container) c, type));
            }
        }
        return rc;
    }

    /** Selects the item in the combo box under root that holds it. */
    static void choose(Container root, String item) {
        for (javax.swing.JComboBox b : all(root, javax.swing.JComboBox.class)) {
            for (int i = 0; i < b.getItemCount(); i++) {
                if (item.equals(b.getItemAt(i))) {
                    b.setSelectedIndex(i);
                }
            }
        }
    }
}
