package unnamed

class ListenerHolder {

  /** What the holder keeps; no one calls it back yet. */
  interface Listener

  private var listener: Listener? = null

  fun setListener(listener: Listener) {
    this.listener = listener
  }

}
