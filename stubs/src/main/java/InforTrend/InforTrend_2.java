/*
 * Stand-in for the installer's Windows helper library (services, registry and shortcuts), which
 * calls into Windows and can't be had here. It keeps the registry keys with their values and the
 * services with their states in memory for the life of the program, and writes a shortcut as a
 * small text file at the path it is given. It answers the keys of the Java runtime from the
 * running Java, and the shell folders and the Windows directory from the user's home, so that
 * the installer's Windows branch runs on any machine.
 */
package InforTrend;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;

public class InforTrend_2 {
  /** Registry keys (any case) to their values (name to String or Integer). */
  public static final TreeMap registry = new TreeMap(String.CASE_INSENSITIVE_ORDER);
  /** Service names to their state, "stopped" or "running". */
  public static final HashMap services = new HashMap();

  static final String JRE = "SOFTWARE\\JavaSoft\\Java Runtime Environment";
  static final String SHELL = "SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders";

  public InforTrend_2() {
    synchronized (registry) {
      if (registry.containsKey(JRE)) return;
      String version = System.getProperty("java.specification.version");
      String home = System.getProperty("java.home");
      AddValue(JRE, "CurrentVersion", version);
      AddValue(JRE + "\\" + version, "JavaHome", home);
      File lib = new File(home, "bin" + File.separator + "server" + File.separator + "jvm.dll");
      if (!lib.exists()) lib = new File(home, "lib" + File.separator + "server" + File.separator + System.mapLibraryName("jvm"));
      AddValue(JRE + "\\" + version, "RuntimeLib", lib.getPath());
      String user = System.getProperty("user.home");
      File desktop = new File(user, "Desktop"), programs = new File(user, "Start Menu" + File.separator + "Programs");
      desktop.mkdirs();
      programs.mkdirs();
      AddValue(SHELL, "Common Desktop", desktop.getPath());
      AddValue(SHELL, "Common Programs", programs.getPath());
    }
  }

  /** Registers a stopped service; 0 when done, 1 when the name is taken. */
  public int AddSvc(String name, String displayName, String exePath) {
    synchronized (services) {
      if (services.containsKey(name)) return 1;
      services.put(name, "stopped");
      return 0;
    }
  }

  public int DoStartSvc(String name) {
    return setService(name, "running");
  }

  public int DoStopSvc(String name) {
    return setService(name, "stopped");
  }

  public int DelSvc(String name) {
    synchronized (services) {
      return services.remove(name) == null ? 1 : 0;
    }
  }

  int setService(String name, String state) {
    synchronized (services) {
      if (!services.containsKey(name)) return 1;
      services.put(name, state);
      return 0;
    }
  }

  /** Writes the shortcut file lnkPath; 0 when done, 1 when it can't be written. */
  public int CreateLink(String target, String args, String workDir, int showCmd, char hotkey,
                        String lnkPath, String description, int iconIndex, String iconPath) {
    try {
      FileWriter out = new FileWriter(lnkPath);
      out.write("target=" + target + "\nargs=" + args + "\ndir=" + workDir + "\ndescription="
          + description + "\nicon=" + iconPath + "\n");
      out.close();
      return 0;
    } catch (IOException ex) {
      return 1;
    }
  }

  /** Makes the key when it is absent; 0 when done. */
  public int createKey(String subKey) {
    synchronized (registry) {
      if (!registry.containsKey(subKey)) registry.put(subKey, new TreeMap(String.CASE_INSENSITIVE_ORDER));
      return 0;
    }
  }

  public int AddDWORDValue(String subKey, String name, int value) {
    return putValue(subKey, name, Integer.valueOf(value));
  }

  public int AddValue(String subKey, String name, String value) {
    return putValue(subKey, name, value);
  }

  /** Sets a value, making its key when it is absent; 0 when done. */
  int putValue(String subKey, String name, Object value) {
    synchronized (registry) {
      createKey(subKey);
      ((TreeMap) registry.get(subKey)).put(name, value);
      return 0;
    }
  }

  /** The value as text, or "" when the key or value is absent. */
  public String GetValue(String subKey, String name) {
    synchronized (registry) {
      TreeMap values = (TreeMap) registry.get(subKey);
      Object value = values == null ? null : values.get(name);
      return value == null ? "" : value.toString();
    }
  }

  /** Deletes the key with all its subkeys; -1 when it is absent. */
  public int DeleteKey(String subKey) {
    synchronized (registry) {
      if (registry.remove(subKey) == null) return -1;
      for (Iterator iter = registry.keySet().iterator(); iter.hasNext(); ) {
        if (((String) iter.next()).toUpperCase().startsWith(subKey.toUpperCase() + "\\")) iter.remove();
      }
      return 0;
    }
  }

  public String WindowsDirectory() {
    File dir = new File(System.getProperty("user.home"), "Windows");
    dir.mkdirs();
    return dir.getPath();
  }
}
