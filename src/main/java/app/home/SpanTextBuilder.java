/*
 * Assembles styled and clickable text in one shared SpannableStringBuilder and puts it on a
 * TextView. Callers get the single instance from getInstance and chain append calls, each adding
 * text and setting spans over exactly that text. They finish with applyTo, which sets the text and
 * clears the buffer, or with build, which returns a copy and clears it. Because the buffer and the
 * hasClickSpans flag live in the one shared instance, each chain must be finished before another
 * starts. Click spans route taps to the listener interfaces, and TouchLinkMethod makes links
 * clickable while passing other taps to the parent.
 */
package app.home;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import android.support.annotation.NonNull;

import app.util.StringUtils;

/**
 * 文字构建,方便文字链接响应，加颜色不加颜色
 */
public class SpanTextBuilder {

    /**
     * Text inserted at a span's end falls outside it, so after appendBold("ab") and append("cd")
     * only positions 0 to 2 are bold.
     */
    private final int spanFlags = Spannable.SPAN_INCLUSIVE_EXCLUSIVE;
    /**
     * Shared buffer that every append writes to; applyTo and build empty it.
     */
    private SpannableStringBuilder builder;
    /**
     * Replaced on every getInstance call; used to resolve color resource ids.
     */
    private Context context;
    /**
     * Set by every click-span factory and reset by applyTo; tells applyTo whether to install
     * TouchLinkMethod.
     */
    private boolean hasClickSpans;
    /**
     * Single shared instance, created with the first caller's context.
     */
    private static SpanTextBuilder instance;

    private SpanTextBuilder(Context context) {
        this.context = context;
        this.builder = new SpannableStringBuilder();
    }

    private StyleSpan createNormalSpan() {
        return new StyleSpan(Typeface.NORMAL);
    }

    private UnderlineSpan createUnderlineSpan() {
        return new UnderlineSpan();
    }

    /**
     * color is a color resource id resolved through the context, not an ARGB value; an unknown id
     * throws Resources.NotFoundException.
     */
    private BackgroundColorSpan createBackgroundSpan(int color) {
        return new BackgroundColorSpan(context.getResources().getColor(color));
    }

    private StyleSpan createBoldSpan() {
        return new StyleSpan(Typeface.BOLD);
    }

    /**
     * Creates the instance on first use inside a lock on the class, then swaps in the caller's
     * context on every call, so later resource lookups use the latest caller's context.
     */
    public static SpanTextBuilder getInstance(Context context) {
        if (null == instance) {
            synchronized (SpanTextBuilder.class) {
                if (null == instance) {
                    instance = new SpanTextBuilder(context);
                }
            }
        }
        instance.context = context;
        return instance;
    }

    /**
     * 简单链接
     *
     * @param clickListener view点击事件
     * @param isUnderline   是否加下划线
     * @return
     */
    private ClickableSpan createClickSpan(final SimpleClickListener clickListener, final boolean isUnderline) {
        // clickListener must not be null, because onClick2 is called without a check.
        hasClickSpans = true;
        return new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                clickListener.onClick2();
            }

