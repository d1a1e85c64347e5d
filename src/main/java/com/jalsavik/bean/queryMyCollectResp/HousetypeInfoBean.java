package com.jalsavik.bean.queryMyCollectResp;

import java.util.List;

/**
 * House type nested in a collected listing. Area and model are strings.
 */
public class HousetypeInfoBean {
   public String houseTypeId;//户型Id
   public String houseTypeModel;//户型代码
   public String houseTypeName;//户型名称
   public String houseTypeArea;//户型面积
   public List<String> listHouseTypeEnjoyInfo;//户型享受信息
   public List<String> listHouseTypeImageUrl;//户型图片链接
}
