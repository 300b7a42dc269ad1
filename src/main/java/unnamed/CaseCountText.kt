/*
 * Stores app-supplied texts and flags in one process-wide map keyed by fixed names. Each setter
 * writes its own key and replaces any earlier value. Only the title and the subtitle have getters
 * here, through getPrimary and getSecondary.
 */
package unnamed

/** Texts and settings the application sets before start; the mine page shows the primary or secondary text. */
object CaseCountText {
    /**
     * Holds Strings, a Boolean and an Int under different keys, which is why the value type is
     * Any.
     */
    private val values = HashMap<String, Any>()

    /**
     * A missing key and a non-String value both give the empty string, through the safe cast and
     * the elvis operator.
     */
    fun getPrimary(): String = values["title"] as? String ?: ""
    fun getSecondary(): String = values["subtitle"] as? String ?: ""

    fun setEnabled(enabled: Boolean) { values["enabled"] = enabled }
    fun setMainActivityName(name: String) { values["mainActivityName"] = name }
    /**
     * setTitle feeds getPrimary and setSubtitle feeds getSecondary; a later call overwrites an
     * earlier one.
     */
    fun setTitle(text: String) { values["title"] = text }
    fun setRequestCode(code: Int) { values["requestCode"] = code }
    fun setMessage(text: String) { values["message"] = text }
    fun setSubtitle(text: String) { values["subtitle"] = text }
    fun setHint(text: String) { values["hint"] = text }
    fun setTag(text: String) { values["tag"] = text }
    fun setSuffix(text: String) { values["suffix"] = text }
    fun setPrefix(text: String) { values["prefix"] = text }
    fun setUnit(text: String) { values["unit"] = text }
    fun setNote(text: String) { values["note"] = text }
    fun setLabel(text: String) { values["label"] = text }
    fun setDescription(text: String) { values["description"] = text }
    fun setPlural(text: String) { values["plural"] = text }
    fun setFormat(text: String) { values["format"] = text }
    fun setSeparator(text: String) { values["separator"] = text }
    fun setCaption(text: String) { values["caption"] = text }
    fun setHeader(text: String) { values["header"] = text }
    fun setFooter(text: String) { values["footer"] = text }
    fun setTrailer(text: String) { values["trailer"] = text }
}
