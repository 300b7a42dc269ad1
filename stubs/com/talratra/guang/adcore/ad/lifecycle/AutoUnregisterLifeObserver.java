// Stand-in for the ad SDK's AutoUnregisterLifeObserver (the SDK is not served): called members only.
// An observer that is handed the lifecycle it is added to and removes itself from it when that lifecycle is destroyed.
package com.talratra.guang.adcore.ad.lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public class AutoUnregisterLifeObserver implements LifecycleEventObserver {

    private Lifecycle lifecycle;

    public AutoUnregisterLifeObserver() {
    }

    public void bind(Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            Lifecycle bound = lifecycle != null ? lifecycle : source.getLifecycle();
            bound.removeObserver(this);
            lifecycle = null;
        }
    }
}
