/*
 * Receives each Protocol request's outcome: parsed response, or error code plus request type.
 */
package com.dortazo.app.net;

import com.dortazo.app.net.wrappers.ResponseWrapper;

public interface ResponseCallback {

	public void onResponseError(int error, int requestType);

	public void onResponseResult(ResponseWrapper response);
}
