/*
 * Holds one collected house and is Parcelable. It has building, unit, name, collect count and
 * collect state as strings, plus a nested HouseType. writeToParcel and the Parcel constructor
 * handle the eight fields in one fixed order, so the two must change together.
 */
package com.jalsavik.bean.queryCollectHouse40;

import android.os.Parcel;
import android.os.Parcelable;

public class HouseInfo implements Parcelable {

	public String dongId;
	public String houseCollectPeopleNum;
    public String  houseCollectState;
    public String houseDong;
    public String houseInfoId;
    public String houseInfoName;
    public String houseUnit;
    public HouseType housetypeInfo;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(this.dongId);
		out.writeString(this.houseCollectPeopleNum);
		out.writeString(this.houseCollectState);
		out.writeString(this.houseDong);
		out.writeString(this.houseInfoId);
		out.writeString(this.houseInfoName);
		out.writeString(this.houseUnit);
		out.writeParcelable(this.housetypeInfo, flags);
	}

	public HouseInfo(){}

	public HouseInfo(Parcel in) {
		this.dongId = in.readString();
		this.houseCollectPeopleNum = in.readString();
		this.houseCollectState = in.readString();
		this.houseDong = in.readString();
		this.houseInfoId = in.readString();
		this.houseInfoName = in.readString();
		this.houseUnit = in.readString();
		// HouseType's class loader lets the Parcel resolve the nested type's CREATOR; a null
		// housetypeInfo reads back as null.
		this.housetypeInfo = in.readParcelable(HouseType.class.getClassLoader());
	}

	public static final Parcelable.Creator<HouseInfo> CREATOR = new Parcelable.Creator<HouseInfo>() {
		public HouseInfo createFromParcel(Parcel in) {
			return new HouseInfo(in);
		}

		public HouseInfo[] newArray(int size) {
			return new HouseInfo[size];
		}
	};
}
