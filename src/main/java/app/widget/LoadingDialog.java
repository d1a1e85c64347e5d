/*
 * Non-cancelable dialog that shows an image turning with the progress_anim animation, snapped to
 * twelve discrete positions. Every constructor calls init, so the layout is set and the animation
 * starts as soon as the dialog is built.
 */
package app.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import com.zjsjtz.ecstore.R;

/**
 * 自定义加载dialog
 *
 */
public class LoadingDialog
    extends Dialog
{

    public ImageView loadingImage;

    public LoadingDialog(Context context, int i)
    {
        super(context, i);
        init();
    }

    public LoadingDialog(Context context)
    {
        super(context, R.style.Loading_Dialog);
        init();
    }

    public LoadingDialog(Context context, boolean flag, android.content.DialogInterface.OnCancelListener oncancellistener)
    {
        super(context, flag, oncancellistener);
        init();
    }

    private void init()
    {
        setContentView(R.layout.dialog_loading);
        // With both switches off, neither the back key nor a touch outside closes the dialog, so
        // the caller must dismiss it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        loadingImage = (ImageView)findViewById(R.id.loading_loading);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.progress_anim);
        // Each cycle lasts 500 ms, replacing the duration given in the animation resource.
        animation.setDuration(500);
        animation.setInterpolator(new Interpolator() {
            private final int steps = 12;

            @Override
            public float getInterpolation(float f)
            {
                // Quantizes progress into twelve steps. At f=0.49, floor(5.88)=5 gives 5/12≈0.417,
                // and at f=0.5 it gives 6/12=0.5, so the image jumps instead of turning smoothly.
                return (float)Math.floor(12F * f) / 12F;
            }
        });
        loadingImage.startAnimation(animation);
    }
}
