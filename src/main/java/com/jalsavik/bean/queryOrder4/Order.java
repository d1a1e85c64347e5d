package com.jalsavik.bean.queryOrder4;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable so an order can travel between components in Intent extras.
 */
public class Order implements Parcelable {
    public String orderBuyTime; //认购时间
    public String orderSignTime; //签署时间
    public String houseDong; //所在栋
    public String houseUnit; //所在单元
    public String houseNum; // 房号
    public String houseTypeModel; //户型代码
    public String houseTypeName; //户型名称
    public String houseTypeUrl; //户型图片链接
    public String houseAllPrice; //房源总价（元）
    public String houseArea; //房源面积（平方米）
    public String houseUnitPrice; //房源单价（元/平方米）
    public String orderFrom; //合同来源
    public String orderBn; //合同号

    public Order() {}

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in a fixed sequence that Order(Parcel) must read back in the same order.
     * Moving one write shifts every value after it.
     */
    @Override
    public void writeToParcel(Parcel parcel, int arg1) {
        parcel.writeString(this.houseAllPrice);
        parcel.writeString(this.houseArea);
        parcel.writeString(this.houseDong);
        parcel.writeString(this.houseNum);
        parcel.writeString(this.orderFrom);
        parcel.writeString(this.houseTypeModel);
        parcel.writeString(this.houseTypeName);
        parcel.writeString(this.houseTypeUrl);
        parcel.writeString(this.houseUnit);
        parcel.writeString(this.houseUnitPrice);
        parcel.writeString(this.orderBn);
        parcel.writeString(this.orderBuyTime);
        parcel.writeString(this.orderSignTime);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. A new field must be added at the
     * same position on both sides.
     */
    public Order(Parcel parcel) {
        this.houseAllPrice = parcel.readString();
        this.houseArea = parcel.readString();
        this.houseDong = parcel.readString();
        this.houseNum = parcel.readString();
        this.orderFrom = parcel.readString();
        this.houseTypeModel = parcel.readString();
        this.houseTypeName = parcel.readString();
        this.houseTypeUrl = parcel.readString();
        this.houseUnit = parcel.readString();
        this.houseUnitPrice = parcel.readString();
        this.orderBn = parcel.readString();
        this.orderBuyTime = parcel.readString();
        this.orderSignTime = parcel.readString();
    }

    /**
     * Parcelable requires a static field named exactly CREATOR to rebuild instances.
     */
    public static final Parcelable.Creator<Order> CREATOR = new Parcelable.Creator<Order>() {
        @Override
        public Order createFromParcel(Parcel parcel) {
            return new Order(parcel);
        }

        @Override
        public Order[] newArray(int size) {
            return new Order[size];
        }
    };
}
