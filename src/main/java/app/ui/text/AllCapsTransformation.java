package app.ui.text;

import android.content.Context;
import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

import android.support.annotation.RestrictTo;

import java.util.Locale;

/**
 * A transformation method that upper-cases text using the locale of the given context.
 * <p>
 * {@link #getTransformation} returns null if the source is null.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class AllCapsTransformation implements TransformationMethod {
    private Locale locale;

    /**
     * @param context used to get the current locale
     */
    public AllCapsTransformation(Context context) {
        locale = context.getResources().getConfiguration().locale;
    }

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        return source != null ? source.toString().toUpperCase(locale) : null;
    }

    @Override
    public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction, Rect previouslyFocusedRect) {
    }
}
