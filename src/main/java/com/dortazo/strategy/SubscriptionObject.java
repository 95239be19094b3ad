/*
 * Serializable holder for a subscription's feature name, product identifier and URL, filled
 * through setters; each field stays null until set.
 */
package com.dortazo.strategy;

import java.io.Serializable;

public class SubscriptionObject implements Serializable {

	/**
	 * A fixed serial version keeps stored instances readable while the fields are unchanged.
	 */
	private static final long	serialVersionUID	= 1L;

	private String				featureName;
	private String				productId;
	private String				subscriptionUrl;

	public String getFeatureName() {
		return featureName;
	}

	public String getProductId() {
		return productId;
	}

	public String getSubscriptionUrl() {
		return subscriptionUrl;
	}

	public void setFeatureName(String featureName) {
		this.featureName = featureName;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setSubscriptionUrl(String subscriptionUrl) {
		this.subscriptionUrl = subscriptionUrl;
	}

}// SubscriptionObject
