/*
 * Both default bodies do nothing; onError receives a numeric error code.
 */
package unnamed

/** The feedback screen: told whether HomePresenter.sendSuggestion reached the server (a view takes what it needs). */
interface SuggestionView {
    fun onSubmitSuccess() {}
    fun onError(code: Int) {}
}