            // Does not call ClickableSpan's default drawing, so the link color is not applied and
            // only the underline choice is set. The text color comes from a foreground span or
            // from the TextView.
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(isUnderline);
            }
        };
    }

    /**
     * id链接
     *
     * @param indexClickListener view点击事件
     * @param index              标签识别
     * @return
     */
    private ClickableSpan createIdClickSpan(final IdClickListener indexClickListener, final long index) {
        hasClickSpans = true;
        return new IdClickSpan(index, indexClickListener);
    }

    /**
     * index 链接
     *
     * @param indexClickListener view点击事件
     * @param index              标签识别
     * @return
     */
    private ClickableSpan createIndexClickSpan(final IndexClickListener indexClickListener, final int index) {
        hasClickSpans = true;
        return new TextClickSpan(index, indexClickListener);
    }

    /**
     * text类型的链接,传截取的文字
     *
     * @param textClickListener view点击事件
     * @param type              类型
     * @param index             标签
     * @param txtIndex          需链接的文字
     * @return
     */
    private ClickableSpan createTextClickSpan(final TextClickListener textClickListener, final int type, final int index, final String txtIndex) {
        hasClickSpans = true;
        return new TextClickSpan(type, index, txtIndex, textClickListener);
    }

    /**
     * 传一个object对象
     *
     * @param objectClickListener view点击事件
     * @param type                类型
     * @param tag                 自定义对象
     * @return
     */
    private ClickableSpan createObjectClickSpan(final ObjectClickListener objectClickListener, final int type, final Object tag) {
        hasClickSpans = true;
        return new TextClickSpan(type, tag, objectClickListener);
    }

    /**
     * 高亮view
     *
     * @param viewClickListener view点击事件
     * @param isUnderline       是否有下划线
     * @return
     */
    private ClickableSpan createViewClickSpan(final ViewClickListener viewClickListener, final boolean isUnderline) {
        hasClickSpans = true;
        return new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Unlike the simple click span, a null listener is allowed here, and the tap is
                // then ignored.
                if (viewClickListener != null) {
                    viewClickListener.onClick(widget);
                }

            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(isUnderline);
            }
        };
    }

    /**
     * 设置颜色
     *
     * @param color 颜色
     * @return
     */
    private ForegroundColorSpan createForegroundSpan(int color) {
        // Same resource-id rule as the background span.
        return new ForegroundColorSpan(context.getResources().getColor(color));
    }

    /**
     * Sets the text and a transparent tap highlight, then clears the buffer and the flag so the
     * instance is ready for the next chain.
     */
    public void applyTo(@NonNull TextView textView) {
        textView.setText(builder);
        textView.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
        // ClickableSpans only receive taps through a movement method. It is installed only when a
        // click span was added, so plain text views keep their own touch handling.
        if (hasClickSpans) {
            textView.setMovementMethod(TouchLinkMethod.getInstance());
        }
        builder.clear();
        hasClickSpans = false;
    }

    public SpanTextBuilder appendBold(String txt) {
        // Text rejected by StringUtils.isNullString is skipped, with no text and no span added.
        if (StringUtils.isNullString(txt)) {
            return this;
        }
        // Recording the start before appending makes the span cover only the new text: with "ab"
        // present, appending "cd" spans 2 to 4.
        int startIndex = builder.length();
        builder.append(txt);
        builder.setSpan(createBoldSpan(), startIndex, builder.length(), spanFlags);
        return this;
    }

    /**
     * Adds plain text with no span of its own.
     */
    public SpanTextBuilder append(String txt) {
        if (StringUtils.isNullString(txt)) {
            return this;
        }
        builder.append(txt);
        return this;
    }

    public SpanTextBuilder appendBackground(String txt, int color) {
        if (StringUtils.isNullString(txt)) {
            return this;
        }
        int startIndex = builder.length();
        builder.append(txt);
        builder.setSpan(createBackgroundSpan(color), startIndex, builder.length(), spanFlags);
        return this;
    }

    /**
     * Background and click spans cover the same range; the click span draws no underline, and
     * clickListener must not be null.
     */
    public SpanTextBuilder appendBackgroundClickable(String txt, int color, SimpleClickListener clickListener) {
        if (StringUtils.isNullString(txt)) {
            return this;
        }
        int startIndex = builder.length();
        builder.append(txt);
        builder.setSpan(createBackgroundSpan(color), startIndex, builder.length(), spanFlags);
        builder.setSpan(createClickSpan(clickListener, false), startIndex, builder.length(), spanFlags);
        return this;
    }

    public SpanTextBuilder appendColor(String txt, int color) {
        if (StringUtils.isNullString(txt)) {
            return this;
        }
        int startIndex = builder.length();
        builder.append(txt);
        builder.setSpan(createForegroundSpan(color), startIndex, builder.length(), spanFlags);
        return this;
    }

    /**
     * Taps report type, index and txtIndex, not the displayed txt.
     */
    public SpanTextBuilder appendTextClick(String txt, int color, int type, int index, String txtIndex, TextClickListener textClickListener) {
        if (StringUtils.isNullString(txt)) {
            return this;
        }
        int startIndex = builder.length();
        builder.append(txt);
        builder.setSpan(createForegroundSpan(color), startIndex, builder.length(), spanFlags);
        builder.setSpan(createTextClickSpan(textClickListener, type, index, txtIndex), startIndex, builder.length(), spanFlags);
        return this;
    }

    public SpanTextBuilder appendIndexClick(String txt, int color, int index, IndexClickListener indexClickListener) {
        if (StringUtils.isNullString(txt)) {
            return this;
        }
        int startIndex = builder.length();
        builder.append(txt);
        builder.setSpan(createForegroundSpan(color), startIndex, builder.length(), spanFlags);
        builder.setSpan(createIndexClickSpan(indexClickListener, index), startIndex, builder.length(), spanFlags);
        return this;
    }

    /**
     * index is passed as the type argument of createObjectClickSpan, which stores it as the span's
     * index, so taps call onObjectClick(index, tag).
     */
    public SpanTextBuilder appendObjectClick(String txt, int color, int index, Object tag, ObjectClickListener objectClickListener) {
        if (StringUtils.isNullString(txt)) {
            return this;
        }
        int startIndex = builder.length();
        builder.append(txt);
        builder.setSpan(createForegroundSpan(color), startIndex, builder.length(), spanFlags);
        builder.setSpan(createObjectClickSpan(objectClickListener, index, tag), startIndex, builder.length(), spanFlags);
        return this;
    }

    /**
     * Taps pass the long index to onIdClick.
     */
    public SpanTextBuilder appendIdClick(String txt, int color, long index, IdClickListener indexClickListener) {
        if (StringUtils.isNullString(txt)) {
            return this;
        }
        int startIndex = builder.length();
        builder.append(txt);
        builder.setSpan(createForegroundSpan(color), startIndex, builder.length(), spanFlags);
        builder.setSpan(createIdClickSpan(indexClickListener, index), startIndex, builder.length(), spanFlags);
        return this;
    }

    /**
     * Colored link with no underline; clickListener must not be null.
     */
    public SpanTextBuilder appendClickable(String txt, int color, SimpleClickListener clickListener) {
        if (StringUtils.isNullString(txt)) {
            return this;
        }
        int startIndex = builder.length();
        builder.append(txt);
        builder.setSpan(createForegroundSpan(color), startIndex, builder.length(), spanFlags);
        builder.setSpan(createClickSpan(clickListener, false), startIndex, builder.length(), spanFlags);
        return this;
    }

    /**
     * The listener receives the TextView that was tapped.
     */
    public SpanTextBuilder appendViewClick(String txt, int color, ViewClickListener clickListener) {
        if (StringUtils.isNullString(txt)) {
            return this;
        }
        int startIndex = builder.length();
        builder.append(txt);
        builder.setSpan(createForegroundSpan(color), startIndex, builder.length(), spanFlags);
        builder.setSpan(createViewClickSpan(clickListener, false), startIndex, builder.length(), spanFlags);
        return this;
    }

    /**
     * Wraps the text in a NORMAL style span.
     */
    public SpanTextBuilder appendNormal(String text) {
        if (StringUtils.isNullString(text)) {
            return this;
        }
        int startIndex = builder.length();
        builder.append(text);
        builder.setSpan(createNormalSpan(), startIndex, builder.length(), spanFlags);
        return this;
    }

    public SpanTextBuilder appendUnderlined(String text) {
        if (StringUtils.isNullString(text)) {
            return this;
        }
        int startIndex = builder.length();
        builder.append(text);
        builder.setSpan(createUnderlineSpan(), startIndex, builder.length(), spanFlags);
        return this;
    }

    /**
     * Underline and color cover the same range, with no click handling.
     */
    public SpanTextBuilder appendUnderlinedColor(String text, int color) {
        if (StringUtils.isNullString(text)) {
            return this;
        }
        int startIndex = builder.length();
        builder.append(text);
        builder.setSpan(createUnderlineSpan(), startIndex, builder.length(), spanFlags);
        builder.setSpan(createForegroundSpan(color), startIndex, builder.length(), spanFlags);
        return this;
    }

    /**
     * The only append whose click span draws an underline.
     */
    public SpanTextBuilder appendUnderlinedClickable(String text, int color, SimpleClickListener clickListener) {
        if (StringUtils.isNullString(text)) {
            return this;
        }
        int startIndex = builder.length();
        builder.append(text);
        builder.setSpan(createForegroundSpan(color), startIndex, builder.length(), spanFlags);
        builder.setSpan(createClickSpan(clickListener, true), startIndex, builder.length(), spanFlags);
        return this;
    }

    /**
     * Returns a copy so the caller's text survives the clearing of the shared buffer. Unlike
     * applyTo, it installs no movement method and leaves hasClickSpans unchanged.
     */
    public SpannableStringBuilder build() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(builder);
        builder.clear();
        return spannableStringBuilder;
    }

    /**
     * Carries a long id to an IdClickListener; with a null listener, taps do nothing.
     */
    public class IdClickSpan extends ClickableSpan {

        private long index;

        private IdClickListener indexClickListener;

        public IdClickSpan(long index, IdClickListener indexClickListener) {
            this.index = index;

            this.indexClickListener = indexClickListener;
        }


        @Override
        public void onClick(@NonNull View widget) {
            if (null != indexClickListener) {
                indexClickListener.onIdClick(index);
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // Always drawn without an underline; the color comes from other spans.
            ds.setUnderlineText(false);
        }
    }

    /**
     * One span type for three listener kinds. Each constructor sets only its own listener, and
     * onClick calls every non-null one, so a span fires only the listener it was built with, or
     * nothing if that was null.
     */
    public class TextClickSpan extends ClickableSpan {

        private int index;

        private int type;


        private ObjectClickListener objectClickListener;

        private String txtIndex;

        private TextClickListener textClickListener;

        private IndexClickListener indexClickListener;

        private Object tag;

        public TextClickSpan(int index, IndexClickListener indexClickListener) {
            this.index = index;

            this.indexClickListener = indexClickListener;
        }

        @Override
        public void onClick(@NonNull View widget) {
            if (null != indexClickListener) {
                indexClickListener.onIndexClick(index);
            }
            if (null != textClickListener) {
                textClickListener.onTextClick(type, index, txtIndex);
            }
            if (null != objectClickListener) {
                objectClickListener.onObjectClick(index, tag);
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setUnderlineText(false);
        }

        public TextClickSpan(int type, int index, String txtIndex, TextClickListener textClickListener) {
            this.textClickListener = textClickListener;
            this.type = type;
            this.index = index;
            this.txtIndex = txtIndex;
        }

        public TextClickSpan(int index, Object tag, ObjectClickListener objectClickListener) {
            this.index = index;
            this.tag = tag;
            this.objectClickListener = objectClickListener;
        }
    }

    /**
     * 针对局部区域的点击事件
     */
    public interface ItemClickListener {
        /**
         * 点击事件响应
         *
         * @param view 点击的view
         * @param type 参数类型
         */
        public void onItemClick(View view, int type);
    }

    /**
     * 简单的文字链接
     */
    public interface SimpleClickListener {
        /**
         * 点击事件
         */
        public void onClick2();
    }

    public interface ViewClickListener {
        /**
         * 点击事件响应
         *
         * @param view 点击的view
         */
        public void onClick(View view);
    }

    public interface IndexClickListener {
        /**
         * 点击事件响应
         *
         * @param index 参数
         */
        public void onIndexClick(int index);
    }

    public interface IdClickListener {
        /**
         * 点击事件响应
         *
         * @param id 参数
         */
        public void onIdClick(long id);
    }

    public interface TextClickListener {
        /**
         * 点击事件响应
         *
         * @param index 参数
         * @param txt   需链接的文字
         */
        public void onTextClick(int type, int index, String txt);
    }

    public interface ObjectClickListener {
        /**
         * 点击事件响应
         *
         * @param index 参数
         * @param tag   tag对象
         */
        public void onObjectClick(int index, Object tag);
    }

    /**
     * Shared LinkMovementMethod that also forwards finger lifts it did not consume to the parent,
     * so taps on plain text still reach a clickable container.
     */
    public static class TouchLinkMethod extends LinkMovementMethod {

        private static TouchLinkMethod instance;

        private TouchLinkMethod() {

        }


        /**
         * Created on the first call and reused afterwards.
         */
        public static TouchLinkMethod getInstance() {
            if (null == instance) {
                instance = new TouchLinkMethod();
            }
            return instance;
        }


        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            boolean result = super.onTouchEvent(widget, buffer, event);
            // Only a finger lift that the base method did not consume is forwarded, and
            // performClick's result is returned. A parent that is not a ViewGroup gets nothing.
            if (!result && event.getAction() == MotionEvent.ACTION_UP) {
                ViewParent parent = widget.getParent();
                if (parent instanceof ViewGroup) {

                    // perform the click
                    return ((ViewGroup) parent).performClick();
                }
            }
            return result;
        }
    }

}
