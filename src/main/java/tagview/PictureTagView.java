package tagview;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zjsjtz.ecstore.R;

/**
 * A text label laid on a picture. Its direction says which side of the tagged point the label
 * sits on: Left puts the point at the label's left edge, Right at its right edge.
 */
public class PictureTagView extends RelativeLayout {

    public enum Direction {
        Left, Right
    }

    // Every tag has the same width, so a tag can be placed before it is measured.
    private static final int VIEW_WIDTH_DP = 120;

    private final TextView textView;
    private Direction direction;

    public PictureTagView(Context context, Direction direction) {
        super(context);
        this.direction = direction;
        textView = new TextView(context);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setBackgroundResource(R.drawable.picture_tag_bg);
        textView.setTextColor(getResources().getColor(R.color.picture_tag_text));
        addView(textView, new RelativeLayout.LayoutParams(getViewWidth(), LayoutParams.WRAP_CONTENT));
        refreshDirection();
    }

    /**
     * The width of every tag, in pixels.
     */
    public static int getViewWidth() {
        return (int) (VIEW_WIDTH_DP * Resources.getSystem().getDisplayMetrics().density);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public Direction getDirection() {
        return direction;
    }

    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    /**
     * Lines the text up with the side the tagged point is on.
     */
    public void refreshDirection() {
        textView.setGravity(Gravity.CENTER_VERTICAL
                | (direction == Direction.Left ? Gravity.LEFT : Gravity.RIGHT));
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    /**
     * A touch on the picture shows a hidden tag again.
     */
    public void onLayoutTouch() {
        setVisibility(View.VISIBLE);
    }
}
