package veltevan;

import java.util.HashMap;
import java.util.Random;

/**
 * Demo statistics: for each statistics row key ("0" cache hit, "1" R/W performance) a value that
 * wanders between 0 and 100, one step per call.
 */
public class DummyStatisticsPool {
  MainFrame mainFrame;
  HashMap values = new HashMap();
  Random random = new Random();

  public DummyStatisticsPool(MainFrame main) {
    mainFrame = main;
  }

  public int execute(Object key, DummyDevice device) {
    Integer last = (Integer) values.get(key);
    int value = (last == null) ? 50 : last.intValue();
    value = Math.max(0, Math.min(100, value + random.nextInt(21) - 10));
    values.put(key, new Integer(value));
    return value;
  }
}
