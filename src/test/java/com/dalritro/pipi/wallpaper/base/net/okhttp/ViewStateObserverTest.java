/*
 * Checks that ViewStateObserver, observing a LiveData of NetworkState, turns each request state
 * into a ViewState for its ViewStateHolder.
 */
package com.dalritro.pipi.wallpaper.base.net.okhttp;

import static org.junit.Assert.assertEquals;

import androidx.lifecycle.MutableLiveData;

import com.dalritro.pipi.wallpaper.base.net.okhttp.interfaces.ViewState;
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import unnamed.ViewStateHolder;

@RunWith(RobolectricTestRunner.class)
public class ViewStateObserverTest {

    @Test
    public void requestStatesTurnIntoViewStates() {
        List<ViewState> shown = new ArrayList<>();
        // The holder is a method reference that records every state it gets, in order.
        ViewStateHolder holder = shown::add;
        MutableLiveData<NetworkState> state = new MutableLiveData<>();
        state.observeForever(new ViewStateObserver(holder));

        // setValue on the main thread reaches the forever observer at once, so the values arrive
        // in sequence: LOADING stays LOADING, SUCCESS becomes NORMAL and ERROR stays ERROR.
        state.setValue(NetworkState.LOADING);
        state.setValue(NetworkState.SUCCESS);
        state.setValue(NetworkState.ERROR);

        assertEquals(List.of(ViewState.LOADING, ViewState.NORMAL, ViewState.ERROR), shown);
    }
}
