package com.jalsavik.bean.userInfo;

/**
 * Member profile. Most numbers are strings, but point, the un*_num counters and is_attention are
 * ints, which default to 0 when unset.
 */
public class UserInfo {
	public String crm_member_id;
	public String member_id;
	public String b_year;
	public String agency_no;
	public String remark_type;
	public String regtime;
	public String trust_name;
	public String experience;
	public String wedlock;
	public String sex;
	public String b_month;
	public String b_day;
	public String member_refer;
	public String addr;
	public int point;
	public String cur;
	public String reg_ip;
	public String source;
	public String login_count;
	public String email;
	public String order_num;
	public String praise_num;
	public String opinions_num;
	public int unship_num;
	public int unpay_num;
	public int unfinish_num;
	public int unopinions_num;
	public String unreadmsg;
	public String name;
	public String state; 
	public String disabled;
	public String advance;
	public String advance_freeze;
	public String point_freeze;
	public String point_history;
	public String follow_num;
	public String fans_num;
	public String offline_cardno;
	public String queit;
	public String desc;
	public String referrals_code;
	public String avatar;
	public String member_type;
	public int is_attention;
	public String member_lv_id;
	public String biz_money;
}
