package unnamed

/** The feedback screen: told whether HomePresenter.sendSuggestion reached the server. */
interface WallPaperListView4 {
    fun onSubmitSuccess()
    fun onError(code: Int)
}
