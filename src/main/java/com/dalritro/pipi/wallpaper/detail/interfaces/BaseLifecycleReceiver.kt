/*
 * Gives implementers no-op lifecycle callbacks that they can override as needed. observeLifecycle
 * bridges them to an androidx Lifecycle by registering an annotation-based observer whose handlers
 * call the matching method on this receiver.
 */
package com.dalritro.pipi.wallpaper.detail.interfaces

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

interface BaseLifecycleReceiver {
    fun onCreate() {}
    fun onStart() {}
    fun onResume() {}
    fun onPause() {}
    fun onStop() {}
    fun onDestroy() {}
    /**
     * Observe the specific lifecycle
     */
    fun observeLifecycle(owner: LifecycleOwner) {
        // A fresh observer is added on every call, so calling this twice for one owner delivers
        // each event twice. The Lifecycle also replays events up to the owner's current state to a
        // newly added observer.
        owner.lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
            fun onCreateEvent() {
                // The labelled this is needed here because a plain this would refer to the
                // anonymous observer.
                this@BaseLifecycleReceiver.onCreate()
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroyEvent() {
                this@BaseLifecycleReceiver.onDestroy()
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            fun onPauseEvent() {
                this@BaseLifecycleReceiver.onPause()
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            fun onResumeEvent() {
                this@BaseLifecycleReceiver.onResume()
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            fun onStartEvent() {
                this@BaseLifecycleReceiver.onStart()
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            fun onStopEvent() {
                this@BaseLifecycleReceiver.onStop()
            }
        })
    }
}
