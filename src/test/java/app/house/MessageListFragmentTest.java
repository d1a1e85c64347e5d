/*
 * Hands page 56 a list holding one message, as a parcelable extra together with loupan_id "1". The
 * message has text, an empty reply and image URL, and no rating. The test checks that the text
 * shows and the star view is GONE, and it uses no backend.
 */
package app.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.jalsavik.bean.queryLiuYanList36.Message;
import com.jalvador.westore.activity.AgentActivity;
import com.zjsjtz.ecstore.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import run.AppRun;

/** My messages (56), handed the list by the message page. */
@RunWith(RobolectricTestRunner.class)
public class MessageListFragmentTest {

    @Test
    public void aMessageWithoutARatingShowsWithoutStars() throws Exception {
        Message message = new Message();
        message.messageTime = "1797206400";
        message.nickname = "业主甲";
        message.userMessage = "小区绿化什么时候完成？";
        // Empty strings, not nulls, for the reply and the image, so only the missing rating
        // differs from a full message.
        message.replyMessage = "";
        message.userImageUrl = "";
        ArrayList<Message> messages = new ArrayList<Message>();
        messages.add(message);
        Activity page = AppRun.follow(AgentActivity.newIntent(RuntimeEnvironment.getApplication(), 56)
                .putExtra("loupan_id", "1")
                .putParcelableArrayListExtra("liuyan_list", messages), new ArrayList<String>());

        List<String> texts = AppRun.visibleTexts(page);
        assertTrue(texts.toString(), texts.contains("小区绿化什么时候完成？"));
        // No rating field is set on the Message, and the test expects the stars hidden rather than
        // drawn empty.
        assertEquals(View.GONE, page.findViewById(R.id.loupanStarView).getVisibility());
    }
}
