/*
 * Strategy contract that builds subscription settings from a context.
 */
package com.dortazo.strategy;

import android.content.Context;

public interface ISubscriptionType {
	public SubscriptionObject getSubscriptionSettings(Context context);
}
