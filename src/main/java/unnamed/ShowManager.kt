/*
 * Writes the given state to SPUtils' default store under one decoded key, overwriting any earlier
 * value.
 */
package unnamed

import com.blankj.utilcode.util.SPUtils

/** Keeps the new-user VIP popup's show state (0 none, 1 to show, 2 done) as the server last answered it. */
object ShowManager {

    fun saveReadState(state: Int) {
        SPUtils.getInstance().put(StringDecoder.decodeString(""), state)
    }
}
