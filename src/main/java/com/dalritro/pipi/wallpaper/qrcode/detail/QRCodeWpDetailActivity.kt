/*
 * Shows one QR-code wallpaper passed in as a parcelled bean, and lets the user pick a gallery
 * image, crop it to a square and place it in the QR container before saving it as a wallpaper or
 * binding it to the container. Control runs from the picker through UCrop, whose result comes back
 * in onActivityResult, and on to showPickedImage; the set and primary buttons are gated first by
 * checkShowUploadDialog and then, when media is ready, by a rewarded ad. The bean, the picked
 * media and the container state live in the view model, saved in onSaveInstanceState and restored
 * in initView. EventBus registration in initView is paired with unregistration in onDestroy, and a
 * successful SwitchState event resets the state and shows a success dialog.
 */
package com.dalritro.pipi.wallpaper.qrcode.detail

import com.lxj.xpopup.XPopup
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ToastUtils
import com.luck.picture.lib.entity.LocalMedia
import com.yalantis.ucrop.model.AspectRatio
import com.dalritro.pipi.wallpaper.base.BaseVBActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.databinding.ActivityQrcodeWpDetailBinding
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.qrcode.detail.view.WallpaperQRContainer
import com.dalritro.pipi.wallpaper.qrcode.detail.vm.QRCodeWpDetailVM
import com.dalritro.pipi.wallpaper.qrcode.list.bean.QRCodeWpBean
import java.io.File
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdListenerAdapter
import unnamed.AdLoadCallback
import unnamed.AdSlotPresenter
import unnamed.AppStateManager
import unnamed.EventTracker
import com.luck.picture.lib.basic.PictureSelector
import com.yalantis.ucrop.UCrop as ImageCropper
import com.luck.picture.lib.language.LanguageConfig
import unnamed.Logger
import com.luck.picture.lib.config.SelectMimeType
import unnamed.PickerImageEngine
import unnamed.SelectCallback
import unnamed.StringDecoder
import unnamed.SwitchState

/**
 * 二维码壁纸详情页面
 */
class QRCodeWpDetailActivity : BaseVBActivity<ActivityQrcodeWpDetailBinding, QRCodeWpDetailVM>() {

