/*
 * Deserializes a JSON response with Gson into a nested Result and ActiveFeatures structure, and
 * exposes its values through flat getters on the wrapper. fromJSON builds the instance, and every
 * getter except getRequestType reads Result_2, so the JSON must contain that object. requestType
 * is held beside it and can be set with setRequestType.
 */
package com.dortazo.app.net.wrappers;

import com.google.gson.Gson;

public class ResponseWrapper {

	// Gson maps this field by its name
	private Result Result_2;
	
	private int requestType;

    public static ResponseWrapper fromJSON(String json) {
        return new Gson().fromJson(json, ResponseWrapper.class);
    }
    
    public String getCause() {
		return Result_2.getCause();
	}

	/**
	 * Code arrives as text, so "200" gives 200; a missing or non-numeric code makes parseInt throw
	 * NumberFormatException.
	 */
	public int getCode() {
		String code = Result_2.getCode();
		return Integer.parseInt(code);
	}

	/**
	 * Returns 0 when no expiration date exists, including when ActiveFeatures is absent; otherwise
	 * "1500" gives 1500.
	 */
	public long getExpirationDate() {
		final String strDate = Result_2.getExpirationDate();
		return strDate != null ? Long.parseLong(strDate) : 0;
	}

	public String getFeatureName() {
		return Result_2.getFeatureName();
	}

	public int getRequestType() {
		return requestType;
	}

	public void setRequestType(int requestType) {
		this.requestType = requestType;
	}

	public static class Result {
		private String Cause;
		private String Code;
		private ActiveFeatures ActiveFeatures;

		private String getCause() {
			return Cause;
		}

		private String getCode() {
			return Code;
		}

		private String getExpirationDate() {
			return ActiveFeatures == null ? null : ActiveFeatures.getExpirationDate();
		}

		private String getFeatureName() {
			return ActiveFeatures == null ? null : ActiveFeatures.getFeatureName();
		}

		public static class ActiveFeatures {
			private String ExpirationDate;
			private String FeatureName;

			public String getExpirationDate() {
				return ExpirationDate;
			}

			public String getFeatureName() {
				return FeatureName;
			}
			
		}
	}

}
