// Stand-in for drake Net's scope functions (drake Net is not served): called members only.
package com.drake.net.utils

import android.util.Log
import android.view.View
import com.drake.brv.PageRefreshLayout
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.util.WeakHashMap
import kotlin.coroutines.cancellation.CancellationException

/** Running scope per layout; touched on the main thread only. */
private val pageJobs = WeakHashMap<PageRefreshLayout, Job>()

/**
 * Runs [block] on the main thread for this page layout: a newer scope cancels the previous one, the
 * scope is cancelled when the layout leaves the window, and a failure ends the refresh/load-more as
 * failed.
 */
fun PageRefreshLayout.scope(block: suspend CoroutineScope.() -> Unit): Job {
    pageJobs.remove(this)?.cancel()
    val layout = this
    val handler = CoroutineExceptionHandler { _, throwable ->
        if (throwable is CancellationException) return@CoroutineExceptionHandler
        // A failure is only logged in this stub; drake Net's page scope also hands it to
        // NetConfig's error handler, which can show a toast or an error state.
        Log.e("Net", "page scope failed", throwable)
        layout.post { layout.finish(success = false) }
    }
    val job = CoroutineScope(SupervisorJob() + Dispatchers.Main).launch(handler) { block() }
    pageJobs[this] = job
    val detach = object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {}
        override fun onViewDetachedFromWindow(v: View) {
            job.cancel()
        }
    }
    addOnAttachStateChangeListener(detach)
    job.invokeOnCompletion {
        layout.post {
            layout.removeOnAttachStateChangeListener(detach)
            if (pageJobs[layout] === job) pageJobs.remove(layout)
        }
    }
    return job
}
