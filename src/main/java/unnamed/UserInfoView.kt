/*
 * loadUserInfo starts the request; the result comes back through showUserInfo or, with an int
 * code, through showUserInfoError.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.UserInfoBean

/** The profile page: asks for the user's info and shows it or the failure. */
interface UserInfoView {
    fun loadUserInfo()
    fun showUserInfo(bean: UserInfoBean)
    fun showUserInfoError(code: Int)
}
