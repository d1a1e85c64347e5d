/*
 * Holds one item's fields as public strings: ids, images, description, title, link type and url,
 * module and ordering values; CommonType lists these.
 */
package com.dalrador.bean;

public class Info {
	public String id;
	public String last_modify;
	public String item_img;
	public String image;
	public String item_des;
	public String item_title;
	public String link_type;
	public String link_url;
	public String module_id;
	public String ordernum;
	public String dysm_type;
	public String dysm_id;
	public String sort;

	
}
