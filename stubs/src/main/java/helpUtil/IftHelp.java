/*
 * Stand-in for the GUI's help wrapper (helpUtil), which is not to be had: it hands the help set
 * and its context help on to JavaHelp (javax.help).
 */
package helpUtil;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URL;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.help.HelpSet;

public class IftHelp {
  /** The JavaHelp presentation for a secondary help window. */
  public static final String SECONDARY_WINDOW = "javax.help.SecondaryWindow";

  private HelpSet helpSet;
  private HelpBroker helpBroker;

  /**
   * Loads the help set named by a URL, a file path or a class-path resource name.
   * @return 0 when it is loaded, -1 when it can't be (nothing is thrown)
   */
  public int initialize(String helpsetURL) {
    try {
      URL url;
      if (helpsetURL.indexOf(":/") > 1) url = new URL(helpsetURL);
      else if (new File(helpsetURL).exists()) url = new File(helpsetURL).toURI().toURL();
      else url = HelpSet.findHelpSet(IftHelp.class.getClassLoader(), helpsetURL);
      helpSet = new HelpSet(IftHelp.class.getClassLoader(), url);
      helpBroker = helpSet.createHelpBroker();
      return 0;
    }
    catch (Exception ex) {
      helpSet = null;
      helpBroker = null;
      return -1;
    }
  }

  public boolean isLoadSucceeded() {
    return helpBroker != null;
  }

  public HelpBroker getHelpBroker() {
    return helpBroker;
  }

  /** An action that lets the user click a component, then shows its help in the presentation. */
  public ActionListener DisplayHelpAfterTracking(String presentation, String presentationName) {
    return new CSH.DisplayHelpAfterTracking(helpSet, presentation, presentationName);
  }

  public static void setHelpIDString(Component component, String helpID) {
    CSH.setHelpIDString(component, helpID);
  }
}
