/*
 * Integer codes in three groups: server result codes, request kinds, and local failure codes that
 * ConnectionClient stores in its errorCode. Numbers repeat across groups, for example 1 appears in
 * all three, so a code has meaning only when its group is known.
 */
package com.dortazo.app.net;

public class Errors {
	public static final int CODE_OK = 0;
	public static final int ERR_IN_PURCHASE_TIME = 1;
	public static final int ERR_DATA_ACSESS = 2;
	public static final int ERR_AUTORIZATION_FAILED = 5;
	public static final int ERR_MAX_DEVICE_LIMIT = 9;
	public static final int ERR_WRONG_PROMO_CODE = 10;
	public static final int ERR_ACCOUNT_LIMIT = 11;
	public static final int ERR_ASYNK_TIME = 15;
	public static final int ERR_ACCOUNT_ALREADY_EXISTS = 3;
	public static final int ERR_ACCOUNT_DEACTIVATED = 13;
	public static final int ERR_INVALID_PROD_ID = 14;
	public static final int ERR_UNKNOWN_APP = 4;

	/**
	 * Request kinds, numbered independently of the codes above.
	 */
	public static final int LOGIN_REQUEST = 1;
	public static final int ACTIVATE_REQUEST = 2;
	public static final int REGISTER_REQUEST = 3;
	public static final int CHANGE_MAIL_REQUEST = 4;
	public static final int CHANGE_NAME_REQUEST = 5;

	// Error Codes
	public static final int CLIENT_PROTOCOL_EXCEPTION = 1;
	public static final int ILLEGAL_STATE_EXCEPTION = 17;
	public static final int IO_EXCEPTION = 18;
	public static final int UNSUPPORRTED_ENCODING = 16;

}
