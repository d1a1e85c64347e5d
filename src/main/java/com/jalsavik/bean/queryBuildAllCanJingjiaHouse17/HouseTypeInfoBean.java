/*
 * Plain house type record for a unit, with ID, name, area and model text all kept as strings.
 */
package com.jalsavik.bean.queryBuildAllCanJingjiaHouse17;

public class HouseTypeInfoBean {

    /**
     * houseTypeId :
     * houseTypeName : 一室一厅
     * houseTypeArea : 89
     * houseTypeModel : 小字号的户型名
     */

    public String houseTypeId;
    public String houseTypeName;
    public String houseTypeArea;
    public String houseTypeModel;
}
