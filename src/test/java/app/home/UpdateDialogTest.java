/*
 * Runs UpdateDialog.show twice in a Robolectric activity. The first call is optional: it checks
 * the message text and the visible negative button, then confirms that the positive button starts
 * an ACTION_VIEW intent for the download URL. The second call is required: it checks that the
 * dialog cannot be cancelled and that its negative button is not visible.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest {

    @Test
    public void updateOpensTheDownloadAndARequiredUpdateCannotBeDismissed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // The boolean is the required flag. False here must leave the negative button visible, and
        // true below must make the dialog uncancellable.
        new UpdateDialog(activity).show("https://download.example/app.apk", false, "修复问题");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("修复问题", shadowOf(dialog).getMessage().toString());
        assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs any work the click posted, so the started intent is recorded
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://download.example/app.apk", opened.getDataString());

        new UpdateDialog(activity).show("https://download.example/app.apk", true, "必须更新");
        AlertDialog required = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertFalse(shadowOf(required).isCancelable());
        // Only checks that the button is not VISIBLE, so either INVISIBLE or GONE passes.
        assertTrue(required.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility() != View.VISIBLE);
    }
}
