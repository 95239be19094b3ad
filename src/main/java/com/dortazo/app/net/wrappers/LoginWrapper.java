/*
 * Builds the JSON body of the login request, which asks for the active features of a device and
 * account. setAllFields puts the device id, credentials and a user-info string into a nested
 * GetActiveFeatures, and getJSON serializes the wrapper with Gson under the key
 * GetActiveFeatures_2. The static createUserInfoString also builds the user-info value for every
 * other wrapper. Getters throw NullPointerException until setAllFields or setActiveFeature has
 * run.
 */
package com.dortazo.app.net.wrappers;

import com.google.gson.Gson;
import com.dortazo.Constants;

public class LoginWrapper {

	// Field name is serialized by Gson as the JSON key
	private GetActiveFeatures GetActiveFeatures_2;

	// Builds "key:value,key:value,..." from parallel arrays
	public static String createUserInfoString(String[] keys,
			String[] values) {
		StringBuilder params = new StringBuilder();

		// Pairs entries by index, so values needs at least as many entries as keys: extra values
		// are ignored, too few throw ArrayIndexOutOfBoundsException, and a null value is appended
		// as the text "null".
		for (int i = 0; i < keys.length; i++) {
			params.append(keys[i]).append(":").append(values[i])
					.append(",");
		}

		// Drops the trailing comma: keys {"a","b"} with values {"1","2"} first give "a:1,b:2," and
		// then "a:1,b:2". An empty keys array leaves nothing to delete, and deleteCharAt(-1)
		// throws StringIndexOutOfBoundsException.
		params.deleteCharAt(params.length() - 1);

		return params.toString();
	}

	public String getAppName() {
		return GetActiveFeatures_2.getAppName();
	}

	/**
	 * Reads the DeviceId field directly, the same value the nested getDeviceID returns.
	 */
	public String getDeviceID() {
		return GetActiveFeatures_2.DeviceId;
	}

	/**
	 * Gson leaves out null fields by default, so an unset device id is simply absent from the
	 * body.
	 */
	public String getJSON() {
		return new Gson().toJson(this);
	}

	public String getPasswordHash() {
		return GetActiveFeatures_2.getPasswordHash();
	}

	public String getUserInfo() {
		return GetActiveFeatures_2.getUserInfo();
	}

	public String getUserName() {
		return GetActiveFeatures_2.getUserName();
	}

	public void setActiveFeature(GetActiveFeatures features) {
		this.GetActiveFeatures_2 = features;
	}

	public void setAllFields(String deviceID, String appName,
			String username, String password, String buildInfo,
			String firmware, String deviceType) {

		GetActiveFeatures.Credentials credentials = new GetActiveFeatures.Credentials();

		GetActiveFeatures features = new GetActiveFeatures();

		credentials.setAppName(appName);
		credentials.setPasswordHash(password);
		credentials.setUserName(username);

		features.setDeviceID(deviceID);
		features.setCredentials(credentials);
		// Device values go in the fixed order build info, firmware, device type, matching the key
		// order of ADDITIONA_INFO_PARAMS by index.
		features.setUserInfo(createUserInfoString(
				Constants.ADDITIONA_INFO_PARAMS, new String[] { buildInfo,
						firmware, deviceType }));

		setActiveFeature(features);
	}

	public static class GetActiveFeatures {

		private GetActiveFeatures.Credentials Credentials;

		/**
		 * Serialized under the key DeviceId; Protocol fills it from the telephony device id or the
		 * Wi-Fi MAC address.
		 */
		private String DeviceId;

		private String UserInfo;

		private void setCredentials(GetActiveFeatures.Credentials c) {
			this.Credentials = c;
		}

		public String getAppName() {
			return Credentials.getAppName();
		}

		public String getDeviceID() {
			return DeviceId;
		}

		public String getPasswordHash() {
			return Credentials.getPasswordHash();
		}

		public String getUserInfo() {
			return UserInfo;
		}

		public String getUserName() {
			return Credentials.getUserName();
		}

		public void setDeviceID(String deviceID) {
			this.DeviceId = deviceID;
		}

		public void setUserInfo(String info) {
			this.UserInfo = info;
		}

		public static class Credentials {

			private String AppName;

			private String PasswordHash;

			private String UserName;

			public String getAppName() {
				return AppName;
			}

			public String getPasswordHash() {
				return PasswordHash;
			}

			public String getUserName() {
				return UserName;
			}

			public void setAppName(String name) {
				this.AppName = name;
			}

			public void setPasswordHash(String hash) {
				this.PasswordHash = hash;
			}

			public void setUserName(String name) {
				this.UserName = name;
			}
		}
	}
}
