/*
 * House type record with area, ID, name and image URLs that can be written to and rebuilt from a
 * Parcel. Fields are written and read in the order area, ID, name, URL list. A null list comes
 * back null from createStringArrayList.
 */
package com.jalsavik.bean.queryCollectHouse40;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class HouseType implements Parcelable {

	public String houseTypeArea;
    public String houseTypeId;
    public String houseTypeName;
    public List<String> listHouseTypeImageUrl;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.houseTypeArea);
        out.writeString(this.houseTypeId);
        out.writeString(this.houseTypeName);
        out.writeStringList(this.listHouseTypeImageUrl);
    }


	public HouseType(){}

    public HouseType(Parcel in) {
        this.houseTypeArea = in.readString();
        this.houseTypeId = in.readString();
        this.houseTypeName = in.readString();
        this.listHouseTypeImageUrl = in.createStringArrayList();
    }

    /**
     * The simple name Creator resolves to Parcelable.Creator through the implemented interface.
     */
    public static final Creator<HouseType> CREATOR = new Creator<HouseType>() {
		public HouseType createFromParcel(Parcel in) {
			return new HouseType(in);
		}

		public HouseType[] newArray(int size) {
			return new HouseType[size];
		}
	};
}
