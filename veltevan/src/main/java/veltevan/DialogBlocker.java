package veltevan;

/**
 * Blocker that keeps a device frame modal while one of its dialogs is open.
 */
public class DialogBlocker {
}
