/*
 * One progress image as a URL and a description. It is Parcelable so Android can carry it inside a
 * Parcel and rebuild it through CREATOR.
 */
package com.jalsavik.bean.getXingXiangJInDu34;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 图片信息
 */
public class ImagePage implements Parcelable{
    /**
     * 图片裤跳转地址
     */
    public String imageUrl;

    /**
     * 图片裤跳转介绍
     */
    public String description;

    /**
     * Reads the URL first, then the description, the same order writeToParcel writes them;
     * changing only one side swaps the two values.
     */
    public ImagePage(Parcel in) {
       imageUrl = in.readString();
        description = in.readString();
    }

    /**
     * Android calls this to rebuild single instances or arrays; newArray returns slots that are
     * all null.
     */
    public static final Parcelable.Creator<ImagePage> CREATOR = new Parcelable.Creator<ImagePage>() {
        @Override
        public ImagePage createFromParcel(Parcel in) {
            return new ImagePage(in);
        }

        @Override
        public ImagePage[] newArray(int size) {
            return new ImagePage[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero, because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageUrl);
        dest.writeString(description);
    }
}
