package com.jalsavik.bean.buyhouseonline;

import java.util.List;

/**
 * 户型信息
 */
public class HouseType {
    /**
     * 户型ID
     */
    public String houseTypeId;
    /**
     * 户型面积
     */
    public String houseTypeArea;

    /**
     * 户型模型图URL
     */
    public List<String> listHouseTypeImageUrl;

    /**
     * 实景图
     */
    public List<String> listHousePhotoImageUrl;

    /**
     * 户型享受
     */
    public List<String> listHouseTypeEnjoyInfo;
    /**
     * 户型模型名称
     * <p>
     * 如1111
     */
    public String houseTypeModel;

    /**
     * 户型名称
     * <p>
     * 如二房一厅一卫
     */
    public String houseTypeName;

}
