/*
 * Keeps a process-wide set of floating pet views by binding to PetService and forwarding add,
 * remove, replace, start and stop requests to the binder it receives. init must run first. It
 * binds the service, and once the service connects, the binder is stored weakly and loadPets
 * restores the beans saved as JSON in SPUtils, which savePets writes. The add path checks the
 * overlay permission first, then rejects a pet whose id is already shown, and then, depending on
 * how many pets already float, adds the pet directly or through a dialog.
 */
package unnamed

import com.lxj.xpopup.XPopup
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.IBinder
import android.text.TextUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.elment.RequestFloatPermissionDialog
import com.dalritro.pipi.wallpaper.pet.AddPet4DoubleDialog
import com.dalritro.pipi.wallpaper.pet.AddPet4SingleDialog
import com.dalritro.pipi.wallpaper.pet.PetAnimLottie
import com.dalritro.pipi.wallpaper.pet.PetBean
import com.dalritro.pipi.wallpaper.pet.PetService
import com.dalritro.pipi.wallpaper.pet.PetView4Float
import java.io.File
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus

object PetManager {

    /**
     * Returns the object itself, so callers can write PetManager.instance like a singleton
     * accessor.
     */
    val instance: PetManager get() = this

    fun getDimens() = dimens

    /**
     * SPUtils key under which savePets writes, and loadPets reads, the JSON list of pet beans.
     */
    val storageKey = StringDecoder.decodeString("")
    var contextRef: WeakReference<Context>? = null
    /**
     * Held weakly. While the service is unbound or the reference is cleared, every call made
     * through it here does nothing.
     */
    var binderRef: WeakReference<PetService.PetBinder>? = null
    /**
     * startSync, addPet and replacePet set this to true and stopSync sets it to false; removePet
     * leaves it unchanged.
     */
    var isSyncing = false

    @JvmField
    val dimens = PetLayoutDimens()

