/*
 * Re-reports a fragment's page exposure whenever its host activity resumes.
 */
package com.dalritro.pipi.wallpaper.nature

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.dalritro.pipi.wallpaper.base.BaseFragment

/** Follows the host activity of [fragment]: when the activity comes back while the fragment shows, the page reports its exposure again. */
class ActivityObserver(private val fragment: BaseFragment) : DefaultLifecycleObserver {

    override fun onResume(owner: LifecycleOwner) {
        // isResumed skips fragments that are not in the resumed state, such as ones not yet
        // started or already paused.
        if (fragment.isResumed) fragment.reportPageExposure()
    }
}
