/*
 * The result is nullable, so callers must handle the closed or failed case.
 */
package unnamed

/** 年龄段弹窗的结果：选中的年龄段，关闭或失败时为 null */
interface AgeSelectListener {
    fun onAgeSelected(action: String?)
}
