package installshield;

import java.io.FileWriter;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Writes a configuration file of [sections] holding key=value lines, in the order they were
 * first written. Nothing reaches the file until save().
 */
public class IniFile {
  public static final String EOL = System.getProperty("line.separator");
  String filename;
  LinkedHashMap sections = new LinkedHashMap();

  public IniFile(String filename) {
    this.filename = filename;
  }

  /** Sets key to value in section, making the section when it is new; a null key only makes it. */
  public void WritePrivateProfileString(String section, String key, String value) {
    LinkedHashMap keys = (LinkedHashMap) sections.get(section);
    if (keys == null) {
      keys = new LinkedHashMap();
      sections.put(section, keys);
    }
    if (key != null) keys.put(key, value);
  }

  public void save() throws IOException {
    FileWriter out = new FileWriter(filename);
    for (Iterator s = sections.entrySet().iterator(); s.hasNext(); ) {
      Map.Entry section = (Map.Entry) s.next();
      out.write("[" + section.getKey() + "]" + EOL);
      for (Iterator k = ((Map) section.getValue()).entrySet().iterator(); k.hasNext(); ) {
        Map.Entry key = (Map.Entry) k.next();
        out.write(key.getKey() + "=" + key.getValue() + EOL);
      }
    }
    out.close();
  }
}
