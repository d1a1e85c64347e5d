/*
 * Shrinks the text size, one pixel at a time from the size read at construction, until the text
 * fits the view's width minus its horizontal padding, never going below 10 px. The fit reruns when
 * the width changes and on every text change. Trial sizes are measured on a private Paint copied
 * from the view's own paint, and only the final size is applied to the view.
 */
package com.dalrador.ui;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 自动调整字体大小的TextView
 */
public class AutoShrinkFontSizeTextView extends TextView {

    private Paint paint;

    private static float DEFAULT_TEXT_SIZE = 25;

    private static float MIN_TEXT_SIZE = 10;

    private float maxTextSize;

    private float minTextSize;


    public AutoShrinkFontSizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    /**
     * 初始化
     */
    private void init() {
        paint = new Paint();
        paint.set(this.getPaint());
        // getTextSize is in pixels, and any start size of 10 px or less is replaced by 25 px so
        // there is room to shrink.
        maxTextSize = this.getTextSize();
        if (maxTextSize <= MIN_TEXT_SIZE)
            maxTextSize = DEFAULT_TEXT_SIZE;
        minTextSize = MIN_TEXT_SIZE;
    }

    /**
     * 重新计算控件的文字大小
     *
     * @param text      要显示的文字
     * @param textWidth 控件宽度
     */
    private void fitText(String text, int textWidth) {
        // Before layout the width is 0, so calls made during construction return here without
        // touching the paint.
        if (textWidth > 0) {
            int availableWidth = textWidth - this.getPaddingLeft() - this.getPaddingRight();
            float trySize = maxTextSize;
            paint.setTextSize(trySize);

            // Starting at 25 px, the loop tries 25, 24, 23 ... until the text fits; on reaching 10
            // it stops without measuring, so 10 is applied even if the text still overflows.
            while ((trySize > minTextSize) && (paint.measureText(text) > availableWidth)) {
                trySize -= 1;
                if (trySize <= minTextSize) {
                    trySize = minTextSize;
                    break;
                }
                paint.setTextSize(trySize);
            }
            this.setTextSize(TypedValue.COMPLEX_UNIT_PX, trySize);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Height-only changes keep the current size.
        if (w != oldw) {
            fitText(this.getText().toString(), w);
        }
    }

    @Override
    public void onTextChanged(final CharSequence text, final int start, final int before, final int after) {
        super.onTextChanged(text, start, before, after);
        fitText(text.toString(), this.getWidth());
    }

}
