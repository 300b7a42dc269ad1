package unnamed

interface ResultCallback3 {
    fun onSuccess(any:Any? = null)

    fun onFailed()
}
