/*
 * Sends account requests (an active-feature lookup used as login, registration, feature
 * activation, email change and credential change) to a server as JSON, and reports each outcome
 * through a ResponseCallback. getInstance creates the single instance, captures the device id and
 * fills the static error-message table; later calls return that same instance and ignore their
 * arguments. Each request method builds a wrapper from its arguments plus build, firmware and
 * device-type info from Utility. It sends the wrapper's JSON through a new ConnectionClient to
 * baseURL plus a fixed path, then calls one of the callback's two methods before returning.
 * getErrorInfo turns the codes passed to onResponseError into text.
 */
package com.dortazo.app.net;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.dortazo.app.net.wrappers.ActivateFeatureWrapper;
import com.dortazo.app.net.wrappers.ChangeEmailWrapper;
import com.dortazo.app.net.wrappers.ChangeNameWrapper;
import com.dortazo.app.net.wrappers.LoginWrapper;
import com.dortazo.app.net.wrappers.RegistrationWrapper;
import com.dortazo.app.net.wrappers.ResponseWrapper;
import com.dortazo.strategy.ISubscriptionType;
import com.selririx.mvf.utility.Utility;

import java.util.HashMap;

public class Protocol {

	/**
	 * Each path is appended to baseURL, so a baseURL of "B" gives the login URL
	 * "B/getactivefeatures".
	 */
	private final static String LOGIN_METHOD = "/getactivefeatures";
	private final static String REGISTER_USER_METHOD = "/register";
	private final static String DEFAULT_SUBSCRIPTION_TYPE = "production";
	private final static String ACTIVATE_FEATURE_METHOD = "/activatefeature";
	private final static String CHANGE_USERMAIL_METHOD = "/changeemail";
	private final static String CHANGE_USERNAME_METHOD = "/changecredentials";
	/**
	 * Empty until the first getInstance call sets it, so getDeviceID returns "" before then;
	 * requestLogin and requestRegister send this value.
	 */
	private static String deviceID = "";
	/**
	 * Null until getInstance runs fillErrorMap, so getErrorInfo must not be called before an
	 * instance exists. Keys are Errors codes, covering server results and client-side connection
	 * failures alike.
	 */
	private static HashMap<Integer, String> errors;

	/**
	 * Set once under the synchronized getInstance and never replaced, so the Context and
	 * subscription type of the first call stay in use for the life of the class.
	 */
	private static Protocol instance = null;
	private Context context;
	private Utility utility;
	/**
	 * Shared by every caller of the single instance, so a later changeUrl redirects all requests
	 * that follow it.
	 */
	private String baseURL;

	/**
	 * The Context must be an Activity, because Utility is built from it by cast; any other Context
	 * throws ClassCastException here.
	 */
	private Protocol(Context context, ISubscriptionType type) {

		changeUrl(context, type);
		utility = new Utility((Activity) context);
		this.context = context;
	}

	/**
	 * Builds a fresh map each time, but it runs only inside getInstance's first-call branch, so
	 * the table is filled once.
	 */
	private static void fillErrorMap() {
		errors = new HashMap<Integer, String>();
		errors.put(Errors.ERR_ACCOUNT_ALREADY_EXISTS,
				"Account with these credentials already exists");
		errors.put(Errors.ERR_ACCOUNT_DEACTIVATED, "Account's deactivated");
		errors.put(Errors.ERR_ACCOUNT_LIMIT,
				"Your device is registered by another account");
		errors.put(Errors.ERR_AUTORIZATION_FAILED, "Authorization failed");
		errors.put(Errors.ERR_DATA_ACSESS, "Data access error");
		errors.put(Errors.ERR_INVALID_PROD_ID, "Invalid product id");
		errors.put(Errors.ERR_MAX_DEVICE_LIMIT,
				"You have reached the maximum number of devices allowed for this application. If you need assistance please contact support at http://www.vendor.example/support/mobilerequest/.");
		errors.put(Errors.ERR_UNKNOWN_APP,
				"Unknown application. Please provide correct appName");
		errors.put(Errors.ERR_WRONG_PROMO_CODE, "Wrong promo code");
		errors.put(Errors.CLIENT_PROTOCOL_EXCEPTION,
				"Exception in SSL connection.");
		errors.put(Errors.UNSUPPORRTED_ENCODING, "Bad encoding.");
		errors.put(Errors.IO_EXCEPTION,
				"An internet connection is required. Please try again later.");
		errors.put(Errors.ILLEGAL_STATE_EXCEPTION, "Illegal state exception.");
	}

