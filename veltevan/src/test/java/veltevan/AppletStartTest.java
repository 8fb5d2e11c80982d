/*
 * Starts MainApp as an applet through a stub that gives a local loopback URL as both code base and
 * document base and returns no parameters. It then checks the login dialog the applet opens, logs
 * in and stops the applet. init and start run on mainThread, which leaves the test thread free to
 * wait for the dialog. The join lets that thread finish before stop runs on the EDT.
 */
package veltevan;

import static org.junit.Assert.*;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;

import org.junit.Test;

/** The applet start, the browser's part played as in the README. */
public class AppletStartTest extends GuiTest {

    @Test
    public void theAppletOpensTheLoginDialogForItsHost() throws Exception {
        MainApp applet = new MainApp();
        applet.setStub(new AppletStub() {
            public boolean isActive() { return true; }
            // Both bases are the same URL, so the host the applet uses comes from this one value.
            public URL getDocumentBase() { return getCodeBase(); }
            public URL getCodeBase() {
                try { return new URL("http://127.0.0.1/"); } catch (Exception e) { throw new RuntimeException(e); }
            }
            public String getParameter(String name) { return null; }
            public AppletContext getAppletContext() { return null; }
            public void appletResize(int width, int height) { }
        });
        mainThread = new Thread(() -> {
            applet.init();
            applet.start();
        });
        mainThread.start();
        LoginDialog dlg = waitForInput();
        DesktopFrame desk = dlg.frame;
        // no customize.sets at the code base: the bundled settings
        assertSame(desk.setsDef, desk.sets);
        assertEquals("127.0.0.1", dlg.ipTxt.getSelectedItem());
        assertEquals("58632", dlg.portTxt.getText());
        // When started as an applet, the host box and the refresh button are expected to be
        // disabled.
        assertFalse(dlg.ipTxt.isEnabled());
        assertFalse(dlg.refreshBut.isEnabled());
        MainFrame f = loginDevice(desk, "127.0.0.1", "", "LoginUserLevel_Configuration");
        assertEquals("ES F16F-R2A2A Array (127.0.0.1)", f.getTitle());
        mainThread.join(20000);
        onEdt(applet::stop);
        // Stopping the applet is expected to close every device frame the desktop had open.
        assertTrue(desk.allFrames.isEmpty());
    }
}
