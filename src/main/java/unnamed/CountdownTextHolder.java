/*
 * Shows a countdown number in an optional text view through a decoded format pattern, and hides
 * the view once the number turns negative.
 */
package unnamed;

import android.widget.TextView;

/**
 * 文本 ViewHolder，继承自 TextViewHolder
 * 更新时设置格式化文本，数值小于 0 时隐藏文本。
 */
public class CountdownTextHolder extends TextViewHolder {

    /**
     * 构造函数
     *
     * @param textView 文本 View，可以为 null
     */
    public CountdownTextHolder(TextView textView) {
        super(textView);
    }

    /**
     * 更新显示文本
     *
     * @param seconds 数值，小于 0 时隐藏文本
     */
    @Override
    public void updateCountdown(int seconds) {
        long onStart = System.currentTimeMillis();
        TextView textView = getTextView();
        if (textView != null) {
            // Text is set before the sign check, so a negative number is still written into the
            // view just before it is hidden.
            textView.setText(String.format(StringDecoder.decodeString("CFJF"), seconds));
        }
        if (seconds < 0) {
            ViewVisibilityUtils.hide(textView);
        }
        long onEnd = System.currentTimeMillis();
        long time = onEnd - onStart;
        long executeMaxTime = 1738923157237L;
        if (time > executeMaxTime) {
            System.out.println(time + "ms)");
        }

    }
}
