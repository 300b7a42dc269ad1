package com.dalritro.pipi.wallpaper.pet

import androidx.fragment.app.FragmentActivity
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.IntTag
import unnamed.ValueHolder

/** The desktop pets' tab: it follows the pets on the desktop through EventBus events. */
@RunWith(RobolectricTestRunner::class)
class PetFragmentTest {

    @Test
    fun aRefreshEventAfterTheViewIsGoneIsDropped() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val pets = PetFragment()
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, pets).commitNow()
        // the user leaves the tab: its view is destroyed, it stays subscribed until onDestroy
        controller.get().supportFragmentManager.beginTransaction().detach(pets).commitNow()
        assertTrue(EventBus.getDefault().isRegistered(pets))

        // what EventBus hands it for a posted IntTag and a sticky ValueHolder
        pets.onMessageEvent(IntTag())
        pets.onMessageEvent(ValueHolder())
        controller.destroy()
    }
}
