package com.dalritro.pipi.wallpaper.mine

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.mine.userinfo.UserInfoActivity
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.Before
import com.blankj.utilcode.util.SPUtils
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import unnamed.AppStateManager
import unnamed.LocalAppServer
import unnamed.UserInfo2
import unnamed.waitFor
import java.util.concurrent.TimeUnit

/** The "mine" tab's head: logged out it asks for sign-in; logged in it opens the profile, where the age is edited. */
@RunWith(RobolectricTestRunner::class)
class MineProfileTest {

    @get:Rule
    val server = LocalAppServer()

    // the hidden preference keys are all "": what an earlier test left (a Boolean) the screen would read as a String
    @Before
    fun clearPreferences() = SPUtils.getInstance().clear()

    private fun settle() = ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)

    private fun mineTab(): FragmentActivity {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        host.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, MineFragment()).commitNow()
        return host
    }

    @After
    fun logOut() = AppStateManager.setUserProfile(null)

    @Test
    fun loggedOutTapAsksForSignInAndStaysLoggedOut() {
        val host = mineTab()
        host.findViewById<View>(R.id.tvMineName).performClick()
        settle()
        host.findViewById<View>(R.id.rlSwitch).performClick() // agrees to the terms
        host.findViewById<View>(R.id.vLogin).performClick()
        settle()
        // the engine's sign-in is asked for; its stand-in refuses (README: AppCore.loadAdWithCallback)
        assertNull(host.findViewById<View>(R.id.vLogin))
        assertFalse(AppStateManager.hasCachedProfile())
        assertNull(shadowOf(host).nextStartedActivity)
    }

    @Test
    fun loggedInTapOpensTheProfileWhereTheAgeIsEdited() {
        AppStateManager.setUserProfile(UserInfo2()) // as a sign-in answer leaves it
        val host = mineTab()
        host.findViewById<View>(R.id.imgMineHead).performClick()
        val opened = shadowOf(host).nextStartedActivity
        assertEquals(UserInfoActivity::class.java.name, opened.component!!.className)

        waitFor { server.bodies.isNotEmpty() } // the tab's own config request (initData) takes the first answer
        val ages = JSONArray().put("18-24").put("25-30")
        server.answers.add(200 to JSONObject().put("", JSONObject().put("ageDesc", "25-30").put("ageDescList", ages)).toString())
        val page = Robolectric.buildActivity(UserInfoActivity::class.java, opened).setup().get()
        val row = page.findViewById<View>(R.id.userInfoAgeInclude)
        val age = row.findViewById<TextView>(R.id.info)
        waitFor { age.text.toString() == "25-30" }

        row.performClick()
        settle()
        val list = page.findViewById<RecyclerView>(R.id.ageRecyclerView)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        server.answers.add(200 to "{}")
        page.findViewById<TextView>(R.id.confirm).performClick()
        waitFor { age.text.toString() == "18-24" }
    }

    @Test
    fun signedInProfileIsLoggedWithoutItsTokenOrPassword() {
        val key = UserInfo2.ProfileKey().apply { name = "Ann"; token = "tok-4711"; password = "pw-4711" }
        val profile = UserInfo2().apply { setKey(key) } // as a sign-in answer leaves it
        val line = "$profile" // what LoginDialog logs of a sign-in answer
        assertTrue(line.contains("Ann"))
        assertFalse("token logged: $line", line.contains("tok-4711"))
        assertFalse("password logged: $line", line.contains("pw-4711"))
    }
}
