/*
 * Exercises two request gates, SlidingWindowRateLimiter and FrequencyLimiter. Each is fed through
 * reportError or reportEvent and then asked getStatusCode, where 0 is the passing answer and 6 or
 * 5 is a block. Each instance keeps its state across calls, so every test builds its own limiter,
 * and the order of reports within a test decides the result.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Collections;

/** Rules the ad engine asks before a request: the sliding-window rate limit and the per-day repeat limit. */
@RunWith(RobolectricTestRunner.class)
public class AdRateRulesTest {

    @Test
    public void slidingWindowBlocksAtThresholdUntilTheWindowPasses() {
        SlidingWindowRateLimiter limiter = new SlidingWindowRateLimiter();
        limiter.reportError("slot", "p1", "");
        assertEquals("not configured: never blocks", 0, limiter.getStatusCode("p", "", "h", false, false));

        // With these settings, two pending requests trip the gate and ten seconds on the clock
        // clear it. That is how the first argument reads as a window in seconds and the second as
        // a count.
        limiter.configure(10, 2);
        limiter.reportError("slot", "p1", "");
        assertEquals(0, limiter.getStatusCode("p", "", "h", false, false));
        limiter.reportError("slot", "p2", "");
        assertEquals("pending requests reach the threshold", 6, limiter.getStatusCode("p", "", "h", false, false));
        assertEquals("a skipped check passes", 0, limiter.getStatusCode("p", "", "h", true, false));

        // Finishing both requests with reportEvent does not free their places: the window decides
        // when they drop out, not completion.
        limiter.reportEvent("slot", "p1", "", 0, null);
        limiter.reportEvent("slot", "p2", "", 0, null);
        assertEquals("finished requests still count inside the window", 6,
                limiter.getStatusCode("p", "", "h", false, false));
        // The shadow clock moves the time the limiter reads, so the window runs out without a real
        // wait.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
        assertEquals("the window has passed", 0, limiter.getStatusCode("p", "", "h", false, false));
    }

    @Test
    public void frequencyLimiterBlocksRepeatsOfWhitelistedPackagesOnly() {
        FrequencyLimiter limiter = new FrequencyLimiter();
        limiter.reportEvent("pkg", "key", "", 20001, "");
        assertEquals("no whitelist: off", 0, limiter.getStatusCode("key", "", "pkg", false, false));

        // The package passed to getStatusCode, not the key, is what gets matched against this
        // list.
        limiter.setConfig(100, Collections.singletonList("pkg"));
        assertEquals("not seen yet", 0, limiter.getStatusCode("key", "", "pkg", false, false));
        limiter.reportEvent("pkg", "key", "", 20001, "");
        assertEquals("seen today, 100 percent", 5, limiter.getStatusCode("key", "", "pkg", false, false));
        assertEquals("package not on the whitelist", 0, limiter.getStatusCode("key", "", "other", false, false));
        assertEquals("exempted", 0, limiter.getStatusCode("key", "", "pkg", false, true));

        // A later report for the same key with a result other than 20001 removes the earlier
        // record, so the next check passes.
        limiter.reportEvent("pkg", "key", "", 0, "");
        assertEquals("another result clears the key", 0, limiter.getStatusCode("key", "", "pkg", false, false));

        // At 0 the repeat is still reported but never blocked, so 100 and 0 bound how often a
        // repeat is refused.
        limiter.setConfig(0, Collections.singletonList("pkg"));
        limiter.reportEvent("pkg", "key", "", 20001, "");
        assertEquals("0 percent never blocks", 0, limiter.getStatusCode("key", "", "pkg", false, false));
    }
}
