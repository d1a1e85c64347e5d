/*
 * One floor entry with a name, count and house id, made Parcelable so it can travel through
 * Android Parcels between components.
 */
package com.jalsavik.bean.getbuildingInfoById28;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 楼层对象
 */
public class LouCeng implements Parcelable {

    public String louCengId;
    public String louCengName;

    public int count;

    public String houseInfoId;

    /**
     * Sets only name and count; louCengId and houseInfoId stay null.
     */
    public LouCeng(String louCengName,int count) {
        this.louCengName = louCengName;
        this.count = count;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.louCengId);
        dest.writeString(this.louCengName);
        dest.writeInt(this.count);
        dest.writeString(this.houseInfoId);
    }

    public LouCeng(Parcel in) {
        this.louCengId = in.readString();
        this.louCengName = in.readString();
        this.count = in.readInt();
        this.houseInfoId = in.readString();
    }

    /**
     * Android finds this static CREATOR to rebuild single instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<LouCeng> CREATOR = new Parcelable.Creator<LouCeng>() {
        @Override
        public LouCeng createFromParcel(Parcel source) {
            return new LouCeng(source);
        }

        @Override
        public LouCeng[] newArray(int size) {
            return new LouCeng[size];
        }
    };
}
