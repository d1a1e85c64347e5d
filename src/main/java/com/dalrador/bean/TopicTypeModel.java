package com.dalrador.bean;

import java.util.List;

/**
 * The topic types a new post may take (circle.topic_types.get_list); data may be null.
 */
public class TopicTypeModel {
    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private String type_id;
        private String name;

        public String getType_id() {
            return type_id;
        }

        public String getName() {
            return name;
        }
    }
}