	public static String getDeviceID() {
		return deviceID;
	}

	/**
	 * Returns the message stored for a code, or null for a code with no entry.
	 */
	public static String getErrorInfo(int code) {

		return errors.containsKey(code) ? errors.get(code) : null;
	}

	/**
	 * Synchronized, so two threads calling at once cannot both see a null instance and build two.
	 * The Context must provide the Wi-Fi and telephony system services.
	 */
	public static synchronized Protocol getInstance(Context context,
			ISubscriptionType type) {
		if (instance == null) {
			instance = new Protocol(context, type);

			WifiManager wifiManager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifiManager.getConnectionInfo();

			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);

			// Fall back to the Wi-Fi MAC address when no telephony device id is available
			deviceID = telephonyManager.getDeviceId() == null ? info
					.getMacAddress() : telephonyManager.getDeviceId();

			// Filled here rather than in a static initializer, which makes getErrorInfo usable
			// only after this first call.
			fillErrorMap();
		}

		return instance;
	}

	/**
	 * The password value is placed in the JSON's PasswordHash key as given.
	 */
	public void RequestChangeEmail(String password, String appName,
			String username, String newEmail, int appId,
			ResponseCallback callback) {
		ChangeEmailWrapper request = new ChangeEmailWrapper();

		ConnectionClient client = new ConnectionClient();
		// The wrapper takes app name, username and password in a different order from this
		// method's parameters.
		request.setAllFields(appName, username, password, newEmail,
				utility.getAppBuildInfo(context, appId),
				utility.getFirmawareVersion(), utility.getDeviceType());

		String url = baseURL + CHANGE_USERMAIL_METHOD;

		String json = request.getJSON();

		json = client.makeRequest(url, json);
		Log.d("Protocol", "ChangeMail answer-> " + json);

		// The body is parsed only when the client reports code 0 and returned text; otherwise the
		// client's own code is forwarded with the request type.
		if (json != null && client.getErrorCode() == 0) {

			ResponseWrapper response = ResponseWrapper.fromJSON(json);
			// Tags the response so one callback shared by several requests can tell which one it
			// answers.
			response.setRequestType(Errors.CHANGE_MAIL_REQUEST);

			// A server code of 0 means success; any other server code is passed to onResponseError
			// together with the request type.
			if (response.getCode() == 0)
				callback.onResponseResult(response);
			else
				callback.onResponseError(response.getCode(),
						Errors.CHANGE_MAIL_REQUEST);
		} else
			callback.onResponseError(client.getErrorCode(),
					Errors.CHANGE_MAIL_REQUEST);
	}

	/**
	 * Asks the subscription type for its settings for this Context and uses their URL as the base
	 * for every later request.
	 */
	public void changeUrl(Context context, ISubscriptionType type) {
		baseURL = type.getSubscriptionSettings(context).getSubscriptionUrl();
	}

	/**
	 * receiptData is sent under the JSON key ItemId, and purchaseDate is sent as a decimal string.
	 */
	public void requestActivateFeature(String passwordHash, String appName,
			String username, String receiptData, int appId, long purchaseDate,
			ResponseCallback callback) {
		ActivateFeatureWrapper request = new ActivateFeatureWrapper();

		ConnectionClient client = new ConnectionClient();
		// Receipt data comes first here to match ActivateFeatureWrapper.setAllFields, unlike this
		// method's parameter order.
		request.setAllFields(receiptData, appName, username, passwordHash,
				utility.getAppBuildInfo(context, appId),
				utility.getFirmawareVersion(), utility.getDeviceType(),
				purchaseDate);

		String url = baseURL + ACTIVATE_FEATURE_METHOD;

		String json = request.getJSON();

		json = client.makeRequest(url, json);
		Log.d("Protocol", "Activate answer-> " + json);

		if (json != null && client.getErrorCode() == 0) {

			ResponseWrapper response = ResponseWrapper.fromJSON(json);
			response.setRequestType(Errors.ACTIVATE_REQUEST);

			if (response.getCode() == 0)
				callback.onResponseResult(response);
			else
				callback.onResponseError(response.getCode(),
						Errors.ACTIVATE_REQUEST);
		} else
			callback.onResponseError(client.getErrorCode(),
					Errors.ACTIVATE_REQUEST);
	}

	/**
	 * Sent to the changecredentials path; the new password and new username travel alongside the
	 * current credentials.
	 */
	public void requestChangeName(String password, String appName,
			String username, String newUsername, String newPassword, int appId,
			ResponseCallback callback) {
		ChangeNameWrapper request = new ChangeNameWrapper();

		ConnectionClient client = new ConnectionClient();
		// New password and new username lead, matching ChangeNameWrapper.setAllFields.
		request.setAllFields(newPassword, newUsername, appName, username,
				password, utility.getAppBuildInfo(context, appId),
				utility.getFirmawareVersion(), utility.getDeviceType());

		String json = request.getJSON();

		StringBuilder url = new StringBuilder();

		url.append(baseURL).append(CHANGE_USERNAME_METHOD);

		Log.d("Protocol", "Change mail request-> " + url.toString());
		json = client.makeRequest(url.toString(), json);
		Log.d("Protocol", "ChangeName answer-> " + json);

		if (json != null && client.getErrorCode() == 0) {

			ResponseWrapper response = ResponseWrapper.fromJSON(json);
			response.setRequestType(Errors.CHANGE_NAME_REQUEST);

			if (response.getCode() == 0)
				callback.onResponseResult(response);
			else
				callback.onResponseError(response.getCode(),
						Errors.CHANGE_NAME_REQUEST);
		} else
			callback.onResponseError(client.getErrorCode(),
					Errors.CHANGE_NAME_REQUEST);
	}

	/**
	 * deviceID is already set here, since an instance is only handed out after getInstance has
	 * computed it.
	 */
	public void requestLogin(String passwordHash, String appName,
			String username, int appId, ResponseCallback callback) {
		LoginWrapper request = new LoginWrapper();

		ConnectionClient client = new ConnectionClient();
		// The device id comes first to match LoginWrapper.setAllFields.
		request.setAllFields(deviceID, appName, username, passwordHash,
				utility.getAppBuildInfo(context, appId),
				utility.getFirmawareVersion(), utility.getDeviceType());

		String json = request.getJSON();

		StringBuilder url = new StringBuilder();

		url.append(baseURL).append(LOGIN_METHOD);

		Log.d("Protocol", "URL-> " + url.toString());
		json = client.makeRequest(url.toString(), json);
		Log.d("Protocol", "Login answer-> " + json);

		if (json != null && client.getErrorCode() == 0) {

			ResponseWrapper response = ResponseWrapper.fromJSON(json);
			response.setRequestType(Errors.LOGIN_REQUEST);

			if (response.getCode() == 0)
				callback.onResponseResult(response);
			else
				callback.onResponseError(response.getCode(),
						Errors.LOGIN_REQUEST);
		} else
			callback.onResponseError(client.getErrorCode(),
					Errors.LOGIN_REQUEST);

	}

	/**
	 * Also sends deviceID and the promo code; the wrapper's arguments start with the mail address,
	 * then the device id.
	 */
	public void requestRegister(String password, String appName,
			String username, String mail, String promocode, int appId,
			ResponseCallback callback) {
		RegistrationWrapper request = new RegistrationWrapper();

		ConnectionClient client = new ConnectionClient();
		request.setAllFields(mail, deviceID, username, appName, password,
				promocode, utility.getAppBuildInfo(context, appId),
				utility.getFirmawareVersion(), utility.getDeviceType());

		StringBuilder url = new StringBuilder();
		url.append(baseURL).append(REGISTER_USER_METHOD);

		Log.d("Protocol", "URL-> " + url.toString());
		String json = client.makeRequest(url.toString(), request.getJSON());

		Log.d("Protocol", "Register answer-> " + json);
		if (json != null && client.getErrorCode() == 0) {

			ResponseWrapper response = ResponseWrapper.fromJSON(json);
			response.setRequestType(Errors.REGISTER_REQUEST);

			if (response.getCode() == 0)
				callback.onResponseResult(response);
			else
				callback.onResponseError(response.getCode(),
						Errors.REGISTER_REQUEST);
		} else
			callback.onResponseError(client.getErrorCode(),
					Errors.REGISTER_REQUEST);
	}
}
