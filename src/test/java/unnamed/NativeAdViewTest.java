/*
 * Renders a NetworkAd through TitleStyle, a NativeAdView over one of the SDK's layouts, and
 * through NativeBannerWrapper. The style fills its title from the ad, puts its view in the host
 * and hands its clickable views to the ad's bindViews; its close button removes that view and
 * calls the listener's onAdClosed. The wrapper moves the style's view into the network's
 * NativeAdContainer and passes the label and click settings on to the style.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.talratra.guang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A native ad style: shows a network ad's texts in its layout, and a tap on its close button closes the ad for the app. */
@RunWith(RobolectricTestRunner.class)
public class NativeAdViewTest {

    /** A style over one of the SDK's layouts: banner frame, ad tag, title and close button. */
    static class TitleStyle extends NativeAdView {
        TitleStyle(ViewGroup host) {
            // The host supplies both the context and the parent that the style's view is added to.
            super(host.getContext(), host);
        }

        @Override
        public int getLayoutId() {
            return R.layout.yg_sdk_native_ad_style_10;
        }

        @Override
        public ViewGroup getBannerContainer() {
            return rootView.findViewById(R.id.fl_ad_img);
        }

        @Override
        public TextView getTitleView() {
            return rootView.findViewById(R.id.tv_ad_title);
        }

        @Override
        public ImageView getAdTagView() {
            return rootView.findViewById(R.id.iv_tag);
        }

        @Override
        public View getCloseView() {
            return rootView.findViewById(R.id.close_btn);
        }
    }

    /** A network ad whose clickable views are recorded. */
    static class NetworkAd extends AdViewWrapper<Object> {
        /**
         * Filled by bindViews, so the test sees which views were handed over for click handling.
         */
        final List<View> clickable = new ArrayList<>();

        NetworkAd(AdListener listener) {
            super(new Object(), listener);
        }

        @Override
        public void bindViews(@NonNull ViewGroup parent, @NonNull List<View> clickableViews) {
            // Records the views instead of registering them with a network SDK.
            clickable.addAll(clickableViews);
        }

        @Override public String getBrand() { return "net"; }
        @Override public String getTitle() { return "Spring sale"; }
        @Override public String getBody() { return "body"; }
        @Override public String getButtonText() { return "Open"; }
        @Override public String getIconUrl() { return null; }
        @Override public List<String> getImageUrls() { return Collections.emptyList(); }
        @Override public int getLogoResId() { return 0; }
        @Override public String getSource() { return "net"; }
        @Override public String getAdKey() { return "k"; }
        @Override public void onRendered() { }
        @Override public View createView() { return null; }
    }

    @Test
    public void styleShowsTheAdInItsHostAndItsCloseButtonClosesIt() {
        FrameLayout host = new FrameLayout(RuntimeEnvironment.getApplication());
        // An array, so the anonymous listener can change the count.
        int[] closed = {0};
        NetworkAd ad = new NetworkAd(new AdListenerImpl() {
            @Override
            public void onAdClosed() {
                closed[0]++;
            }
        });
        TitleStyle style = new TitleStyle(host);

        // setNativeDate fills the views from the ad and shows the style in its host.
        style.setNativeDate(ad);

        assertEquals("Spring sale", style.getTitleView().getText().toString());
        assertSame("the style's view is put into the host", host, style.getAdView().getParent());
        assertEquals(View.VISIBLE, style.getAdView().getVisibility());
        assertEquals(0, style.getPosition());
        // Only the ad's whole view is handed over, so the close button is not among the clickable
        // views.
        assertEquals("the ad's view is registered with the network", Collections.singletonList(style.getAdView()), ad.clickable);

        style.getAdView().performClick();
        assertSame("a tap on the ad's body leaves the ad to the network", host, style.getAdView().getParent());
        assertEquals("a tap on the ad's body doesn't close it", 0, closed[0]);

        style.getCloseView().performClick();

        assertNull("the close button takes the ad off the screen", style.getAdView().getParent());
        assertEquals("the app is told once that the ad closed", 1, closed[0]);
    }

    @Test
    public void wrapperMovesTheStyleIntoTheNetworksContainerAndPassesSettingsOn() {
        FrameLayout host = new FrameLayout(RuntimeEnvironment.getApplication());
        TitleStyle style = new TitleStyle(host);
        // The container goes into the host first; the wrapper's constructor then replaces it there
        // with a NativeAdContainer holding the style's view.
        host.addView(style.getNativeContainer());

        NativeBannerWrapper wrapper = new NativeBannerWrapper(style);

        assertTrue(host.getChildAt(0) instanceof NativeAdContainer);
        assertSame(style.getAdView(), ((ViewGroup) host.getChildAt(0)).getChildAt(0));
        wrapper.setShowAdLabel(false);
        // Turning the label off hides the ad-tag view as GONE, so it takes up no space.
        assertEquals(View.GONE, style.getAdTagView().getVisibility());
        wrapper.setClickEnabled(false);
        NetworkAd ad = new NetworkAd(null);
        wrapper.setNativeDate(ad);
        // With clicks off no view is recorded, whether bindViews got an empty list or wasn't
        // called at all.
        assertTrue("clicks are off: no view is registered", ad.clickable.isEmpty());
        // The ad's texts still reach the view when clicks are off.
        assertEquals("Spring sale", wrapper.getTitleView().getText().toString());
    }
}
