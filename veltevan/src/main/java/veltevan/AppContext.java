package veltevan;

/**
 * Application-wide switches. debug turns on the stack traces of otherwise ignored exceptions.
 */
public class AppContext {
    public static boolean debug = false;
}
