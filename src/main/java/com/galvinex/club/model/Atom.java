/*
 * A key/value pair of strings, with public fields and accessors for both.
 */
package com.galvinex.club.model;

public class Atom {
	public String Key;
	public String Value;

	public String getKey() {
		return Key;
	}

	public void setKey(String key) {
		this.Key = key;
	}

	public String getValue() {
		return Value;
	}

	public void setValue(String value) {
		this.Value = value;
	}
}
