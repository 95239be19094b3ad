/*
 * Builds the JSON body of a request that changes username and password together. setAllFields
 * places the current credentials inside a nested ChangeCredentials next to the new name, the new
 * password and a user-info string. getJSON serializes the wrapper with Gson, so the top-level key
 * is ChangeCredentials_2 and the nested field names become the inner keys. Everything read back
 * goes through that nested object.
 */
package com.dortazo.app.net.wrappers;

import com.google.gson.Gson;
import com.dortazo.Constants;

public class ChangeNameWrapper {

	// Field name is serialized by Gson as the JSON key
	private ChangeCredentials ChangeCredentials_2;

	public String getAppName() {
		return ChangeCredentials_2.getAppName();
	}

	/**
	 * Gson omits null fields by default, so fields left unset, such as a null new username, are
	 * absent from the JSON rather than sent as null.
	 */
	public String getJSON() {
		return new Gson().toJson(this);
	}

	public String getNewPasswordHash() {
		// Reads the private field directly, returning the same value as the nested
		// getNewPasswordHash.
		return ChangeCredentials_2.NewPasswordHash;
	}

	public String getNewUserName() {
		return ChangeCredentials_2.NewUserName;
	}

	public String getPasswordHash() {
		return ChangeCredentials_2.getPasswordHash();
	}

	public String getUserInfo() {
		return ChangeCredentials_2.UserInfo;
	}

	public String getUserName() {
		return ChangeCredentials_2.getUserName();
	}

	/**
	 * The new password comes first, then the new username, then the current credentials. Both
	 * passwords are stored as given, without hashing. The getters throw NullPointerException until
	 * this or setChangeCredentials has run.
	 */
	public void setAllFields(String newPassword, String newUserName,
			String appName, String username, String password, String buildInfo,
			String firmware, String deviceType) {
		ChangeCredentials.Credentials credentials = new ChangeCredentials.Credentials();
		ChangeCredentials changeCredentials = new ChangeCredentials();

		credentials.setAppName(appName);
		credentials.setPasswordHash(password);
		credentials.setUserName(username);

		changeCredentials.setNewPasswordHash(newPassword);
		changeCredentials.setNewUserName(newUserName);
		changeCredentials.setCredentials(credentials);
		// Same user-info format as the other wrappers, built by LoginWrapper.createUserInfoString
		// from the three device values.
		changeCredentials.setUserInfo(LoginWrapper.createUserInfoString(
				Constants.ADDITIONA_INFO_PARAMS, new String[] { buildInfo,
						firmware, deviceType }));

		setChangeCredentials(changeCredentials);
	}

	public void setChangeCredentials(ChangeCredentials changeCredentials) {
		this.ChangeCredentials_2 = changeCredentials;
	}

	public static class ChangeCredentials {

		/**
		 * Renaming any of these fields changes the key the server receives, because Gson uses the
		 * names as they stand.
		 */
		private ChangeCredentials.Credentials Credentials;

		/**
		 * Holds the new password exactly as passed in, under the key NewPasswordHash.
		 */
		private String NewPasswordHash;

		private String NewUserName;

		/**
		 * Set only through setAllFields, since setUserInfo is private to this nested class.
		 */
		private String UserInfo;

		private void setCredentials(ChangeCredentials.Credentials c) {
			this.Credentials = c;
		}

		private void setUserInfo(String info) {
			this.UserInfo = info;
		}

		public String getAppName() {
			return Credentials.getAppName();
		}

		public String getNewPasswordHash() {
			return NewPasswordHash;
		}

		public String getNewUserName() {
			return NewUserName;
		}

		public String getPasswordHash() {
			return Credentials.getPasswordHash();
		}

		public String getUserName() {
			return Credentials.getUserName();
		}

		public void setNewPasswordHash(String hash) {
			this.NewPasswordHash = hash;
		}

		public void setNewUserName(String name) {
			this.NewUserName = name;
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
