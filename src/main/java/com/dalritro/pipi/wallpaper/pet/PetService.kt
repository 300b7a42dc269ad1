/*
 * A bound Android service whose binder owns the list of floating pet views and the pet info
 * dialog. Callers rebuild the list with setPetBeans, then show or hide every view together. Add,
 * remove and replace change the list, save it through PetManager.savePets and post EventBus tags
 * so other components refresh. Adding goes through a PetDownloader, and the new view joins the
 * list only in its success callback.
 */
package com.dalritro.pipi.wallpaper.pet

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import android.view.WindowManager
import com.blankj.utilcode.util.ToastUtils
import org.greenrobot.eventbus.EventBus
import unnamed.IntTag
import unnamed.PayCallback
import unnamed.PetDownloader
import unnamed.PetManager
import unnamed.StringDecoder
import unnamed.WidgetTag
import java.util.Collections

class PetService : Service() {

    /** Binder给外部使用 */
    private var petBinder : PetBinder? = null

    /**
     * 虚拟宠物窗口管理类
     */
    inner class PetBinder : Binder() {

        /** 宠物弹框 */
        var dialog : PetDialog? = null

        /** 宠物视图列表 */
        private val petViews: MutableList<PetView4Float> =
            Collections.synchronizedList(mutableListOf())

        /**
         * Resolved only on first access to windowManager, using the service name from
         * StringDecoder; a null system service throws rather than producing a null manager.
         */
        private val winManagerLazy = lazy {
            (getSystemService(StringDecoder.decodeString("")) ?: throw NullPointerException(StringDecoder.decodeString(""))) as WindowManager
        }

        private val windowManager : WindowManager
            get() = winManagerLazy.value

        /**
         * Returns the synchronized list itself rather than a copy, so callers see later changes.
         */
        fun getViews() : List<PetView4Float> = petViews

        /** 隐藏所有宠物 */
        fun stopAllPets() {
            petViews.forEach {
                it.hide()
            }
        }

        /** 根据数据重建宠物视图列表 */
        fun setPetBeans(list : ArrayList<PetBean>) {
            // Old views are dropped without hide() being called on them.
            this.petViews.clear()
            list.forEach {
                val pvf = PetView4Float(this@PetService, it)
                petViews.add(pvf)
            }
        }

        /** 显示所有宠物 */
        fun refreshAllPets() {
            petViews.forEach {
                it.show()
            }
        }

        /**
         * 移除宠物:
         * 1.隐藏并移除这个宠物
         * 2.保存宠物列表
         * 3.发送刷新事件
         */
        fun removePet(bean: PetBean) {
            var shouRemovePetView: PetView4Float? = null
            // Every view with a matching id is hidden, but only the last match is kept and removed
            // from the list.
            petViews.forEach {
                if (it.petBean.id == bean.id) {
                    it.hide()
                    shouRemovePetView = it
                }
            }
            shouRemovePetView?.let { petViews.remove(it) }
            // The list is saved after the removal, and IntTag then tells listeners to refresh.
            PetManager.savePets(petViews)
            EventBus.getDefault().post(IntTag())
        }

        /**
         * 关闭宠物信息框
         */
        fun dismissDialog() {
            // The dialog is created lazily in showDialog, so null means it was never shown and
            // nothing happens.
            if (dialog != null) {
                dialog!!.dismiss()
            }
        }

        /**
         * 添加宠物
         * 1.显示所有宠物
         * 2.下载：[PetDownloader]
         * 3.下载成功后添加宠物并保存
         * 4.下载失败时提示
         */
        fun addPet(bean : PetBean) {
            // Existing pets are shown before the download starts, whatever its result.
            refreshAllPets()
            val downloader = PetDownloader(bean, object : PayCallback<PetBean, PetBean> {
                override fun onSuccess(result: PetBean) {
                    // show() returns the view, which is then added and saved; WidgetTag is posted
                    // only on this add path, along with IntTag.
                    val pvf = PetView4Float(this@PetService, bean).show()
                    petViews.add(pvf)
                    PetManager.savePets(petViews)
                    EventBus.getDefault().post(WidgetTag())
                    EventBus.getDefault().post(IntTag())
                }

                override fun onFailure(result: PetBean) {
                    // On failure the list and saved data stay unchanged; only a toast appears.
                    ToastUtils.showShort(StringDecoder.decodeString(""))
                }
            })
            downloader.start()
        }

        /**
         * One dialog instance is reused across calls and only gets a new pet.
         */
        fun showDialog(bean : PetBean) {
            if (dialog == null) {
                this.dialog = PetDialog(this@PetService)
            }
            this.dialog?.showPet(bean)
        }

        fun destroy() {
        }

        /**
         * 替换,就是重新下载新的
         */
        fun replacePet(oldBean : PetBean, newBean : PetBean) {
            // The old pet is removed and saved at once; the new one appears only if its download
            // succeeds.
            removePet(oldBean)
            refreshAllPets()
            addPet(newBean)
        }
    }

    override fun onBind(intent: Intent): IBinder? {
        // Each bind creates a new binder and replaces the reference, so onDestroy reaches only the
        // latest one.
        petBinder = PetBinder()
        return petBinder
    }

    override fun onCreate() {
        super.onCreate()
    }
    override fun onDestroy() {
        super.onDestroy()
        petBinder?.destroy()
    }
    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }
}
