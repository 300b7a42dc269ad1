package unnamed;

import android.content.Context;
import android.view.ViewGroup;

/** The data an ad slot carries for the ad shown in it (set on {@link AdSlotState}, copied with it). */
public interface AdDisplayFactory {

    /** The ad style that shows an ad of {@code type} in {@code container}; null when the type has none. */
    AdDisplay createViewHolder(int type, Context context, ViewGroup container, BaseAd<?> ad);
}
