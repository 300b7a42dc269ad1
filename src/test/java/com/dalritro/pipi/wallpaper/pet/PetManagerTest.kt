/*
 * Tests PetManager against a real PetService built by Robolectric. Before each test, preferences
 * are cleared, overlay drawing is allowed, and the service's binder is registered so that binding
 * to PetService returns it. PetManager.init then binds, and the main looper runs so the connection
 * is delivered. The tests seed pets through the binder or through PetManager and read the result
 * back from getPetViews.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import com.blankj.utilcode.util.SPUtils
import android.content.Context
import com.dalritro.pipi.wallpaper.MainApplication
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import unnamed.ValueListener
import unnamed.PetManager

/** Desktop pets: PetManager hands them to the pet service, at most two on the desktop. */
@RunWith(RobolectricTestRunner::class)
class PetManagerTest {

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var binder: PetService.PetBinder

    private fun pet(id: Int) = PetBean().apply { this.id = id; wallpaperName = "pet$id" }

    @Before
    fun bindService() {
        SPUtils.getInstance().clear()
        ShadowSettings.setCanDrawOverlays(true)
        val intent = Intent(app, PetService::class.java)
        val service = Robolectric.buildService(PetService::class.java, intent).create().get()
        binder = service.onBind(intent) as PetService.PetBinder
        // Without this registration Robolectric would deliver no binder for PetService to the
        // binding side.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            intent, ComponentName(app, PetService::class.java), binder
        )
        PetManager.init(app)
        // Lets the posted connection callback run, so PetManager holds the binder before any test
        // step.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun withTwoPetsOnTheDesktop_aThirdIsNotAdded() {
        // Two pets go straight into the service and fill the desktop before the third is
        // requested.
        binder.setPetBeans(arrayListOf(pet(1), pet(2)))
        PetManager.addPetWithPermission(app, pet(3))
        assertEquals(listOf(1, 2), PetManager.getPetViews().map { it.petBean.id })
    }

    @Test
    fun aPetIsAddedAndRemoved() {
        // the pets' folder is under the app instance (MainApplication), which this suite does not start
        MainApplication.setAppInstance(MainApplication().also {
            // attach is called through reflection to give the new instance the test application as
            // its base context.
            ReflectionHelpers.callInstanceMethod<Any>(it, "attach", ClassParameter.from(Context::class.java, app))
        })
        val answers = ArrayList<Int>()
        // a pet with no action files to fetch goes on the desktop at once
        PetManager.addPetWithPermission(app, pet(1), object : ValueListener<Int> {
            override fun call(t: Int) { answers.add(t) }
        })
        assertEquals(listOf(1), answers)
        assertEquals(1, PetManager.getPetViews().size)

        PetManager.removePet(pet(1))
        assertTrue(PetManager.getPetViews().isEmpty())
        // Cleared so that the instance does not carry over into other tests.
        MainApplication.setAppInstance(null)
    }
}
