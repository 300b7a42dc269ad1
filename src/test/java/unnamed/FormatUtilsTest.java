/*
 * Checks the lenient number parsing of FormatUtils.SizeFormatter and how formatSize writes byte
 * counts.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FormatUtilsTest {

    @Test
    public void parsesDigitsAndRefusesOtherText() {
        assertEquals(42L, FormatUtils.SizeFormatter.parseLongSafe("42"));
        // A string with any non-digit gives 0, not the 4 that comes before the x.
        assertEquals(0L, FormatUtils.SizeFormatter.parseLongSafe("4x2"));
        assertEquals(0L, FormatUtils.SizeFormatter.parseLongSafe(""));
        assertEquals(7, FormatUtils.SizeFormatter.parseIntSafe("7"));
    }

    @Test
    public void sizesUnderOneKilobyteStayInBytes() {
        assertEquals("1023", FormatUtils.SizeFormatter.formatSize(1023L));
    }

    @Test
    public void aRemainderUnderATenthKeepsItsLeadingZero() {
        // 1024×1024 bytes plus 50×1024: the fraction 50/1024 is about 0.049, written as .04, so
        // digits after the second are cut rather than rounded to .05, and the zero after the point
        // stays.
        assertEquals("1.04" + StringDecoder.decode(""), FormatUtils.SizeFormatter.formatSize(1024L * 1024 + 50 * 1024));
        assertEquals("1.04" + StringDecoder.decode(""), FormatUtils.SizeFormatter.formatSize(1024L * 1024 * 1024 + 50L * 1024 * 1024));
    }
}
