/*
 * Reads and writes persisted switches and a day marker through PreferenceStore, decoding the key
 * with StringDecoder on every call. The three isEnabled getters read true until a disable call
 * stores false. isNewDay compares today's day-of-year with the value that markShownToday last
 * stored.
 */
package unnamed

import java.util.Calendar

object DailyFlags {

    fun isEnabledFirst(): Boolean {
        val store = PreferenceStore.getPrefs()
        // The default of true means a key that was never written reads as enabled.
        return store.getBoolean(StringDecoder.decodeString(""), true)
    }

    fun disableFirst() {
        PreferenceStore.getPrefs().put(StringDecoder.decodeString(""), false)
    }

    fun isEnabledSecond(): Boolean {
        val store = PreferenceStore.getPrefs()
        return store.getBoolean(StringDecoder.decodeString(""), true)
    }

    fun markShownToday() {
        val cal = Calendar.getInstance()
        PreferenceStore.getPrefs().put(
            StringDecoder.decodeString(""),
            cal.get(Calendar.DAY_OF_YEAR)
        )
    }

    fun isEnabledThird(): Boolean {
        val store = PreferenceStore.getPrefs()
        return store.getBoolean(StringDecoder.decodeString(""), true)
    }

    fun disableSecond() {
        PreferenceStore.getPrefs().put(StringDecoder.decodeString(""), false)
    }

    fun isNewDay(): Boolean {
        val store = PreferenceStore.getPrefs()
        // The default 0 never equals a real day-of-year (1 to 366), so isNewDay returns true
        // before any markShownToday call. If 45 is stored and today is day 45, it returns false.
        val lastDay = store.getInt(StringDecoder.decodeString(""), 0)
        val today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR)
        return today != lastDay
    }

    fun disableThird() {
        PreferenceStore.getPrefs().put(StringDecoder.decodeString(""), false)
    }
}
