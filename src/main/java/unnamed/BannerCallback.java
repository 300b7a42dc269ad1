/*
 * Declares an ad display that exposes its TextView and accepts an integer level.
 */
package unnamed;

import android.widget.TextView;

/** An ad style with a text whose level can be set. */
public interface BannerCallback extends AdDisplay {

    TextView getTextView();

    void setLevel(int level);
}
