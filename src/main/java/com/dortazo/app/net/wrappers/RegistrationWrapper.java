/*
 * Builds the JSON body of a registration request. setAllFields fills a nested Registration with
 * credentials, device id, email, promo code and a user-info string, and getJSON serializes the
 * wrapper with Gson, so the top-level key is Registration. Getters read through the nested object
 * and its credentials and throw NullPointerException until setAllFields or setRegistration has
 * run.
 */
package com.dortazo.app.net.wrappers;

import com.google.gson.Gson;
import com.dortazo.Constants;

public class RegistrationWrapper {

	/**
	 * The field shares its name with the nested class. In expressions such as
	 * Registration.getCreditance(), Java resolves the name to this field, while new Registration()
	 * and Registration.Credentials still name the type.
	 */
	private Registration Registration;

	public String getAppName() {
		return Registration.getCreditance().getAppName();
	}

	public String getDeviceID() {
		return Registration.getDeviceId();
	}

	public String getEMail() {
		return Registration.getEmail();
	}

	public String getJSON() {
		// Gson omits null fields by default, so a null promo code or email does not appear in the
		// body.
		return new Gson().toJson(this);
	}

	public String getPasswHash() {
		return Registration.getCreditance().getPasswordHash();
	}

	public String getPromoCode() {
		return Registration.getPromoCode();
	}

	public Registration getRegistaration() {
		return Registration;
	}

	public String getUserInfo() {
		return Registration.getUserInfo();
	}

	public String getUserName() {
		return Registration.getCreditance().getUserName();
	}

	/**
	 * Mail and device id come first, followed by username, then app name; Protocol.requestRegister
	 * passes them in this order.
	 */
	public void setAllFields(String mail, String deviceID, String username,
			String appName, String password, String pCode, String buildInfo,
			String firmware, String deviceType) {
		Registration reg = new Registration();
		Registration.Credentials c = new Registration.Credentials();

		c.setAppName(appName);
		c.setPasswordHash(password);
		c.setUserName(username);

		reg.setCredentials(c);
		// User info pairs each ADDITIONA_INFO_PARAMS key with build info, firmware and device
		// type.
		reg.setUserInfo(LoginWrapper.createUserInfoString(
				Constants.ADDITIONA_INFO_PARAMS, new String[] { buildInfo,
						firmware, deviceType }));
		reg.setDeviceId(deviceID);
		reg.setEmail(mail);
		reg.setPromoCode(pCode);

		setRegistration(reg);
	}

	public void setRegistration(Registration request) {
		this.Registration = request;
	}

	public static class Registration {

		private Registration.Credentials Credentials;

		private String DeviceId;

		private String Email;

		private String PromoCode;

		private String UserInfo;

		/**
		 * Returns the same Credentials object, not a copy, so changes made through it alter the
		 * next getJSON output.
		 */
		public Registration.Credentials getCreditance() {
			return this.Credentials;
		}

		public String getDeviceId() {
			return this.DeviceId;
		}

		public String getEmail() {
			return this.Email;
		}

		public String getPromoCode() {
			return this.PromoCode;
		}

		public String getUserInfo() {
			return this.UserInfo;
		}

		public void setCredentials(
				Registration.Credentials credentianals) {
			this.Credentials = credentianals;
		}

		public void setDeviceId(String id) {
			this.DeviceId = id;
		}

		public void setEmail(String email) {
			this.Email = email;
		}

		public void setPromoCode(String promo) {
			this.PromoCode = promo;
		}

		public void setUserInfo(String info) {
			this.UserInfo = info;
		}

		public static class Credentials {

			/**
			 * These fields are public, unlike in the other wrappers, but Gson serializes them the
			 * same way under AppName, PasswordHash and UserName.
			 */
			public String AppName;

			public String PasswordHash;

			public String UserName;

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
