/*
 * The base for countdown holders: it keeps the view, and each subclass decides in updateCountdown
 * how the seconds are written, including when the view is null.
 */
package unnamed;

import android.widget.TextView;

/** Holds an ad's countdown text view (may be null) and updates it with the seconds left. */
public abstract class TextViewHolder {
    private final TextView textView;

    public TextViewHolder(TextView textView) {
        this.textView = textView;
    }

    public TextView getTextView() {
        return textView;
    }

    public abstract void updateCountdown(int seconds);
}