    companion object {
        private val EXTRA_BEAN = StringDecoder.decoder("")
        /**
         * Builds an explicit intent that carries the bean as a Parcelable extra and starts it from
         * the caller's context.
         */
        fun start(context: Context, bean: QRCodeWpBean) {
            val intent = Intent(context, QRCodeWpDetailActivity::class.java)
            intent.putExtra(StringDecoder.decoder(""), bean)
            context.startActivity(intent)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // This registration is what lets onMessageEvent receive SwitchState events; onDestroy
        // undoes it.
        EventBus.getDefault().register(this)
        // FLAG_SECURE keeps this window out of screenshots and non-secure displays.
        window.run { addFlags(WindowManager.LayoutParams.FLAG_SECURE) }

        // On a fresh launch the bean is read from the intent, while after recreation the view
        // model still holds it and restoreViewState rebuilds the container from what saveViewState
        // stored.
        if (savedInstanceState == null) {
            viewModel.trackClick("", StringDecoder.decoder(""))
            viewModel.currentBean = intent.getParcelableExtra(EXTRA_BEAN)
            // If the extra is missing, currentBean stays null and nothing is bound, so later
            // handlers either return early or show no dialog.
            viewModel.currentBean?.let { bean ->
                binding.nameText.text = bean.wallpaperName
                binding.qrContainer.materialId = bean.id.toString()
                binding.qrContainer.setImageUrl(bean.previewImage)
                bean.layerInfo.apply {
                    // layerInfo's x, y, w and h place the QR area over the preview image, and t is
                    // passed on as a Float.
                    binding.qrContainer.setQRPosition(x, y, w, h, t.toFloat())
                }
            }
        } else {
            binding.nameText.text = viewModel.currentBean?.wallpaperName
            viewModel.restoreViewState(binding.qrContainer)
            binding.pickButton.text = StringDecoder.decoder("")
        }

        binding.qrContainer.onQRCodeOverlayClickListener = (object :
            WallpaperQRContainer.OnQRCodeOverlayClickListener {
            override fun onReplaceClick() {
                launchImagePicker()
            }

            // Re-crop does not reuse the current image; it opens the picker again, just as replace
            // does.
            override fun onReCropClick() {
                launchImagePicker()
            }

            // When the overlay reappears and an image was already picked, the crop screen reopens
            // on that same media.
            override fun onOverlayShown() {
                viewModel.pickedMedia?.let {
                    cropPickedMedia(it)
                }
            }

            // Flips the hint on each hide, whatever caused it, so successive hides alternate
            // between showing and hiding it.
            override fun onOverlayHidden() {
                binding.hintView.visibility =
                    if (binding.hintView.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            }
        })

        binding.backButton.setOnClickListener {
            onBackPressed()
        }
        binding.pickButton.setOnClickListener {
            viewModel.trackClick("${binding.pickButton.text}${StringDecoder.decoder("")}", StringDecoder.decoder(""))
            launchImagePicker()
        }
        binding.setButton.setOnClickListener {
            viewModel.trackClick(StringDecoder.decoder(""), StringDecoder.decoder(""))
            // The upload-dialog check runs before the ad, so a click while the overlay is hidden
            // only opens that dialog.
            if (checkShowUploadDialog()) {
                return@setOnClickListener
            }
            // The ad is shown only when isMediaReady is true; otherwise the wallpaper is set at
            // once with no ad.
            if (!viewModel.isMediaReady()) {
                execSetWallpaper()
                return@setOnClickListener
            }
            showMotivationalAd {
                execSetWallpaper()
            }
        }
        binding.primaryButton.setOnClickListener {
            viewModel.trackClick(StringDecoder.decoder(""), StringDecoder.decoder(""))
            if (checkShowUploadDialog()) {
                return@setOnClickListener
            }
            if (!viewModel.isMediaReady()) {
                bindQRContainer()
                return@setOnClickListener
            }
            showMotivationalAd {
                bindQRContainer()
            }
        }

        // Turns each result posted by the view model into a toast and a tracking event, split by
        // success or failure.
        viewModel.resultLiveData.observe(this) { result ->
            if (result.success) {
                ToastUtils.showShort(StringDecoder.decoder(""))
                viewModel.trackEvent(StringDecoder.decoder(""), "", StringDecoder.decoder(""))
            } else {
                ToastUtils.showShort(StringDecoder.decoder(""))
                viewModel.trackEvent(StringDecoder.decoder(""), "", StringDecoder.decoder(""))
            }
        }
    }

    /**
     * 执行设置壁纸逻辑
     */
    private fun execSetWallpaper() {
        // Runs in lifecycleScope, so the save is cancelled if the activity is destroyed part way
        // through.
        lifecycleScope.launch {
            val bean = viewModel.currentBean ?: return@launch

            // The replace overlay is hidden before the container is handed to saveToCache.
            binding.qrContainer.hideReplaceOverlay(true)
            // cacheSave wraps the saveToCache call, and its result type is passed on to the setup
            // dialog.
            val result = viewModel.cacheSave(this@QRCodeWpDetailActivity) {
                viewModel.saveToCache(binding.qrContainer)
            }

            if (!result.success) {
                ToastUtils.showShort(StringDecoder.decoder(""))
                return@launch
            }

            QRCodeSetupWallpaperDialog.show(
                this@QRCodeWpDetailActivity,
                bean,
                result.type
            )
        }
    }

    /**
     * 检查是否需要弹出上传cover的弹窗
     * @return 是否弹出上传弹窗
     */
    private fun checkShowUploadDialog(): Boolean {
        // Returns false only when the editing overlay is visible, and otherwise shows the upload
        // dialog, whose confirm action opens the picker.
        val isOverlayVisible = binding.qrContainer.isOverlayVisible()
        // 如果编辑页是显示状态，直接返回，不弹窗
        if (isOverlayVisible) {
            return false
        }
        viewModel.currentBean?.let { bean ->
            QRCodeWpUploadDialog.show(this, bean) {
                launchImagePicker()
            }
        }
        // Returns true even when the bean is null and no dialog appeared, so the click then does
        // nothing.
        return true
    }

    private fun bindQRContainer() {
        // Hides the overlay before the view model binds the container, in the same order
        // execSetWallpaper uses.
        binding.qrContainer.hideReplaceOverlay(true)
        viewModel.bindContainer(binding.qrContainer)
    }

    override fun initData() {}

    private fun launchImagePicker() {
        viewModel.trackEvent(StringDecoder.decoder(""), "", StringDecoder.decoder(""))

        // Launch the gallery picker
        PictureSelector.create(this)
            .openGallery(SelectMimeType.ofImage())
            .setMaxSelectNum(1)
            .isDisplayCamera(false)
            .setImageEngine(PickerImageEngine.createEngine())
            .setFilterMaxFileSize(20 * 1024L)
            .setSelectionMode(1)
            .setLanguage(LanguageConfig.SYSTEM_LANGUAGE)
            .forResult(object : SelectCallback<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>?) {
                    // A null or empty result returns without tracking; with at most one selection,
                    // the first item is the only one.
                    if (result == null) return
                    if (result.isEmpty()) return
                    viewModel.trackEvent(StringDecoder.decoder(""), StringDecoder.decoder(""), StringDecoder.decoder(""))
                    val media = result.first()
                    // Keeping the media in the view model lets onOverlayShown crop it again later
                    // without a new pick.
                    viewModel.setPickedMedia(media)
                    cropPickedMedia(media)
                }

                override fun onCancel() {
                    viewModel.trackEvent(StringDecoder.decoder(""), StringDecoder.decoder(""), StringDecoder.decoder(""))
                }
            })
    }

