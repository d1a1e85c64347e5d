package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.zjsjtz.ecstore.R;

/**
 * The blocking "no qualification" notice of the home-buying screens: it can't be cancelled, and
 * its one button runs the caller's listener.
 */
public class DistrictPicker extends Dialog {

    public DistrictPicker(Activity activity, int theme, View.OnClickListener onConfirm) {
        super(activity, theme);
        setContentView(R.layout.dialog_district_picker);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        findViewById(R.id.district_picker_confirm).setOnClickListener(onConfirm);
    }
}
