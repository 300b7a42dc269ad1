/*
 * Checks that SingleResultCallback passes on only its first result and drops the later ones.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SingleResultCallbackTest {

    @Test
    public void onlyTheFirstResultIsDelivered() {
        List<Boolean> results = new ArrayList<>();
        SingleResultCallback<Boolean> callback = new SingleResultCallback<>(results::add);

        callback.onResult(true);
        // This second, different value is dropped.
        callback.onResult(false);

        assertEquals(List.of(true), results);
    }
}
