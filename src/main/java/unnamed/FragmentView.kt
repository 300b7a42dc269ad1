/*
 * Interface with one optional hook; the default onTabSelected ignores the position.
 */
package unnamed

/** A main-screen tab's fragment: told when its tab is picked. */
interface FragmentView {
    fun onTabSelected(position: Int) {}
}
