/*
 * Checks the house purchase confirmation dialog. It shows the given house code in its message, and
 * cancel closes it without calling the listener. Confirm calls the listener passed in at
 * construction.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.zjsjtz.ecstore.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BuyHouseDialogTest {

    /**
     * Counts listener calls. JUnit makes a new test object for each test, so it starts at 0.
     */
    private int confirmed;

    @Test
    public void namesTheHouseConfirmRunsTheListenerAndCancelOnlyCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        BuyHouseDialog dialog = new BuyHouseDialog(activity, R.style.iphone_dialog, "B12-301",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmed++;
                    }
                });
        dialog.show();
        assertTrue(((TextView) dialog.findViewById(R.id.buy_house_dialog_message)).getText().toString().contains("B12-301"));
        // Cancel must only close the dialog; the count stays 0.
        dialog.findViewById(R.id.buy_house_dialog_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(0, confirmed);
        // Shown again after cancel, so the confirm button is checked on a dialog that was closed
        // once.
        dialog.show();
        dialog.findViewById(R.id.buy_house_dialog_confirm).performClick();
        assertEquals(1, confirmed);
    }
}
