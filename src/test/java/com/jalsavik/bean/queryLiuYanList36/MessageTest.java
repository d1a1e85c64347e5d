/*
 * Writes a Message with six distinct field values straight to a Parcel and reads it back through
 * Message.CREATOR. This checks that writeToParcel and the CREATOR use the same field order.
 */
package com.jalsavik.bean.queryLiuYanList36;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    @Test
    public void everyFieldSurvivesParcelling() {
        Message message = new Message();
        message.messageTime = "1500000000";
        message.nickname = "nick";
        message.userMessage = "question";
        message.replyMessage = "answer";
        message.userImageUrl = "avatar";
        message.loupanpingfen = "4.5";
        Parcel parcel = Parcel.obtain();
        // Writing the object directly, with no Intent, means no extras class loader is needed.
        message.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Message back = Message.CREATOR.createFromParcel(parcel);
        // Each value is distinct, so any two fields read in swapped order change the joined
        // string.
        assertEquals("1500000000|nick|question|answer|avatar|4.5", back.messageTime + "|" + back.nickname + "|"
                + back.userMessage + "|" + back.replyMessage + "|" + back.userImageUrl + "|" + back.loupanpingfen);
    }
}
