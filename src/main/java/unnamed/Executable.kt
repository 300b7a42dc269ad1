/*
 * Interface whose default methods do nothing, except execute, which always calls initPayData
 * before refreshPayView.
 */
package unnamed

/**
 * Marks the popups that run their own init hooks from onCreate/onShow; a pay popup fills its pay data and then its
 * pay view when it runs them ([execute]).
 */
interface Executable {
    fun initPayData() {}

    fun refreshPayView() {}

    fun execute() {
        initPayData()
        refreshPayView()
    }
}
