/*
 * A string-to-string map type, used as a named parameter bag.
 */
package com.pelvotia.menu.entity;

import java.util.HashMap;

public class Params extends HashMap<String, String> {
	
	
	/**
	 * Returns a new empty map on every call, so callers never share one instance.
	 */
	public static Params getInterface(){
		return new Params();
	}
	
	
}
