/*
 * A news item carried between components as a Parcelable. writeToParcel writes the seven string
 * fields, and the Parcel constructor reads them back in the same order. A field added to one must
 * be added at the same place in the other, or every later field is read into the wrong slot.
 */
package com.jalsavik.bean.getnewslist25;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 新闻信息
 */
public class News implements Parcelable {
    public String news_id;
    public String titleName;
    public String detail;
    public String releaseTime;
    public String description;
    public String iconUrl;
    public String contentKey;

    public News() {
    }

    protected News(Parcel in) {
        news_id = in.readString();
        titleName = in.readString();
        detail = in.readString();
        releaseTime = in.readString();
        description = in.readString();
        iconUrl = in.readString();
        contentKey = in.readString();
    }

    /**
     * Android rebuilds News objects from a Parcel through this creator and makes typed arrays with
     * it.
     */
    public static final Parcelable.Creator<News> CREATOR = new Parcelable.Creator<News>() {
        @Override
        public News createFromParcel(Parcel in) {
            return new News(in);
        }

        @Override
        public News[] newArray(int size) {
            return new News[size];
        }
    };

    @Override
    public int describeContents() {
        // None of the fields is a file descriptor, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(news_id);
        dest.writeString(titleName);
        dest.writeString(detail);
        dest.writeString(releaseTime);
        dest.writeString(description);
        dest.writeString(iconUrl);
        dest.writeString(contentKey);
    }
}
