package unnamed

class ListenerHolder {

  private var listener: Listener? = null

  fun setListener(listener: Listener) {
    this.listener = listener
  }

}
