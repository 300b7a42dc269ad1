/*
 * One shared instance answers two switches, both fixed to false, so neither the SIM check nor the
 * config check is ever reported as disabled.
 */
package unnamed;

/** Checks a channel may turn off in the device report ({@link ReportUploader}); no channel turns them off here. */
public class ChannelChecks {
    public static final ChannelChecks INSTANCE = new ChannelChecks();

    public boolean isSimCheckDisabled() {
        return false;
    }

    public boolean isConfigCheckDisabled() {
        return false;
    }
}
