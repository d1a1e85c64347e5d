/*
 * Checks the district picker dialog: it ignores the back key, and its confirm button calls the
 * listener given at construction.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.zjsjtz.ecstore.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DistrictPickerTest {

    private int pressed;

    @Test
    public void backDoesNotCloseItAndTheButtonRunsTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        DistrictPicker picker = new DistrictPicker(activity, R.style.iphone_dialog, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pressed++;
            }
        });
        picker.show();
        // Back must not dismiss it, so a choice has to go through the button.
        picker.onBackPressed();
        assertTrue(picker.isShowing());
        // One click must give exactly one listener call.
        picker.findViewById(R.id.district_picker_confirm).performClick();
        assertEquals(1, pressed);
    }
}
