/*
 * Single mutable field: the channel id, which is null until setChannelId is called and is returned
 * unchanged by getChannelId.
 */
package unnamed;

/** The channel an ad loader serves; its placements are checked by channel ({@link AdRuleChecker#isPlacementEnabled}). */
public class AdChannelConfig {
    private String channelId;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
}
