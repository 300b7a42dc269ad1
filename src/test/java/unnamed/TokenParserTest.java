package unnamed;

import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.HashMap;

/** A token's parts as TokenParser reads them from the token map. */
public class TokenParserTest {

    @Test
    public void aTokenMapWithoutTheSourceGivesNoParts() {
        TokenParser parser = new TokenParser(new HashMap<>(), false);

        assertNull(parser.getSource());
        assertNull(parser.getValue());
    }
}
