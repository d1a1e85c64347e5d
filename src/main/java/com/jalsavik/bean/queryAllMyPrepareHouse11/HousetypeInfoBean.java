/*
 * Describes a house type by its area, name and image URL list, and is Parcelable so it can be
 * nested inside HouseInfoBean. writeToParcel and the Parcel constructor handle the fields in the
 * same order: area, name, then the URL list.
 */
package com.jalsavik.bean.queryAllMyPrepareHouse11;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class HousetypeInfoBean implements Parcelable {
    /**
     * houseTypeId : 1
     * houseTypeName : 二室一厅
     * houseTypeArea : 98
     */

    public String houseTypeArea;
    public String houseTypeName;
    public List<String> listHouseTypeImageUrl;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.houseTypeArea);
        out.writeString(this.houseTypeName);
        // writeStringList accepts a null list, and createStringArrayList then returns null, so a
        // missing list survives the round trip.
        out.writeStringList(this.listHouseTypeImageUrl);
    }

    public HousetypeInfoBean(){}

    public HousetypeInfoBean(Parcel in) {
        this.houseTypeArea = in.readString();
        this.houseTypeName = in.readString();
        this.listHouseTypeImageUrl = in.createStringArrayList();
    }

    public static final Parcelable.Creator<HousetypeInfoBean> CREATOR = new Parcelable.Creator<HousetypeInfoBean>() {
        public HousetypeInfoBean createFromParcel(Parcel in) {
            return new HousetypeInfoBean(in);
        }

        public HousetypeInfoBean[] newArray(int size) {
            return new HousetypeInfoBean[size];
        }
    };
}
