package unnamed

/** The feedback screen: told whether HomePresenter.sendSuggestion reached the server (a view takes what it needs). */
interface WallPaperListView4 {
    fun onSubmitSuccess() {}
    fun onError(code: Int) {}
}
