/*
 * Fixed string codes, one for each user action: twenty-four are three-digit codes from 001 to 025,
 * and OTHER uses 999.
 */
package com.drarivel.util;

public class BehaviorManager {
	/**
	 * Codes are not declared in numeric order, and 001 to 025 has one gap. Compare values, not
	 * positions, and keep each new code distinct from the ones here.
	 */
	public static final String ACCOUNTBOUND = "018";
	public static final String APPSCORE = "022";
	public static final String BID = "019";
	public static final String COLUMNCLICK = "001";
	public static final String COLUMNSUBSCRIBE = "002";
	public static final String COLUMNSUBSCRIBECANCEL = "003";
	public static final String EXIT = "025";
	public static final String FEEDBACK = "021";
	public static final String LOGININ = "015";
	public static final String LOGINOUT = "016";
	public static final String MANUSCRIPTCLICK = "004";
	public static final String MANUSCRIPTCOLLECTION = "006";
	public static final String MANUSCRIPTCOLLECTIONCANCEL = "007";

	public static final String MANUSCRIPTDOWNLOAD = "005";
	public static final String MESSAGE = "020";
	public static final String OPEN = "024";
	public static final String OTHER = "999";
	public static final String PRAISE = "011";
	public static final String REGISTER = "023";
	public static final String REVIEW = "009";
	public static final String REVIEWREPLY = "010";
	public static final String SEARCH = "017";
	public static final String SETUP = "014";
	public static final String SHARE = "008";
	public static final String STARRATING = "012";
	public static final String VOTE = "013";
}
