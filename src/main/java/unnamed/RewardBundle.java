/*
 * A typed read-only view over a reward callback's Bundle; a null bundle becomes an empty one, so
 * every getter still works. On a missing key, or a key stored with another type, the numeric
 * getters answer 0 and the string getters null, as Bundle does.
 */
package unnamed;

import android.os.Bundle;

/** The extra info a reward callback brings: the reward's amount, name and proposal, or why it was not given. */
public class RewardBundle {

    private static final String KEY_REWARD_AMOUNT = "reward_extra_key_reward_amount";
    private static final String KEY_REWARD_NAME = "reward_extra_key_reward_name";
    private static final String KEY_REWARD_PROPOSE = "reward_extra_key_reward_propose";
    private static final String KEY_ERROR_CODE = "reward_extra_key_error_code";
    private static final String KEY_ERROR_MSG = "reward_extra_key_error_msg";

    private final Bundle extra;

    public RewardBundle(Bundle extra) {
        this.extra = extra != null ? extra : new Bundle();
    }

    public int getRewardAmount() {
        return extra.getInt(KEY_REWARD_AMOUNT);
    }

    public String getRewardName() {
        return extra.getString(KEY_REWARD_NAME);
    }

    public float getRewardExtra() {
        return extra.getFloat(KEY_REWARD_PROPOSE);
    }

    public int getErrorCode() {
        return extra.getInt(KEY_ERROR_CODE);
    }

    public String getErrorMessage() {
        return extra.getString(KEY_ERROR_MSG);
    }
}
