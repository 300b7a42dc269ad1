/*
 * Gathers lifecycle, display, message, refresh, error, click and dismiss hooks into one abstract
 * base, so a subclass overrides only the events it handles.
 */
package unnamed

import android.view.ViewGroup

/**
 * Callbacks with empty default implementations; subclasses override what they need.
 */
abstract class BaseCallbacks {

    open fun onStart() {

    }

    open fun onResume() {

    }

    /**
     * The container defaults to null, so callers may invoke show() without a parent view.
     */
    open fun show(container: ViewGroup? = null) {

    }

    open fun onPause() {

    }

    open fun onStop() {

    }

    open fun onDestroy() {

    }

    open fun onMessage(message: String) {

    }

    open fun onRefresh() {

    }

    open fun onError(error: AdResult) {

    }

    open fun onClick() {

    }

    open fun onDismiss() {

    }
}
