/*
 * Wraps a Baidu NativeResponse as a BaseAd, mapping its fields onto the generic title, body,
 * button, icon, image and source getters. Clickable views are registered with the response, and
 * its exposure and click callbacks are forwarded to the base dispatch methods. For video items
 * that have a positive duration, createView builds one XNativeView and reuses it, which needs a
 * context set first. Image URLs are computed once and cached in the inherited keys list.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.XNativeView;
import com.talratra.guang.adsource.baidusource.R;

import java.util.ArrayList;
import java.util.List;

public class BaiduNativeAd extends BaseAd<NativeResponse> {

    public XNativeView nativeView;

    private Context context;

    public BaiduNativeAd(Context context, NativeResponse nativeResponse, AdListener adListener) {
        super(nativeResponse, adListener);
        setContext(context);
    }

    @Override
    public boolean isVideo() {
        // Counts as video only when the action type equals 2. getSource uses this to choose its
        // button string.
        return target.getAdActionType() == 2;
    }

    @Override
    public void prepareView(@NonNull ViewGroup container, @NonNull View adView) {
        // getDeclaredMethod sees only methods declared directly on BaseAd, not inherited ones.
        // When the lookup fails, the stack trace is printed and the normal binding path below
        // runs.
        boolean methodExist = false;
        try {
            BaseAd.class.getDeclaredMethod(StringDecoder.decodeString(""), ViewGroup.class, List.class);
            methodExist = true;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        // Bind the single view here only when the base class does not declare the list-based binder
        if (!methodExist) {
            Logger2.d(null, StringDecoder.decodeString(""));

            List<View> clientViews = new ArrayList<>();
            clientViews.add(adView);
            bindViews(container, clientViews);
        }
    }

    @Override
    public String getBrand() {
        return StringDecoder.decodeString("");
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void bindViews(@NonNull ViewGroup parent, @NonNull List<View> clickableViews) {
        // Does nothing when there is no response or the clickable list is null or empty.
        if (target != null && clickableViews != null && clickableViews.size() > 0) {
            // With no parent given, falls back to the first clickable view if it is a ViewGroup,
            // otherwise to that view's parent. If neither applies, parent stays null.
            if (parent == null) {
                View firstView = clickableViews.get(0);
                if (firstView instanceof ViewGroup) {
                    parent = (ViewGroup) firstView;
                } else if (firstView.getParent() != null) {
                    parent = (ViewGroup) firstView.getParent();
                }
            }

            // parent is reassigned above, so it is not effectively final and cannot be captured by
            // the listener. This final copy can be.
            final View anchor = parent;
            // The same list is passed for both view arguments, so every clickable view is also
            // registered as a creative view.
            target.registerViewForInteraction(parent, clickableViews, clickableViews, new NativeResponse.AdInteractionListener() {
                @Override
                public void onAdClick() {
                    Logger2.d(null, StringDecoder.decodeString(""));
                    dispatchClick();
                }

                @Override
                public void onADExposed() {
                    Logger2.d(null, StringDecoder.decodeString(""));
                    // The impression is recorded on the resolved parent before the exposure is
                    // dispatched to listeners.
                    target.recordImpression(anchor);
                    dispatchExposure();
                }

                @Override
                public void onADExposureFailed(int i) {

                }

                @Override
                public void onADStatusChanged() {
                    Logger2.d(null, StringDecoder.decodeString(""));
                }

                @Override
                public void onAdUnionClick() {
                    Logger2.d(null, StringDecoder.decodeString(""));
                }
            });
        }
    }

    @Override
    public String getTitle() {
        // Note the mapping: the title comes from the brand name, and the button text comes from
        // the response title.
        return target.getBrandName();
    }

    @Override
    public String getBody() {
        return target.getDesc();
    }

    @Override
    public String getButtonText() {
        return target.getTitle();
    }

    @Override
    public String getIconUrl() {
        return target.getIconUrl();
    }

    @Override
    public List<String> getImageUrls() {
        // Filled only on the first call and then returned as is. A single image URL takes priority
        // over the multi-picture list. If neither exists, the result is an empty list, not null.
        if (keys == null) {
            keys = new ArrayList<>();

            if (!TextUtils.isEmpty(target.getImageUrl())) {
                keys.add(target.getImageUrl());
            } else if (target.getMultiPicUrls() != null && target.getMultiPicUrls().size() > 0) {
                keys.addAll(target.getMultiPicUrls());
            }
        }
        return keys;
    }

    @Override
    public int getLogoResId() {
        return R.mipmap.ygsdk_baidu_ad_logo;
    }

    @Override
    public String getSource() {
        int id;

        if (isVideo()) {
            id = R.string.baidu_ad_btn_ad_download;
        } else {
            id = R.string.baidu_ad_btn_ad_detail;
        }

        // Resolves the string through the application context, not the stored context, so it works
        // even when no context was set.
        String str = AppCore.getAppContext().getResources().getString(id);
        return str;
    }

    @Override
    public String getAdKey() {
        Logger2.i(null, StringDecoder.decodeString("") + target.getBaiduLogoUrl());
        // The ad key returned is the Baidu logo URL.
        return target.getBaiduLogoUrl();
    }

    @Override
    public void onRendered() {

    }

    @Override
    public View createView() {
        // Builds a view only for items with a video URL and a positive duration; any other item
        // returns null. Without a context, it also returns null.
        if (!TextUtils.isEmpty(target.getVideoUrl()) && target.getDuration()>0) {
            if (context == null) {
                Logger2.d(null, StringDecoder.decodeString(""));
                return null;
            }

            // The view is created and rendered once, and later calls return the same instance.
            if (nativeView == null) {
                nativeView = new XNativeView(context);
                nativeView.setShowProgress(true);
                nativeView.setProgressBarColor(Color.GRAY);
                nativeView.setProgressBackgroundColor(Color.BLACK);
                nativeView.setProgressHeightInDp(1);
                nativeView.setNativeItem(target);
                nativeView.render();
            }
            return nativeView;
        } else {
            Logger2.i(null, StringDecoder.decodeString(""));
        }
        return null;
    }

    /**
     * Exposes the raw response behind a wrapper to callers outside the class.
     */
    public static Object getAdResponse(BaiduNativeAd base) {
        return base.target;
    }

}
