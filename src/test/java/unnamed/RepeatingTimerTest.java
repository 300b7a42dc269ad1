/*
 * Checks that RepeatingTimer calls its listener once per interval on the main looper and stops
 * calling it after stop, including a stop made from inside the listener. A later start must make
 * it tick again. Robolectric's paused main looper moves a simulated clock with idleFor, so the
 * tick counts are exact.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class RepeatingTimerTest {

    @Test
    public void ticksOncePerIntervalUntilStopped() {
        AtomicInteger ticks = new AtomicInteger();
        RepeatingTimer timer = new RepeatingTimer(ticks::incrementAndGet);
        timer.setIntervalMillis(1000L);

        timer.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        // With a 1000 ms interval, ticks fall at 1000, 2000 and 3000 ms within 3500 ms, which
        // gives 3; no tick comes at start itself.
        assertEquals(3, ticks.get());

        timer.stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        // Another 3000 ms after stop adds no ticks.
        assertEquals(3, ticks.get());
    }

    @Test
    public void stopFromTheListenersTickEndsTheTicksAndALaterStartTicksOnce() {
        AtomicInteger ticks = new AtomicInteger();
        // A one-element array lets the listener reach the timer that is built with it.
        RepeatingTimer[] timer = new RepeatingTimer[1];
        timer[0] = new RepeatingTimer(() -> {
            if (ticks.incrementAndGet() == 2) {
                timer[0].stop();
            }
        });
        timer[0].setIntervalMillis(1000L);

        timer[0].start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals("no tick after the stop in the second tick", 2, ticks.get());

        timer[0].start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        // The restart adds ticks at +1000, +2000 and +3000 ms, so the count goes from 2 to 5.
        assertEquals("the restarted timer ticks once a second", 5, ticks.get());
    }
}