    /**
     * The binder exists only after onServiceConnected, so pets are restored there rather than in
     * init.
     */
    private var serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            Tag.log(StringDecoder.decodeString(""))
            val petBinder = service as PetService.PetBinder
            binderRef = WeakReference(petBinder)
            // Loading here ensures binderRef is set before setPetBeans is called.
            loadPets()
        }

        override fun onServiceDisconnected(name: ComponentName) {
            Tag.log(StringDecoder.decodeString(""))
        }
    }

    /**
     * Must be called before the pet operations, since they reach the service through binderRef,
     * which stays null until binding completes.
     */
    fun init(context: Application) {
        contextRef = WeakReference(context)
        bindPetService(context)
    }

    fun getPetViews(): List<PetView4Float> {
        val binder = binderRef?.get()
        // Returns an empty list while unbound, so showAddDialog then counts zero pets.
        return binder?.getViews() ?: ArrayList()
    }

    // Restores the pets saved by savePets into the bound service.
    fun loadPets() {
        // Any failure, including malformed JSON, is swallowed and leaves the shown pets unchanged.
        try {
            val json = SPUtils.getInstance().getString(storageKey)
            // Either nothing was ever saved, or savePets stored an empty string after the last pet
            // went away.
            if (TextUtils.isEmpty(json)) {
                return
            }
            val beans = GsonUtils.fromJson<ArrayList<PetBean>>(
                json,
                GsonUtils.getListType(PetBean::class.java)
            )
            // A null or empty list does nothing. Otherwise a sticky ValueHolder is posted even if
            // the binder is gone, so subscribers that register later still receive it.
            if (beans != null && beans.size > 0) {
                binderRef?.get()?.let { binder ->
                    binder.setPetBeans(beans)
                }
                EventBus.getDefault().postSticky(ValueHolder())
            }
        } catch (_: Exception) {
        }
    }

    fun startSync() {
        isSyncing = true
        binderRef?.get()?.refreshAllPets()
    }

    fun stopSync() {
        isSyncing = false
        binderRef?.get()?.stopAllPets()
    }

    fun addPet(bean: PetBean) {
        isSyncing = true
        binderRef?.get()?.addPet(bean)
    }

    fun removePet(bean: PetBean) {
        binderRef?.get()?.removePet(bean)
    }

    fun replacePet(oldBean: PetBean, newBean: PetBean) {
        isSyncing = true
        binderRef?.get()?.replacePet(oldBean, newBean)
    }

    fun containsPet(bean: PetBean): Boolean {
        // Matches by id only, so a different PetBean instance with the same id counts as already
        // present.
        return getPetViews().any { it.petBean.id == bean.id }
    }

    fun getPetDirectory(bean: PetBean): String {
        // The result always ends with File.separator, so getPetFile can append a file name
        // directly.
        return StringBuilder()
            .append(MainApplication.getAppInstance()?.applicationContext?.externalCacheDir?.absolutePath)
            .append(File.separator)
            .append(StringDecoder.decodeString(""))
            .append(File.separator)
            .append(bean.id)
            .append(StringDecoder.decodeString(""))
            .append(File.separator)
            .toString()
    }

    fun getPetFile(bean: PetBean, anim: PetAnimLottie): File {
        val dir = getPetDirectory(bean)
        val fileName = getLottieFileName(anim)
        return File(dir + fileName)
    }

    /**
     * A duplicate id is rejected with a toast before any dialog opens.
     */
    internal fun showAddDialog(context: Context, bean: PetBean, callback: ValueListener<Int>? = null) {
        if (containsPet(bean)) {
            ToastUtils.showShort(StringDecoder.decodeString(""))
            return
        }
        when (getPetViews().size) {
            // With no pets shown, the bean is added at once and the callback receives 1.
            0 -> {
                addPet(bean)
                callback?.call(1)
            }
            // With one or two pets shown, a dialog takes over adding and calling back; with three
            // or more, nothing happens.
            1 -> {
                XPopup.Builder(context)
                    .asCustom(AddPet4SingleDialog(context, bean, callback))
                    .show()
            }
            2 -> {
                XPopup.Builder(context)
                    .asCustom(AddPet4DoubleDialog(context, bean, callback))
                    .show()
            }
        }
    }

    fun savePets(pets: List<PetView4Float>) {
        // An empty list stores an empty string, which loadPets treats as nothing saved.
        if (pets.size <= 0) {
            SPUtils.getInstance().put(storageKey, "")
            return
        }
        val list = ArrayList<PetBean>()
        for (view in pets) {
            list.add(view.petBean)
        }
        // Only the beans are persisted, in view order, as a JSON list that loadPets reads back
        // with the PetBean list type.
        SPUtils.getInstance().put(storageKey, GsonUtils.toJson(list))
    }

    fun addPetWithPermission(context: Context, bean: PetBean, callback: ValueListener<Int>? = null) {
        // Overlay permission is a runtime grant from API 23 on; older versions go straight to the
        // add dialog.
        if (Build.VERSION.SDK_INT >= 23) {
            if (PermissionUtils.isGrantedDrawOverlays()) {
                showAddDialog(context, bean, callback)
            } else {
                // The request dialog gets a PetPermissionCallback that reruns showAddDialog after
                // a grant, so the add flow resumes with the same bean and callback.
                XPopup.Builder(context)
                    .asCustom(
                        RequestFloatPermissionDialog(
                            context,
                            PetPermissionCallback(context, bean, callback),
                            0
                        )
                    )
                    .show()
            }
        } else {
            showAddDialog(context, bean, callback)
        }
    }

    fun getBinder(): PetService.PetBinder? = binderRef?.get()

    /**
     * BIND_AUTO_CREATE creates the service if needed. Binding through the Application ties the
     * connection to the process rather than to an activity.
     */
    private fun bindPetService(context: Application) {
        context.bindService(
            Intent(context, PetService::class.java),
            serviceConnection,
            Context.BIND_AUTO_CREATE
        )
    }

    fun getLottieFileName(anim: PetAnimLottie): String {
        // As an expression without else, this when must cover every PetAnimLottie constant, so a
        // new constant fails to compile until it gets a file name here.
        return when (anim) {
            PetAnimLottie.DOWN_ANIM -> StringDecoder.decodeString("")
            PetAnimLottie.UP_ANIM -> StringDecoder.decodeString("")
            PetAnimLottie.LEFT_ANIM -> StringDecoder.decodeString("")
            PetAnimLottie.RIGHT_ANIM -> StringDecoder.decodeString("")
        }
    }

    /**
     * Computed once, when PetManager initializes dimens, from the display density and navigation
     * bar height at that moment; all values are pixels.
     */
    class PetLayoutDimens {
        val petSize = ConvertUtils.dp2px(80f)
        val navBarHeight = BarUtils.getNavBarHeight()
        val dialogWidth = ConvertUtils.dp2px(130f)
        val dialogHeight = ConvertUtils.dp2px(130f)
        val topOffset = ConvertUtils.dp2px(50f)
    }
}
