/*
 * A single callback that hands the dialog's chosen gender string back.
 */
package unnamed

/** 性别弹窗的结果：选中的性别，失败时为 null */
interface GenderSelectListener {
    fun onGenderSelected(action: String?)
}
