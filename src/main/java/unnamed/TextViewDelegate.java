package unnamed;

import android.widget.TextView;

public class TextViewDelegate extends NativeBannerWrapper implements BannerCallback {

    public final BannerCallback delegate2;

    public TextViewDelegate(BannerCallback delegate2) {
        super(delegate2);
        this.delegate2 = delegate2;
    }

    @Override
    public TextView getTextView() {
        long t;
        t = System.currentTimeMillis();;
        TextView textView = delegate2.getTextView();
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1738923161655L) {
            System.out.println(elapsed + "ms)");
        }
        return textView;
    }

    @Override
    public void setLevel(int level) {
        long t;
        t = System.currentTimeMillis();;
        delegate2.setLevel(level);
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1738923161655L) {
            System.out.println(elapsed + "ms)");
        }
    }
}
