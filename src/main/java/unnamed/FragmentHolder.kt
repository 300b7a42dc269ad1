/*
 * Mutable holder pairing a fragment with its title, page count and page index.
 */
package unnamed

import androidx.fragment.app.Fragment

class FragmentHolder {
    var fragment: Fragment? = null

    var title: String = ""

    var pageCount: Int = 0

    var pageIndex: Int = 0
}
