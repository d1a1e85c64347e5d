/*
 * One filter category, with its label name, its type name and the conditions it offers.
 */
package com.jalsavik.bean.getFilterCondition38;

import java.util.List;

public class ConditionType {
    public String labelName;
    public String typeName;
    public List<Condition> listCondition;


}
