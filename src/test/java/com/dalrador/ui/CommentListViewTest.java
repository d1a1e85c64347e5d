/*
 * Builds a comment with two replies from JSON, gives the replies to CommentListView and checks
 * that it adds one TextView row per reply. It also checks how each row's text is formed, and that
 * tapping a row reports that reply's ids and author to the listener.
 */
package com.dalrador.ui;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.TextView;

import com.dalrador.bean.ForumCommentModel;
import com.dalrador.bean.ReplyToCommentInfo;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommentListViewTest {

    @Test
    public void eachReplyIsARowAndATapAnswersThatReply() {
        Context context = RuntimeEnvironment.getApplication();
        // Replies sit under the JSON key replay, and each carries its own comment_id and topic_id.
        ForumCommentModel comment = new Gson().fromJson("{\"comment_id\":\"c1\",\"topic_id\":\"t1\","
                + "\"replay\":[{\"comment_id\":\"r1\",\"topic_id\":\"t1\",\"author\":\"Ann\",\"content\":\"hi\"},"
                + "{\"comment_id\":\"r2\",\"topic_id\":\"t1\",\"author\":\"Bo\",\"to_member\":\"Ann\",\"content\":\"yes\"}]}",
                ForumCommentModel.class);
        // Collects the four values passed to the listener, in order, so one equality check covers
        // all of them.
        final List<String> clicked = new ArrayList<String>();
        CommentListView view = new CommentListView(context);
        view.setOnClickReplyListener(new CommentListView.OnClickReplyListener() {
            @Override
            public void onClickReply(String topicId, String commentId, String replyId, String author) {
                clicked.addAll(Arrays.asList(topicId, commentId, replyId, author));
            }
        });
        // The parent comment is passed along with its replies, because its comment_id is the one
        // reported on a tap.
        view.setComments(comment.getReplay(), context, comment);

        assertEquals(2, view.getChildCount());
        // A reply without to_member is rendered as author, a full-width colon, then content.
        assertEquals("Ann：hi", ((TextView) view.getChildAt(0)).getText().toString());
        // With to_member set, the row puts the reply marker and the target's name between the
        // author and the colon.
        assertEquals("Bo 回复 Ann：yes", ((TextView) view.getChildAt(1)).getText().toString());
        view.getChildAt(1).performClick();
        // The report is topic t1, the parent's id c1, the tapped reply's id r2 and its author Bo,
        // not the parent's values.
        assertEquals(Arrays.asList("t1", "c1", "r2", "Bo"), clicked);
    }
}
