/*
 * Shows the comment dialog over a bare support activity and checks, through a callback that
 * records each submission in a list, that an empty send is ignored, that typed text is trimmed and
 * sent once, and that the dialog then removes itself. The hint is set before show and read back
 * from the edit box once the dialog's views exist.
 */
package com.dalrador.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.zjsjtz.ecstore.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommentFragmentDialogTest {

    @Test
    public void theTextTypedIsSentOnceAndTheBoxCloses() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        final List<String> sent = new ArrayList<String>();
        CommentFragmentDialog dialog = CommentFragmentDialog.newInstance("");
        // The callback is the dialog's only output here; recording into a list lets the test count
        // the calls as well as read the text.
        dialog.setmCommitComment(new CommentFragmentDialog.CommitComment() {
            @Override
            public void setContent(String content) {
                sent.add(content);
            }
        });
        dialog.setCommentEidtHint("回复 Ann:");
        dialog.show(activity.getSupportFragmentManager(), "dialog");
        // show commits its fragment transaction asynchronously; idling the main looper creates the
        // dialog and its views, so getDialog() is not null below.
        shadowOf(Looper.getMainLooper()).idle();
        EditText edit = (EditText) dialog.getDialog().findViewById(R.id.comment_input_edit);
        assertEquals("回复 Ann:", edit.getHint().toString());

        dialog.getDialog().findViewById(R.id.comment_input_send).performClick();
        // With the box still empty, a send delivers nothing to the callback.
        assertTrue(sent.isEmpty());
        edit.setText(" nice post ");
        dialog.getDialog().findViewById(R.id.comment_input_send).performClick();
        // Lets the dismissal that follows a real send run before isAdded is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, sent.size());
        assertEquals("nice post", sent.get(0));
        assertFalse(dialog.isAdded());
    }
}
