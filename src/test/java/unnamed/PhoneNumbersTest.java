package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** Dialling and texting a number rest on these rules. */
public class PhoneNumbersTest {

    @Test
    public void normalizeKeepsAnInternationalNumberWithoutItsSeparators() {
        assertEquals("+48601234567", PhoneNumbers.normalize(" +48 (601) 234-567 "));
    }

    @Test
    public void normalizeRefusesDialControlsAfterAPlusAndLettersAnywhere() {
        assertNull(PhoneNumbers.normalize("+48601p234"));
        assertNull(PhoneNumbers.normalize("0601 CALL ME"));
        assertNull(PhoneNumbers.normalize("  "));
    }

    @Test
    public void cleanDialStringKeepsDialControlsWithoutAPlus() {
        assertEquals("0601p234#", PhoneNumbers.cleanDialString("0601p234#"));
    }

    @Test
    public void stripSeparatorsLeavesNothingForSeparatorsAndALonePlus() {
        assertEquals("0601234", PhoneNumbers.stripSeparators("0.601-234"));
        assertNull(PhoneNumbers.stripSeparators("+ (-)"));
    }
}
