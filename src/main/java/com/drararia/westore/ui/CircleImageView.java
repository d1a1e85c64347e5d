/*
 * Shows the image clipped to a circle that fills the smaller side of the view, with an optional
 * ring border around it. Each way of setting an image turns it into a Bitmap and calls
 * updateShader. updateShader builds a BitmapShader, works out the border and image radii from the
 * view size and border width, and has updateMatrix scale and centre the bitmap center-crop style
 * inside the border. onDraw then paints two circles with the prepared paints. A resize or a width
 * change reruns updateShader, while a colour change only recolours the border paint.
 */
package com.drararia.westore.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zjsjtz.ecstore.R;

/**
 * 没有检查参数，需要使用者自行检查。
 * 调用需要注意的问题，如果需要设置边框，请首先调用
 * {@link #setBorderWidth(int)}，再调用
 * {@link #setBorderColor(int)}。setBorderColor方法中只考虑颜色的
 * 变化，而没有做尺寸的变化。
 */
public class CircleImageView extends ImageView {
		
	/**
	 * The only scale type accepted: setScaleType rejects any other, and updateMatrix performs the
	 * center-crop itself.
	 */
	private static final ImageView.ScaleType SCALE_TYPE = ImageView.ScaleType.CENTER_CROP;

	private final int defaultSampling = 1;
	private final int defaultBorderWidth = 0;
	private final int defaultBorderColor = Color.BLACK;
	
	private final RectF innerRect = new RectF();
	private final RectF viewRect = new RectF();
	private static final Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
	private final Matrix shaderMatrix = new Matrix();
	private final Paint imagePaint = new Paint(); // image paint
	private final Paint borderPaint = new Paint(); // border paint

	private Bitmap bitmap;
	private BitmapShader shader;
	private int borderColor;
	private int borderWidth;
	private int bitmapHeight;
	private int bitmapWidth;
	// circle radius
	private float circleRadius; 
	private float borderRadius;

	/**
	 * ready is false while the ImageView super constructor runs, and that constructor can already
	 * set an image. Meanwhile updateShader only records pendingUpdate, and the constructors replay
	 * the update once the fields are initialised.
	 */
	private boolean ready;
	private boolean pendingUpdate;
	
    public CircleImageView(Context context) {
        super(context);
        borderColor = defaultBorderColor;
        borderWidth = defaultBorderWidth;
        ready = true;
        if (pendingUpdate) {
            updateShader();
            pendingUpdate = false;
        }
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        borderColor = defaultBorderColor;
        borderWidth = defaultBorderWidth;
        // Calls the superclass directly, because the overridden setScaleType does nothing for
        // CENTER_CROP.
        super.setScaleType(SCALE_TYPE);
        
		// Attribute index 0 is the border colour and index 1 the border width in pixels; they
		// default to black and 0.
		TypedArray style = context.obtainStyledAttributes(attrs,R.styleable.CircleImageView,defStyle,0);
		borderWidth = style.getDimensionPixelSize(1, defaultBorderWidth);
		borderColor = style.getColor(0, defaultBorderColor);
		style.recycle();

        ready = true;
        
        // Runs any update requested during super(...), now that the paints, rects and matrix
        // exist.
        if (pendingUpdate) {
            updateShader();
            pendingUpdate = false;
        }
    }

