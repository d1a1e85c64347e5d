/*
 * Holds a status, a total and a list of QianDaoOneMonth entries.
 */
package com.dalrador.bean;

import java.util.List;

public class QianDaoHistoryList {
    public String status;
    public String total;
    public List<QianDaoOneMonth> history;
}
