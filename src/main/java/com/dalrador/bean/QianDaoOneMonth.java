/*
 * Pairs a month string with a list of ActionInfo records.
 */
package com.dalrador.bean;

import java.util.ArrayList;

public class QianDaoOneMonth {
	 public String month;
	 public ArrayList<ActionInfo> data;
}
