/*
 * A centred popup that offers to add the given petBean as a pet, or to replace the single pet now
 * shown with it. On creation it reads PetManager's pet views and keeps the bean of the only view
 * as currentPet when there is exactly one. The add button and the replace button each record a
 * tracking event, change PetManager, pass 1 to callBack and dismiss. The close button only records
 * an event and dismisses. Showing the dialog records its own event.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.Context
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.EventTracker
import unnamed.ValueListener
import unnamed.PetManager
import unnamed.StringDecoder

class AddPet4SingleDialog(
    context: Context,
    var petBean: PetBean,
    var callBack: ValueListener<Int>? = null
) :
    BaseCenterPopupView(context) {
    var mContext: Context = context

    /**
     * Stays null unless exactly one pet view existed when the dialog was created.
     */
    var currentPet: PetBean? = null


    override fun initListeners() {
        this.findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            EventTracker.trackEvent(
                StringDecoder.decodeString(""),
                EventTracker.buildEventJson(
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                )
            )
            dismiss()
        }
        this.findViewById<ConstraintLayout>(R.id.clAddPet).setOnClickListener {
            EventTracker.trackEvent(
                StringDecoder.decodeString(""),
                EventTracker.buildEventJson(
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                )
            )
            // The add path passes petBean straight to PetManager, whatever pets are already shown.
            PetManager.instance.addPet(petBean)
            callBack?.call(1)
            dismiss()
        }
        this.findViewById<ConstraintLayout>(R.id.clReplacePet).setOnClickListener {
            EventTracker.trackEvent(
                StringDecoder.decodeString(""),
                EventTracker.buildEventJson(
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                )
            )
            // let runs only when currentPet is set: with zero or two or more pet views nothing is
            // replaced, yet callBack still receives 1 and the dialog closes.
            currentPet?.let { PetManager.instance.replacePet(it, petBean) }
            // Add and replace report the same value 1, so the callback cannot tell which one ran.
            callBack?.call(1)
            dismiss()
        }
    }

    override fun onCreate() {
        super.onCreate()
        // The current pet is read once here, so pets that change while the dialog is open are not
        // picked up.
        loadCurrentPet()
    }

    private fun loadCurrentPet() {
        var petViews = PetManager.instance.getPetViews()
        // Example: one view gives currentPet its bean; two views leave currentPet null.
        if (petViews.size == 1) {
            currentPet = petViews.get(0).petBean
        }
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_add_pet_for_single

    // 最大宽度
    override fun getMaxWidth(): Int = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    /**
     * The show event passes null as its third field, where the button events pass a decoded
     * string.
     */
    override fun onShow() {
        super.onShow()

        EventTracker.trackEvent(
            StringDecoder.decodeString(""),
            EventTracker.buildEventJson(
                StringDecoder.decodeString(""),
                StringDecoder.decodeString(""),
                null,
                StringDecoder.decodeString(""),
            )
        )
    }

}
