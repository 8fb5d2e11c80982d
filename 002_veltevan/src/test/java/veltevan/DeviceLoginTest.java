package veltevan;

import static org.junit.Assert.*;

import org.junit.Test;

/** Logging in to a storage device through its agent (the controller stand-in). */
public class DeviceLoginTest extends GuiTest {

    @Test
    public void configurationLoginShowsTheDevice() throws Exception {
        DesktopFrame desk = startDesktop();
        MainFrame f = loginDevice(desk, "localhost", "", "LoginUserLevel_Configuration");
        assertFalse(f.dummyMode);
        assertNotNull(f.device.realDevice);
        assertEquals("ES F16F-R2A2A Array (localhost)", f.getTitle());
    }
}
