/*
 * Two nullable status codes; each check passes only when its code is exactly 1, so null fails.
 */
package unnamed

data class AntiAddictionAuthStatus(
    val antiAddictionStatus: Int?,
    val authenStatus: Int?
) {
    fun isAuthenPassed(): Boolean {
        return this.authenStatus == 1
    }

    fun isAntiAddictionPassed(): Boolean {
        return this.antiAddictionStatus == 1
    }
}
