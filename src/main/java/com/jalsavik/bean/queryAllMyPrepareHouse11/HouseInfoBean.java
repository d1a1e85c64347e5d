/*
 * Holds one house record and lets it pass between Android components as a Parcelable. The record
 * has ID, building, unit, price, collect, jingjia and sale fields as strings, plus a nested
 * HousetypeInfoBean. writeToParcel writes thirteen values in a fixed order, and the Parcel
 * constructor reads them back in exactly that order. Any field that is added, removed or moved
 * must therefore change in both places together, or every later value is read into the wrong
 * field.
 */
package com.jalsavik.bean.queryAllMyPrepareHouse11;

import android.os.Parcel;
import android.os.Parcelable;

public class HouseInfoBean implements Parcelable {
    /**
     * dongId : 1101201404001010020010
     * houseCurrentTotalPrice : 191.49
     * houseCollectState : 0
     * houseDong : 1#栋
     * houseInfoId : 110120140400101001002001
     * houseInfoName : 北洛101123
     * housePretNum : 8
     * houseUnit : 1
     * houseFrom : 东
     * houseUnitPrice : 41000
     * housetypeInfo : {"houseTypeId":"1","houseTypeName":"二室一厅","houseTypeArea":"98"}
     * jingjiaState : 0
     * saleState : 1
     */

    public String dongId;
    public String houseCurrentTotalPrice;
    public String houseCollectState;
    public String houseDong;
    public String houseInfoId;
    public String houseInfoName;
    public String housePretNum;
    public String houseUnit;
    public String houseFrom;
    public String houseUnitPrice;
    public HousetypeInfoBean housetypeInfo;
    public String jingjiaState;
    public String saleState;


    /**
     * No-argument constructor; every field stays null until assigned.
     */
    public HouseInfoBean(){

    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.dongId);
        out.writeString(this.houseCurrentTotalPrice);
        out.writeString(this.houseCollectState);
        out.writeString(this.houseDong);
        out.writeString(this.houseInfoId);
        out.writeString(this.houseInfoName);
        out.writeString(this.housePretNum);
        out.writeString(this.houseUnit);
        out.writeString(this.houseFrom);
        out.writeString(this.houseUnitPrice);
        // Writes the nested type's class name followed by its contents. A null housetypeInfo is
        // written as a null marker and comes back as null.
        out.writeParcelable(this.housetypeInfo, flags);
        out.writeString(this.jingjiaState);
        out.writeString(this.saleState);
    }

    /**
     * Static CREATOR field that the Android framework looks up to rebuild HouseInfoBean instances
     * and arrays from a Parcel.
     */
    public static final Parcelable.Creator<HouseInfoBean> CREATOR = new Parcelable.Creator<HouseInfoBean>() {
        public HouseInfoBean createFromParcel(Parcel in) {
            return new HouseInfoBean(in);
        }

        public HouseInfoBean[] newArray(int size) {
            return new HouseInfoBean[size];
        }
    };

    public HouseInfoBean(Parcel in) {
        this.dongId = in.readString();
        this.houseCurrentTotalPrice = in.readString();
        this.houseCollectState = in.readString();
        this.houseDong = in.readString();
        this.houseInfoId = in.readString();
        this.houseInfoName = in.readString();
        this.housePretNum = in.readString();
        this.houseUnit = in.readString();
        this.houseFrom = in.readString();
        this.houseUnitPrice = in.readString();
        // HousetypeInfoBean's class loader lets the Parcel find that class's CREATOR when it
        // unpacks the nested object.
        this.housetypeInfo = in.readParcelable(HousetypeInfoBean.class.getClassLoader());
        this.jingjiaState = in.readString();
        this.saleState = in.readString();
    }
}