    public int getBorderColor() {
        return borderColor;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    @Override
    public ScaleType getScaleType() {
        return SCALE_TYPE;
    }

    /**
     * A BitmapDrawable's own bitmap is reused. A ColorDrawable, or one without an intrinsic size,
     * is rendered into 1x1 pixels and other drawables at their intrinsic size. Running out of memory yields null, so nothing is
     * drawn.
     */
    private Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }

        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        try {
            Bitmap bitmap;

            if (drawable instanceof ColorDrawable || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
                bitmap = Bitmap.createBitmap(1, 1, bitmapConfig);
            } else {
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), bitmapConfig);
            }

            Canvas canvas = new Canvas(bitmap);
            // The bounds cover the whole new bitmap, so the drawable fills it whether it is 1x1 or
            // at its intrinsic size.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Without a drawable nothing is painted, not even the border.
        if (getDrawable() == null) {
            return;
        }
        // The shader maps the bitmap into the inner circle. The border ring is stroked on top,
        // centred on borderRadius.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, circleRadius, imagePaint);
        if (borderWidth != 0) {
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, borderRadius, borderPaint);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The radii depend on the view size, so they are rebuilt on every resize.
        updateShader();
    }

    /**
     * 图片边框颜色发生变化，而宽度不会发生变化
     */
    public void setBorderColor(int color) {
        if (color == borderColor) {
            return;
        }

        borderColor = color;
        borderPaint.setColor(borderColor);
        invalidate();
    }

    /**
     * 图片边框宽度发生变化
     */
    public void setBorderWidth(int width) {
        if (width == borderWidth) {
            return;
        }

        borderWidth = width;
        // A new width changes both radii and the bitmap offset, so the whole shader setup is
        // redone.
        updateShader();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        bitmap = bm;
        updateShader();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // If the drawable is null or cannot be converted, bitmap is null; updateShader then
        // returns early and the paints keep their earlier shader.
        bitmap = toBitmap(drawable);
        updateShader();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        bitmap = toBitmap(getDrawable());
        updateShader();
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        if (scaleType != SCALE_TYPE) {
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
        }
    }

    private void updateShader() {
        if (!ready) {
            pendingUpdate = true;
            return;
        }

        if (bitmap == null) {
            return;
        }

        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        imagePaint.setAntiAlias(true);
        imagePaint.setShader(shader);

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);

        bitmapHeight = bitmap.getHeight(); 
        bitmapWidth = bitmap.getWidth();
        
        // view rect
        viewRect.set(0, 0 , getWidth(), getHeight());

        // border rect
        borderRadius = Math.min((viewRect.height() - borderWidth) / 2.0f,  (viewRect.width() - borderWidth) / 2.0f);

        // bitmap rect
        innerRect.set(borderWidth, borderWidth, viewRect.width() - borderWidth, viewRect.height() - borderWidth);
        // The border stroke is centred on borderRadius, so its outer edge meets the shorter side
        // of the view, and the image circle fills the rect inset by the border width. A 100x100
        // view with border 4 gives borderRadius 48, a stroke from 46 to 50, and circleRadius 46,
        // which meets the ring's inner edge.
        circleRadius = Math.min(innerRect.height() / 2.0f, innerRect.width() / 2.0f);

        // updateMatrix reads shader, bitmapWidth, bitmapHeight and innerRect, so it must run after
        // they are set above.
        updateMatrix();
        invalidate();
    }

    private void updateMatrix() {
        final float dx;
        final float dy;
        final float scale;
        
        int actualX = 0;
        int actualY = 0;

        // Resets the matrix to identity before the scale and translation are applied.
        shaderMatrix.set(null);

        // Compares aspect ratios by cross-multiplying. A bitmap that is relatively wider than
        // innerRect is scaled to its height and centred horizontally; otherwise it is scaled to
        // its width and centred vertically, so the circle is covered.
        if (bitmapWidth * innerRect.height() > innerRect.width() * bitmapHeight) {
            scale = innerRect.height() / (float) bitmapHeight;
            dx = (innerRect.width() - bitmapWidth * scale) * 0.5f;
            dy = 0.0f;
        } else {
            scale = innerRect.width() / (float) bitmapWidth;
            dx = 0.0f;
            dy = (innerRect.height() - bitmapHeight * scale) * 0.5f;
        }
        
        shaderMatrix.setScale(scale, scale);
        // Rounds the centring shift and adds the border inset. A 200x100 bitmap in a 92x92 inner
        // rect with border 4 gets scale 0.92 and dx -46, giving an x translation of (int)(-45.5) +
        // 4 = -41 and a y translation of 4.
        actualX = (int)(dx+0.5f) + borderWidth;
        actualY = (int)(dy+0.5f) + borderWidth;
        
        shaderMatrix.postTranslate(actualX, actualY);
        shader.setLocalMatrix(shaderMatrix);

    }
}
