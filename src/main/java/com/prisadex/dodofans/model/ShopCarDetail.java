/*
 * Holds four public mutable fields with no accessors: id, num, point and ischecked.
 */
package com.prisadex.dodofans.model;

import java.io.Serializable;

public class ShopCarDetail implements Serializable{
	
	private static final long serialVersionUID = 1L;
	public  int id;
	public  int num;
	public  int point;
	public  boolean ischecked;

}
