/*
 * Parses server JSON with fastjson into GlobalAdConfig and checks ConfigHolder.isValid. It is true
 * only when a settings object is present and its switchValue is 1. A switchValue of 0, absent
 * settings and a null config all read as off.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The bid floor configuration from the server counts only when it is present and its switch is on. */
@RunWith(RobolectricTestRunner.class)
public class BidFloorSwitchTest {

    @Test
    public void bidFloorAppliesOnlyWhenSwitchedOn() {
        assertTrue(new ConfigHolder(JSON.parseObject("{\"settings\":{\"switchValue\":1}}", GlobalAdConfig.class)).isValid());
        assertFalse(new ConfigHolder(JSON.parseObject("{\"settings\":{\"switchValue\":0}}", GlobalAdConfig.class)).isValid());
        assertFalse("no settings", new ConfigHolder(JSON.parseObject("{}", GlobalAdConfig.class)).isValid());
        assertFalse("no answer", new ConfigHolder(null).isValid());
    }
}
