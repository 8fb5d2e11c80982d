package tool;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * Properties read as Unicode text: the language tables and RaidHelp.ini are key=value files in
 * UTF-8 (or UTF-16 with a byte order mark) rather than Latin-1.
 */
public class UnicodeProperties extends Properties {

  public synchronized void load(InputStream in) throws IOException {
    load(in, null);
  }

  /** Loads with the given charset; null takes the byte order mark, or else UTF-8. */
  public synchronized void load(InputStream in, String charset) throws IOException {
    BufferedInputStream bin = new BufferedInputStream(in);
    if (charset == null) {
      bin.mark(3);
      int b0 = bin.read(), b1 = bin.read(), b2 = bin.read();
      bin.reset();
      if (b0 == 0xFE && b1 == 0xFF) charset = "UTF-16BE";
      else if (b0 == 0xFF && b1 == 0xFE) charset = "UTF-16LE";
      else charset = "UTF-8";
      if (charset.startsWith("UTF-16")) bin.skip(2);
      else if (b0 == 0xEF && b1 == 0xBB && b2 == 0xBF) bin.skip(3);
    }
    load(new InputStreamReader(bin, charset));
  }
}
