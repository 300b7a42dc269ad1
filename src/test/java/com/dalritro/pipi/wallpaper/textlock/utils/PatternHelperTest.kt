/*
 * Feeds PatternHelper two wrong unlock patterns: the first leaves it open, the second locks it
 * out, and reset() clears the lockout.
 */
package com.dalritro.pipi.wallpaper.textlock.utils

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PatternHelperTest {

    @Test
    fun wrongUnlockPatternIsRefusedAndCountedUntilLockedOut() {
        val helper = PatternHelper()
        helper.validateForChecking(listOf(4))
        assertFalse(helper.isFinished)
        assertFalse(helper.isLockedOut)
        // The second wrong check sets the lockout, so failures are counted across calls until
        // reset.
        helper.validateForChecking(listOf(8))
        assertFalse(helper.isFinished)
        assertTrue(helper.isLockedOut)
        helper.reset()
        assertFalse(helper.isLockedOut)
    }
}
