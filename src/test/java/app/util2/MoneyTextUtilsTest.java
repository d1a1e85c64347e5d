/*
 * Sets prices on a fresh TextView through MoneyTextUtils.setPriceText and inspects the
 * TextAppearanceSpans left on the text.
 */
package app.util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The styles come from src/main/res through aapt's R and resource apk. */
@RunWith(RobolectricTestRunner.class)
public class MoneyTextUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Also asserts that styling keeps the price's characters unchanged, so only the spans differ.
     */
    private Spanned priceText(String price) {
        TextView view = new TextView(context);
        MoneyTextUtils.setPriceText(context, view, price);
        Spanned text = (Spanned) view.getText();
        assertEquals(price, text.toString());
        return text;
    }

    @Test
    public void integerPartIsLargeAndDotWithDecimalsSmall() {
        Spanned text = priceText("12.50");
        TextAppearanceSpan[] spans = text.getSpans(0, text.length(), TextAppearanceSpan.class);
        assertEquals(2, spans.length);
        // Whatever order getSpans returns, the span that starts at 0 is taken as the integer part.
        TextAppearanceSpan integer = text.getSpanStart(spans[0]) == 0 ? spans[0] : spans[1];
        TextAppearanceSpan decimals = integer == spans[0] ? spans[1] : spans[0];
        // For 12.50 the integer style covers "12", characters 0 to 2, and the decimal style covers
        // ".50", characters 2 to 5.
        assertEquals(2, text.getSpanEnd(integer));
        assertEquals(2, text.getSpanStart(decimals));
        assertEquals(5, text.getSpanEnd(decimals));
        assertTrue(integer.getTextSize() > decimals.getTextSize());
    }

    @Test
    public void priceWithoutDotIsAllIntegerStyle() {
        Spanned text = priceText("300");
        TextAppearanceSpan[] spans = text.getSpans(0, text.length(), TextAppearanceSpan.class);
        assertEquals(1, spans.length);
        assertEquals(0, text.getSpanStart(spans[0]));
        // Without a dot, the single integer span covers all three characters.
        assertEquals(3, text.getSpanEnd(spans[0]));
        assertTrue(spans[0].getTextSize() > 0);
    }
}
