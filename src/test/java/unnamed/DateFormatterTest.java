/*
 * Checks that DateFormatter.formatWithPatternAndLocale renders the same date in the locale it is
 * passed, not in the default one.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DateFormatterTest {

    @Test
    public void aPatternFormatsInEachLocaleAskedFor() {
        Date march = new GregorianCalendar(2020, Calendar.MARCH, 15).getTime();
        assertEquals("March", DateFormatter.formatWithPatternAndLocale(march, "MMMM", Locale.US));
        // French month names are lower case, so "mars" also shows the French locale's own rules
        // were used.
        assertEquals("mars", DateFormatter.formatWithPatternAndLocale(march, "MMMM", Locale.FRENCH));
    }
}
