/*
 * Builds the JSON body of an email-change request. setAllFields puts the current credentials, the
 * new address and a user-info string into a nested ChangeEmail, and getJSON serializes the wrapper
 * with Gson under the top-level key ChangeEmail_2. The getters delegate to that nested object and
 * throw NullPointerException until setAllFields or setEmail has run.
 */
package com.dortazo.app.net.wrappers;

import com.google.gson.Gson;
import com.dortazo.Constants;

public class ChangeEmailWrapper {

	// Field name is serialized by Gson as the JSON key
	private ChangeEmail ChangeEmail_2;

	public String getAppName() {
		return ChangeEmail_2.getAppName();
	}

	/**
	 * Null fields are left out by Gson's default settings, so an unset wrapper serializes as "{}".
	 */
	public String getJSON() {
		return new Gson().toJson(this);
	}

	public String getNewEmail() {
		return ChangeEmail_2.getNewEmail();
	}

	public String getPasswordHash() {
		return ChangeEmail_2.getPasswordHash();
	}

	public String getUserInfo() {
		// Reads the nested class's private field directly, which Java allows from the enclosing
		// class.
		return ChangeEmail_2.UserInfo;
	}

	public String getUserName() {
		return ChangeEmail_2.getUserName();
	}

	/**
	 * Argument order differs from Protocol.RequestChangeEmail, whose password parameter comes
	 * first.
	 */
	public void setAllFields(String appName, String username, String password,
			String newEmail, String buildInfo, String firmware,
			String deviceType) {

		ChangeEmail.Credentials credentials = new ChangeEmail.Credentials();

		ChangeEmail email = new ChangeEmail();

		credentials.setAppName(appName);
		credentials.setPasswordHash(password);
		credentials.setUserName(username);

		email.setNewEmail(newEmail);
		email.setCredentials(credentials);
		// User info pairs each ADDITIONA_INFO_PARAMS key with build info, firmware and device
		// type.
		email.setUserInfo(LoginWrapper.createUserInfoString(
				Constants.ADDITIONA_INFO_PARAMS, new String[] { buildInfo,
						firmware, deviceType }));

		setEmail(email);
	}

	public void setEmail(ChangeEmail email) {
		this.ChangeEmail_2 = email;
	}

	public static class ChangeEmail {

		private ChangeEmail.Credentials Credentials;

		/**
		 * Sent under the JSON key NewEmail, next to Credentials and UserInfo.
		 */
		private String NewEmail;

		private String UserInfo;

		private void setCredentials(ChangeEmail.Credentials c) {
			this.Credentials = c;
		}

		private void setUserInfo(String info) {
			this.UserInfo = info;
		}

		public String getAppName() {
			return Credentials.getAppName();
		}

		public String getNewEmail() {
			return NewEmail;
		}

		public String getPasswordHash() {
			return Credentials.getPasswordHash();
		}

		public String getUserName() {
			return Credentials.getUserName();
		}

		public void setNewEmail(String email) {
			this.NewEmail = email;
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
