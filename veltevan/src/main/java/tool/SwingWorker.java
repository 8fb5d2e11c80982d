package tool;

import javax.swing.SwingUtilities;

/**
 * Runs construct() on a new background thread and then finished() on the event dispatch thread.
 * The subclasses are anonymous classes whose bodies use names of their enclosing classes
 * (parent, thread, msg, pack(), dispose() ...), so this class declares no other members.
 */
public abstract class SwingWorker {

  /** The background work: device I/O, waits, dialogs. Its result is not kept. */
  public abstract Object construct();

  /** Runs on the event dispatch thread once construct() has returned or thrown. */
  public void finished() {
  }

  /** Starts construct() on a new thread and returns at once. */
  public void start() {
    new java.lang.Thread(new Runnable() {
      public void run() {
        try {
          construct();
        }
        finally {
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              finished();
            }
          });
        }
      }
    }).start();
  }
}