    private fun cropPickedMedia(media: LocalMedia) {
        viewModel.trackEvent(StringDecoder.decoder(""), "", StringDecoder.decoder(""))
        // Start UCrop with aspect ratio constraint (1:1)
        val cropper = ImageCropper.of(
            Uri.parse(media.path),
            Uri.fromFile(File(cacheDir, StringDecoder.decoder("") + System.currentTimeMillis() + StringDecoder.decoder("")))
        )
        val options = ImageCropper.Options()
        val ratio = 1.0f
        // With ratio 1.0 the label becomes "1:1" through toInt, and index 0 makes this sole option
        // the default one.
        options.setAspectRatioOptions(0, AspectRatio("${ratio.toInt()}:${ratio.toInt()}", ratio, ratio))
        options.setAllowedGestures(1, 2, 1)
        // Starting from the activity sends the crop result back to onActivityResult.
        cropper.withOptions(options).start(this)
    }

    private fun showPickedImage(uri: Uri) {
        // Clears the selection before showing the cropped file; a null uri path becomes an empty
        // path string.
        viewModel.clearSelection()
        binding.qrContainer.setImagePath(uri.path ?: "")
        binding.pickButton.text = StringDecoder.decoder("")
    }

    /**
     * onAdFunish runs when the ad fails or finishes playing, so the action still happens if the ad
     * cannot load; if the support dialog never calls onLoaded, it never runs.
     */
    private fun showMotivationalAd(onAdFunish: () -> Unit) {
        WallPaperModuleHelper.showSupportAuthorDialog(
            this,
            EventHelper().apply {
                actionType = 15
                viewModel.currentBean?.let {
                    this.bean = it
                }
            },
            object : AdLoadCallback {
                override fun onLoaded() {
                    // The progress bar stays up until the ad either loads or fails.
                    AppStateManager.showProgressBar(StringDecoder.decoder(""), 1)

                    AdSlotPresenter.Builder(
                        StringDecoder.decoder(""),
                        StringDecoder.decoder(""),
                        AdType.MOTIVATIONAL
                    )
                        .enableShowWhenLoaded()
                        .withListener(object : AdListenerAdapter() {
                            override fun onAdLoaded(ad: AdSlotPresenter) {
                                AppStateManager.hideProgressBar()
                            }

                            override fun onAdFailed(ad: AdSlotPresenter) {
                                AppStateManager.hideProgressBar()
                                onAdFunish()
                            }

                            override fun onAdExposed(ad: AdSlotPresenter) {
                                EventTracker.trackEvent(
                                    StringDecoder.decoder(""),
                                    EventTracker.buildEventJson(
                                        StringDecoder.decoder(""),
                                        StringDecoder.decoder(""),
                                        cominghur2 = StringDecoder.decoder(""),
                                        cominghur3 = StringDecoder.decoder("")
                                    )
                                )
                            }

                            override fun onAdPlayEnd(ad: AdSlotPresenter) {
                                EventTracker.trackEvent(
                                    StringDecoder.decoder(""),
                                    EventTracker.buildEventJson(
                                        StringDecoder.decoder(""),
                                        StringDecoder.decoder(""),
                                        cominghur2 = StringDecoder.decoder(""),
                                        cominghur3 = StringDecoder.decoder("")
                                    )
                                )
                                onAdFunish()
                            }

                        })
                        .build()
                        .load(this@QRCodeWpDetailActivity)
                }
            }
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            // Crop finished (UCrop request code 69)
            resultCode == RESULT_OK && requestCode == 69 -> {
                // A successful crop is assumed to return data, so a null intent here would throw.
                val resultUri = ImageCropper.getOutput(data!!)
                viewModel.trackEvent(StringDecoder.decoder(""), StringDecoder.decoder(""), StringDecoder.decoder(""))
                resultUri?.let { showPickedImage(it) }
            }

            // Crop failed (UCrop error result code 96)
            resultCode == 96 -> {
                val cropError = ImageCropper.getError(data!!)
                cropError?.printStackTrace()
                ToastUtils.showShort(StringDecoder.decoder(""))
            }

            // A cancelled crop is only tracked, leaving the current image unchanged.
            resultCode == RESULT_CANCELED -> {
                viewModel.trackEvent(StringDecoder.decoder(""), StringDecoder.decoder(""), StringDecoder.decoder(""))
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Tracked after super, so the back click is still recorded as the activity finishes.
        viewModel.trackClick(StringDecoder.decoder(""), StringDecoder.decoder(""))
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * MAIN thread mode means the view model and the dialog are touched only on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: SwitchState) {
        if (event.changeSuccessful) {
            // State is reset before the success dialog opens; that dialog ignores back and outside
            // taps and gets "0" as the id when there is no bean.
            viewModel.resetState()

            XPopup.Builder(this)
                .dismissOnBackPressed(false).dismissOnTouchOutside(false)
                .asCustom(QRCodeSetSuccessfulDialog(this, (viewModel.currentBean?.id ?: 0).toString()))
                .show()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        Logger.log(StringDecoder.decoder(""), StringDecoder.decoder(""))
        super.onSaveInstanceState(outState)
        // Stores the container state in the view model after super, and initView reads it back
        // through restoreViewState when savedInstanceState is non-null.
        viewModel.saveViewState(binding.qrContainer)
    }
}
