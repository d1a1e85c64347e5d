/*
 * A message record passed as a Parcelable. Its six strings are written and read in one fixed
 * order, which both sides must keep in step.
 */
package com.jalsavik.bean.queryLiuYanList36;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 留言信息
 */
public class Message implements Parcelable {
	public String messageTime;
	public String nickname;
	public String userMessage;
	public String replyMessage;
	public String userImageUrl;
	public String loupanpingfen;

	public Message() {
	}

	protected Message(Parcel in) {
		messageTime = in.readString();
		nickname = in.readString();
		userMessage = in.readString();
		replyMessage = in.readString();
		userImageUrl = in.readString();
		loupanpingfen = in.readString();
	}

	/**
	 * Android rebuilds Message objects from a Parcel through this creator and makes typed arrays
	 * for lists of them.
	 */
	public static final Parcelable.Creator<Message> CREATOR = new Parcelable.Creator<Message>() {
		@Override
		public Message createFromParcel(Parcel in) {
			return new Message(in);
		}

		@Override
		public Message[] newArray(int size) {
			return new Message[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order must match the reads in the Parcel constructor.
		dest.writeString(messageTime);
		dest.writeString(nickname);
		dest.writeString(userMessage);
		dest.writeString(replyMessage);
		dest.writeString(userImageUrl);
		dest.writeString(loupanpingfen);
	}
}
