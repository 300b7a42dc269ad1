/*
 * Two separate answers, and each may arrive with null, so an implementer has to handle a missing
 * profile or user.
 */
package unnamed

import com.talratra.guang.base.beans.UserInfo

/** Answers of the engine's login: the app's user profile from the server, and the engine's own user info. */
interface UserInfoCallBack {
    fun onLoginResult(wxResp: UserInfo2?)
    fun onUserInfo(userInfo: UserInfo?)
}
