/*
 * A view bean that cannot build a view or content, since both of those methods throw; it only
 * resolves its "source" attribute through the template engine into a file name, or returns null
 * when no source is set.
 */
package com.selririx.mvf.parser.beans.view;

import android.app.Activity;
import android.view.View;

import com.caldavik.jmustache.Context;
import com.caldavik.jmustache.MustacheException;
import com.selririx.mvf.parser.Screen;

public class childScreen extends BaseView {

	private final String[] attributArray = { "source" };

	private String source;

	@Override
	protected View createView(Activity activity, Screen parentScreen) {
		throw new RuntimeException("operation not supported");
	}

	@Override
	public void initViewContent(Activity activity, Screen parentScreen) {
		throw new RuntimeException("operation not supported");
	}

	protected String resolveFileName(Context localContext)
			throws MustacheException {
		String result = null;
		if (source != null) {
			result = getMustacheTemplateEngineResult(source, localContext);
		} else {
			result = source;
		}
		return result;
	}

	@Override
	protected String[] setAttributeArray() {
		return attributArray;
	}
}
