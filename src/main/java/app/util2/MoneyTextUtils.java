/*
 * Shows a price string in a TextView with two text appearances: characters before the first '.'
 * take the integer style, and the '.' with everything after it takes the float style. A price with
 * no '.' is styled whole with the integer style.
 */
package app.util2;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.widget.TextView;

import com.zjsjtz.ecstore.R;

/**
 * @describe 将金额转换为两端不同字体
 */
public class MoneyTextUtils {

    /**
     * @param price
     * @param destView
     * @describe 显示价格，整数部分与小数部分使用不同的文字样式
     */
    public static void setPriceText(Context context, TextView destView, String price) {
        // 获取价格字符串
        SpannableString priceSpannable = new SpannableString(price);
        // 查找小数点下标
        int spotIndex = price.indexOf(".");
        // 转换字体
        if (spotIndex != -1) {
            // Both spans split at the same index, so the integer span covers [0, dot) and the
            // float span [dot, end); for "12.50" that is "12" and ".50".
            priceSpannable.setSpan(
                    new TextAppearanceSpan(context, R.style.good_money_integer_style),
                    0,
                    price.indexOf("."),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceSpannable.setSpan(
                    new TextAppearanceSpan(context, R.style.good_money_float_style),
                    price.indexOf("."),
                    price.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            priceSpannable.setSpan(
                    new TextAppearanceSpan(context, R.style.good_money_integer_style),
                    0,
                    price.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // The SPANNABLE buffer type keeps the spans attached to the text held by the view.
        destView.setText(priceSpannable, TextView.BufferType.SPANNABLE);
    }
}
