package app.compat.resources;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import android.support.annotation.AnyRes;
import android.support.annotation.RestrictTo;
import android.support.annotation.StyleableRes;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class TypedArrayCompat {
    /**
     * Returns {@code attrResId} if it resolves to a resource in the context's theme,
     * otherwise {@code fallbackResId}.
     *
     * @param context the context to get the theme from
     * @param attrResId the primary attribute to resolve
     * @param fallbackResId the attribute to fall back on
     *
     * @return {@code attrResId} or {@code fallbackResId}
     */
    public static int resolveThemeAttribute(Context context, int attrResId, int fallbackResId) {
        final TypedValue value = new TypedValue();

        context.getTheme().resolveAttribute(attrResId, value, true);

        if (value.resourceId != 0) {
            return attrResId;
        }

        return fallbackResId;
    }

    /**
     * Retrieve a boolean attribute value with the given {@code index}, falling back to the value at
     * {@code fallbackIndex} and then to {@code defaultValue}.
     *
     * @param index the index of the attribute to retrieve
     * @param fallbackIndex the index of the fallback value to retrieve
     * @param defaultValue value to return if neither attribute is defined
     *
     * @throws RuntimeException if the TypedArray has already been recycled
     */
    public static boolean getBooleanOr(TypedArray typedArray, @StyleableRes int index, @StyleableRes int fallbackIndex, boolean defaultValue) {
        boolean val = typedArray.getBoolean(fallbackIndex, defaultValue);

        return typedArray.getBoolean(index, val);
    }

    /**
     * Retrieve the Drawable for the attribute at {@code index}, or the Drawable for the {@code fallbackIndex} if {@code index} is not valid.
     *
     * @param index the index of the attribute to retrieve the Drawable
     * @param fallbackIndex the fallback index of the attribute to retrieve the Drawable
     *
     * @throws RuntimeException if the TypedArray has already been recycled
     */
    public static Drawable getDrawableOr(TypedArray typedArray, @StyleableRes int index, @StyleableRes int fallbackIndex) {
        final Drawable drawable = typedArray.getDrawable(index);

        if (drawable == null) {
            return typedArray.getDrawable(fallbackIndex);
        }

        return drawable;
    }

    /**
     * Retrieve integer attribute value with the given {@code index}, falling back to the value at
     * {@code fallbackIndex} and then to {@code defaultValue}.
     *
     * @param index the index of the attribute to retrieve
     * @param fallbackIndex the index of the fallback value to retrieve
     * @param defaultValue value to return if neither attribute is defined
     *
     * @throws RuntimeException if the TypedArray has already been recycled
     */
    public static int getIntOr(TypedArray typedArray, @StyleableRes int index, @StyleableRes int fallbackIndex, int defaultValue) {
        int val = typedArray.getInt(fallbackIndex, defaultValue);

        return typedArray.getInt(index, val);
    }

    /**
     * Get the resource identifier of the attribute at {@code index}, falling back to the one at
     * {@code fallbackIndex} and then to {@code defValue}.
     *
     * @param index the index of the attribute to retrieve the resource identifier
     * @param fallbackIndex the fallback index of the attribute to retrieve the resource identifier
     *
     * @throws RuntimeException if the TypedArray has already been recycled
     */
    @AnyRes
    public static int getResourceIdOr(TypedArray typedArray, @StyleableRes int index, @StyleableRes int fallbackIndex, @AnyRes int defValue) {
        int val = typedArray.getResourceId(fallbackIndex, defValue);

        return typedArray.getResourceId(index, val);
    }

    /**
     * Retrieve the string value of the attribute at {@code index}, or at {@code fallbackIndex} if it is not set.
     *
     * @param index the index of the attribute to retrieve
     *
     * @throws RuntimeException if the TypedArray has already been recycled
     */
    public static String getStringOr(TypedArray typedArray, @StyleableRes int index, @StyleableRes int fallbackIndex) {
        String val = typedArray.getString(index);

        if (val != null) {
            return val;
        }

        return typedArray.getString(fallbackIndex);
    }

    /**
     * Retrieve the text value of the attribute at {@code index}, or at {@code fallbackIndex} if it is not set.
     *
     * @param index the index of the attribute to retrieve
     *
     * @throws RuntimeException if the TypedArray has already been recycled
     */
    public static CharSequence getTextOr(TypedArray typedArray, @StyleableRes int index, @StyleableRes int fallbackIndex) {
        CharSequence val = typedArray.getText(index);

        if (val != null) {
            return val;
        }

        return typedArray.getText(fallbackIndex);
    }

    /**
     * Retrieve the text array attribute at {@code index}, or at {@code fallbackIndex} if it is not set.
     *
     * @param index the index of the attribute to retrieve
     *
     * @throws RuntimeException if the TypedArray has already been recycled
     */
    public static CharSequence[] getTextArrayOr(TypedArray typedArray, @StyleableRes int index, @StyleableRes int fallbackIndex) {
        CharSequence[] val = typedArray.getTextArray(index);

        if (val != null) {
            return val;
        }

        return typedArray.getTextArray(fallbackIndex);
    }
}
