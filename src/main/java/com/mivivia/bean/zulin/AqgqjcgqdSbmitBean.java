/*
 * Holds a name, a price, a spec and a count that starts at one.
 */
package com.mivivia.bean.zulin;

public class AqgqjcgqdSbmitBean {
	
	private String name;
	private double price;
	private String spec;
	private int num=1;
}
