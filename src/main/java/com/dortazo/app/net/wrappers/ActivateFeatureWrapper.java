/*
 * Builds the JSON body of a feature-activation request. setAllFields fills a nested
 * ActivateFeature with credentials, receipt data, purchase date and a user-info string. getJSON
 * then serializes the whole wrapper with Gson, so field names become JSON keys at every level. The
 * getters read back through that nested object and throw NullPointerException until setAllFields
 * or setActiveFeature has supplied one.
 */
package com.dortazo.app.net.wrappers;

import com.google.gson.Gson;
import com.dortazo.Constants;

public class ActivateFeatureWrapper {

	// Field name is serialized by Gson as the JSON key
	private ActivateFeature ActivateFeature_2;

	public String getAppName() {
		return ActivateFeature_2.getAppName();
	}

	/**
	 * Gson skips null fields by default, so before any setter runs this returns "{}".
	 */
	public String getJSON() {
		return new Gson().toJson(this);
	}

	public String getPasswordHash() {
		return ActivateFeature_2.getPasswordHash();
	}

	public long getPurchaseDate() {
		// Returns 0 when the stored date is missing or not a number, because getPurchaseTime
		// swallows the parse failure.
		return ActivateFeature_2.getPurchaseTime();
	}

	public String getReceiptData() {
		// Receipt data is held under the ItemId key.
		return ActivateFeature_2.ItemId;
	}

	public String getUserInfo() {
		return ActivateFeature_2.UserInfo;
	}

	public String getUserName() {
		return ActivateFeature_2.getUserName();
	}

	public void setActiveFeature(ActivateFeature feature) {
		this.ActivateFeature_2 = feature;
	}

	public void setAllFields(String receiptData, String appName,
			String username, String password, String buildInfo,
			String firmware, String deviceType, long purchaseDate) {

		ActivateFeature.Credentials credentials = new ActivateFeature.Credentials();
		ActivateFeature feature = new ActivateFeature();

		credentials.setAppName(appName);
		credentials.setPasswordHash(password);
		credentials.setUserName(username);

		feature.setPurchaseDate(purchaseDate);
		feature.setReceiptData(receiptData);
		feature.setCredentials(credentials);

		// Pairs each ADDITIONA_INFO_PARAMS key with build info, firmware and device type, in that
		// order.
		feature.setUserInfo(LoginWrapper.createUserInfoString(
				Constants.ADDITIONA_INFO_PARAMS, new String[] { buildInfo,
						firmware, deviceType }));

		setActiveFeature(feature);
	}

	public static class ActivateFeature {

		private ActivateFeature.Credentials Credentials;

		private String ItemId;

		/**
		 * Stored as a decimal string: setPurchaseDate(1500) stores "1500", and getPurchaseTime
		 * parses it back to 1500.
		 */
		private String PurchaseDate;

		private String UserInfo;

		private void setCredentials(ActivateFeature.Credentials c) {
			this.Credentials = c;
		}

		private void setUserInfo(String info) {
			this.UserInfo = info;
		}

		public String getAppName() {
			return Credentials.getAppName();
		}

		public String getPasswordHash() {
			return Credentials.getPasswordHash();
		}

		public long getPurchaseTime() {
			long date = 0;
			try {
				// Long.parseLong throws NumberFormatException for null as well as for non-numeric
				// text, so an unset date also yields 0.
				date = Long.parseLong(PurchaseDate);
			} catch (NumberFormatException e) {
			}
			return date;
		}

		public String getReceiptData() {
			return ItemId;
		}

		public String getUserName() {
			return Credentials.getUserName();
		}

		public void setPurchaseDate(long purchaseDate) {
			this.PurchaseDate = String.valueOf(purchaseDate);
		}

		public void setReceiptData(String receiptData) {
			this.ItemId = receiptData;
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
