/*
 * Holds one entry with a member id, a sign-in time and date, a point and a title, all kept as
 * strings; QianDaoOneMonth groups these in its data list.
 */
package com.dalrador.bean;

public class ActionInfo {
	
	public String member_id;
	public String signin_time;
	public String signin_date;
	public String point;
	public String title;
	
	public ActionInfo(String member_id, String signin_time, String signin_date, String point, String title){
		this.member_id = member_id;
		this.signin_time = signin_time;
		this.signin_date = signin_date;
		this.point = point;
		this.title = title;
	}

}
