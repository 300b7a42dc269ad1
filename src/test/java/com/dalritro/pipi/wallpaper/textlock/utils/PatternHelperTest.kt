/*
 * Checks that PatternHelper counts each too-short pattern passed to validateForChecking as a wrong
 * attempt, never finishes, locks out on the MAX_ATTEMPTS-th failure and clears the lockout on
 * reset.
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
        // 单点图案太短，每次都算一次错误；提示里的剩余次数从 MAX_ATTEMPTS 倒数
        repeat(PatternHelper.MAX_ATTEMPTS - 1) {
            helper.validateForChecking(listOf(4))
            assertFalse(helper.isFinished)
            assertFalse("locked out after ${it + 1} of ${PatternHelper.MAX_ATTEMPTS} attempts", helper.isLockedOut)
        }
        // A different single point is just as short, so this MAX_ATTEMPTS-th failure is the one
        // that must lock out.
        helper.validateForChecking(listOf(8))
        assertFalse(helper.isFinished)
        assertTrue(helper.isLockedOut)
        helper.reset()
        assertFalse(helper.isLockedOut)
    }
}
