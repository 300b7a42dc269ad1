/*
 * Lists installed apps with a checkbox so the user can choose which ones get the text lock. The
 * app list is read on a background thread, marked with the current choice from TextLockManager,
 * and passed back to the UI thread through post. Each check state lives on the AppInfoBean's
 * select flag. confirm reads those flags to save the selection and then calls onUpdate.
 */
package com.dalritro.pipi.wallpaper.lock.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lxj.xpopup.core.BottomPopupView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager

/**
 * 选择要加文字锁的应用，确认后交给 TextLockManager
 */
@SuppressLint("ViewConstructor")
class TextLockSelectAppDialog(
    activity: Context,
    val pageTag: PageTag,
    private val onUpdate: () -> Unit
) : BottomPopupView(activity) {

    private val apps = ArrayList<AppInfoBean>()
    /**
     * Set only after the background load has filled apps; confirm ignores taps until then.
     */
    private var loaded = false
    private val adapter = SelectAppAdapter()

    override fun getImplLayoutId(): Int = R.layout.dialog_text_lock_select_app

    override fun onCreate() {
        super.onCreate()
        findViewById<RecyclerView>(R.id.rcvSelectApp).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.rcvSelectApp).adapter = adapter
        findViewById<View>(R.id.imgClose).setOnClickListener { dismiss() }
        findViewById<View>(R.id.tvConfirm).setOnClickListener { confirm() }
        // Reading the installed apps runs off the UI thread.
        Thread { loadApps() }.start()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun loadApps() {
        // A null list from TextLockManager means no app has been chosen yet.
        val chosen = TextLockManager.getAppList()?.map { it.packageName } ?: emptyList()
        val list = ShortcutsManager.getInstalledApps(context)
            .filter { it.packageName != context.packageName }
            .onEach { it.select = chosen.contains(it.packageName) }
        // apps is changed only here on the UI thread, which is where the adapter reads it.
        post {
            apps.clear()
            apps.addAll(list)
            loaded = true
            adapter.notifyDataSetChanged()
        }
    }

    private fun confirm() {
        // Without this check, a tap before loading finished would save an empty selection over the
        // stored one.
        if (!loaded) return
        val selected = ArrayList(apps.filter { it.select })
        // Both TextLockManager calls receive the same list of selected apps.
        TextLockManager.setAppList(selected)
        TextLockManager.savePackageNames(selected)
        onUpdate()
        dismiss()
    }

    private inner class SelectAppAdapter : RecyclerView.Adapter<AppHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppHolder =
            AppHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_text_lock_select_app, parent, false))

        override fun onBindViewHolder(holder: AppHolder, position: Int) {
            val app = apps[position]
            holder.icon.setImageDrawable(app.icon)
            holder.name.text = app.label
            holder.check.isChecked = app.select
            holder.itemView.setOnClickListener {
                app.select = !app.select
                // bindingAdapterPosition gives the row's current position, which may differ from
                // the position it had when it was bound.
                notifyItemChanged(holder.bindingAdapterPosition)
            }
        }

        override fun getItemCount(): Int = apps.size
    }

    private class AppHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.imgAppIcon)
        val name: TextView = view.findViewById(R.id.tvAppName)
        val check: CheckBox = view.findViewById(R.id.cbSelect)
    }
}
