/*
 * Replaces ContextImpl.bindService in Robolectric tests, so that an explicit bind creates the real
 * service and delivers its binder on the main looper.
 */
package com.dalritro.pipi.wallpaper

import android.app.Service
import android.content.Intent
import android.content.ServiceConnection
import android.os.Handler
import android.os.Looper
import org.robolectric.Robolectric
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowContextImpl

/**
 * Binds services as Android does: creates the bound service and hands the connection its name and the binder
 * its onBind gives (Robolectric alone connects with neither). For tests that run MainApplication, which binds
 * its services as it starts.
 */
@Implements(className = "android.app.ContextImpl")
class BindsServices : ShadowContextImpl() {
    @Implementation
    override fun bindService(intent: Intent, connection: ServiceConnection, flags: Int): Boolean {
        // An intent with no component, such as an implicit one, keeps Robolectric's own behaviour.
        val component = intent.component ?: return super.bindService(intent, connection, flags)
        // Posted rather than run inline, so the connection arrives after bindService returns, as
        // on a device. Tests must idle the main looper to see it.
        Handler(Looper.getMainLooper()).post {
            val type = Class.forName(component.className).asSubclass(Service::class.java)
            val service = Robolectric.buildService(type, intent).create().get()
            connection.onServiceConnected(component, service.onBind(intent))
        }
        return true
    }
}
