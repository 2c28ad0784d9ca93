/*
 * Ad kinds, each holding the string matched against the server's adtype field.
 */
package com.lorbemex.banner;

public enum AdType {
	IMAGE("image"),
	TEXT("text");
	private int adType;
	private String value;
	AdType(String val)
	{
		 value = val;
	}
	String getValue()
	{
		return value;
	}
}
