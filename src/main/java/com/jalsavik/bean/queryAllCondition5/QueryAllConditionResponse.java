/*
 * Search conditions response whose constructor fills every list, so a newly constructed instance
 * already holds entries.
 */
package com.jalsavik.bean.queryAllCondition5;

import com.jalsavik.bean.buyhouseonline.AreaCondition;
import com.jalsavik.bean.buyhouseonline.BaseResponseBean;
import com.jalsavik.bean.buyhouseonline.BuildingInfo;
import com.jalsavik.bean.buyhouseonline.HouseTypeCondition;
import com.jalsavik.bean.buyhouseonline.TypeCondition;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询所有的搜索条件的返回值
 */
public class QueryAllConditionResponse extends BaseResponseBean {

    public List<AreaCondition> listAreaCondition = new ArrayList<>();

    public List<HouseTypeCondition> listHouseTypeCondition = new ArrayList<>();

    public List<TypeCondition> listTypeCondition = new ArrayList<>();

    /**
     * Not initialized here; the constructor assigns it.
     */
    public List<BuildingInfo> listBuildingInfo; // 楼盘地图标记点

    public QueryAllConditionResponse() {

        // Adds three default entries to each condition list, giving three AreaCondition, three
        // HouseTypeCondition and three TypeCondition objects.
        for(int i = 0; i < 3; i++){
            listAreaCondition.add(new AreaCondition());
            listHouseTypeCondition.add(new HouseTypeCondition());
            listTypeCondition.add(new TypeCondition());
        }

        listBuildingInfo = new ArrayList<>();
        // Builds ten BuildingInfo markers on a diagonal: for i from 0 to 9 both coordinates are
        // i*100+100, so 100, 200, up to 1000.
        for(int i = 0; i < 10; i++){
            BuildingInfo buildingInfo = new BuildingInfo();
            buildingInfo.coordinateX = "" + (i*100+100);
            buildingInfo.coordinateY = "" + (i*100+100);
            listBuildingInfo.add(buildingInfo);
        }

    }
}
