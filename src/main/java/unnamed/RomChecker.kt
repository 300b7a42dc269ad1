/*
 * Identifies the device ROM by probing system properties in a fixed order and caches the first
 * match, so later queries reduce to a string comparison. isRom drives detection, and the boolean
 * getters, getRomName and getLastPropValue all go through it. readSystemProp starts one process
 * per key and returns the first output line, or null on IOException.
 */
package unnamed

import android.os.Build
import android.text.TextUtils
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

object RomChecker {
    @JvmField
    val ROM_NAME_A: String = StringDecoder.decodeString("")
    @JvmField
    val ROM_NAME_B: String = StringDecoder.decodeString("")
    @JvmField
    val DISPLAY_MARKER: String = StringDecoder.decodeString("")
    @JvmField
    val ROM_NAME_C: String = StringDecoder.decodeString("")
    @JvmField
    val ROM_NAME_D: String = StringDecoder.decodeString("")
    @JvmField
    val ROM_NAME_E: String = StringDecoder.decodeString("")
    @JvmField
    val ROM_NAME_F: String = StringDecoder.decodeString("")
    private val PROP_KEY_A: String = StringDecoder.decodeString("")
    private val PROP_KEY_B: String = StringDecoder.decodeString("")
    private val PROP_KEY_C: String = StringDecoder.decodeString("")
    private val PROP_KEY_D: String = StringDecoder.decodeString("")
    private val PROP_KEY_E: String = StringDecoder.decodeString("")
    /**
     * Raw value that decided the match, written alongside cachedRomName during detection.
     */
    private var lastPropValue: String? = null
    /**
     * Null until detection completes; every branch below sets it and nothing resets it, so later
     * calls take the early return.
     */
    private var cachedRomName: String? = null

    val romNameA: Boolean
        get() = isRom(ROM_NAME_A)

    val romNameB: Boolean
        get() = isRom(ROM_NAME_B)

    val romNameC: Boolean
        get() = isRom(ROM_NAME_C)

    val romNameD: Boolean
        get() = isRom(ROM_NAME_D)

    val romNameE: Boolean
        get() = isRom(ROM_NAME_E)

    /**
     * True for either of two names, so both count as the same family here.
     */
    val romNameF: Boolean
        get() = isRom(ROM_NAME_F) || isRom(StringDecoder.decodeString(""))

    val romNameDisplay: Boolean
        get() = isRom(DISPLAY_MARKER)

    // Detects the ROM once from system properties, then answers from the cached result.
    fun isRom(romName: String): Boolean {
        if (cachedRomName != null) {
            return cachedRomName == romName
        }

        // Order matters: the first key with a non-empty value wins, and E is probed before D, so a
        // device exposing both is reported as E.
        lastPropValue = readSystemProp(PROP_KEY_A)
        if (!TextUtils.isEmpty(lastPropValue)) {
            cachedRomName = ROM_NAME_A
        } else {
            lastPropValue = readSystemProp(PROP_KEY_B)
            if (!TextUtils.isEmpty(lastPropValue)) {
                cachedRomName = ROM_NAME_B
            } else {
                lastPropValue = readSystemProp(PROP_KEY_C)
                if (!TextUtils.isEmpty(lastPropValue)) {
                    cachedRomName = ROM_NAME_C
                } else {
                    lastPropValue = readSystemProp(PROP_KEY_E)
                    if (!TextUtils.isEmpty(lastPropValue)) {
                        cachedRomName = ROM_NAME_E
                    } else {
                        lastPropValue = readSystemProp(PROP_KEY_D)
                        if (!TextUtils.isEmpty(lastPropValue)) {
                            cachedRomName = ROM_NAME_D
                        } else {
                            // With no property hit, falls back to the build display string,
                            // upper-cased before searching it for the marker.
                            lastPropValue = Build.DISPLAY
                            if (lastPropValue != null && lastPropValue!!.toUpperCase().contains(DISPLAY_MARKER)) {
                                cachedRomName = DISPLAY_MARKER
                            } else {
                                lastPropValue = StringDecoder.decodeString("")
                                // Last resort: the upper-cased manufacturer, so the cached name
                                // may match none of the ROM_NAME constants.
                                cachedRomName = Build.MANUFACTURER.toUpperCase()
                            }
                        }
                    }
                }
            }
        }

        return cachedRomName == romName
    }

    fun getLastPropValue(): String? {
        if (lastPropValue == null) {
            // Called only to run detection; the boolean result is discarded.
            isRom("")
        }
        return lastPropValue
    }

    fun getRomName(): String? {
        if (cachedRomName == null) {
            isRom("")
        }
        return cachedRomName
    }

    // Runs the command with the key appended and returns the first line of its output.
    fun readSystemProp(propKey: String): String? {
        var input: BufferedReader? = null
        try {
            // A null from readLine on empty output and a null from a failed exec both reach
            // callers, and TextUtils.isEmpty treats both as no match.
            val p = Runtime.getRuntime().exec(StringDecoder.decodeString("") + propKey)
            input = BufferedReader(InputStreamReader(p.inputStream), 1024)
            var line: String?
            line = input.readLine()
            input.close()
            return line
        } catch (e: IOException) {
            return null
        } finally {
            if (input != null) {
                try {
                    input.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
    }
}
