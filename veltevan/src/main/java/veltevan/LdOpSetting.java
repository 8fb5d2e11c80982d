package veltevan;

/**
 * Settings of the logical-drive operations, kept by the desktop as chkLdOp.
 */
public class LdOpSetting {
    public LdOpSetting() {
    }
}
