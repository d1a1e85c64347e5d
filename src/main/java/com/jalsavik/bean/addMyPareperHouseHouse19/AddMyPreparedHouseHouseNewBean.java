/*
 * Data payload returned after a house is added to the user's intentions. It holds the new
 * selection state, the intention and favourite counts, and an error code with its description, all
 * as strings.
 */
package com.jalsavik.bean.addMyPareperHouseHouse19;

public class AddMyPreparedHouseHouseNewBean {

    /**
     *  圈定状态（0：未圈定    1：已圈定）
     */
    public String houseSelectState;
    /**
     * 意向人
     */
    public String preparedPersonNum;
    /**
     * 收藏人数
     */
    public String collectNumber;
    /**
     *  错误编码
     */
    public String responseCode;
    /**
     * 错误描述
     */
    public String responseMsg;
}
