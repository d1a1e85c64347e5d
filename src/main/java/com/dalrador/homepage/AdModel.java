package com.dalrador.homepage;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The reply of mobileapi.indexad.get_all_list, read by Gson: rsp, res (the message on failure) and
 * the ad groups, each with its code and its ads. An ad is handed to the guide pages in an Intent,
 * so it is Parcelable.
 */
public class AdModel {

    private String rsp;
    private String res;
    private List<DataEntity> data;

    public String getRsp() {
        return rsp;
    }

    public String getRes() {
        return res;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {

        private String group_code;
        private List<AddInfo> items;

        public String getGroup_code() {
            return group_code;
        }

        public List<AddInfo> getItems() {
            return items;
        }
    }

    public static class AddInfo implements Parcelable {

        public String ad_img;

        public AddInfo() {
        }

        protected AddInfo(Parcel in) {
            ad_img = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(ad_img);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<AddInfo> CREATOR = new Creator<AddInfo>() {
            @Override
            public AddInfo createFromParcel(Parcel in) {
                return new AddInfo(in);
            }

            @Override
            public AddInfo[] newArray(int size) {
                return new AddInfo[size];
            }
        };
    }
}
