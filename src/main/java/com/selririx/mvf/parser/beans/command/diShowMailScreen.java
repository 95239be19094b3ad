/*
 * Command that opens an email composer. After the base apply, it builds a send intent typed
 * message/rfc822 with an empty subject and text. When the email attribute is present, it renders
 * it through the template engine and sets the result as the single recipient. It then starts a
 * chooser for the intent.
 */
package com.selririx.mvf.parser.beans.command;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.caldavik.jmustache.MustacheException;
import com.selririx.mvf.parser.MustacheTemplateEngine;
import com.selririx.mvf.parser.Screen;
import com.selririx.mvf.parser.beans.PostConditionCommand;

import java.io.IOException;

public class diShowMailScreen extends BaseCommand implements
		PostConditionCommand {

	private final String TYPE_INTENT = "message/rfc822";
	private final String attributArray[] = { EMAIL_ATR };
	public static final String EMAIL_ATR = "email";

	private String email;

	private Intent intent;

    @SuppressWarnings("unused")
    private void initializeObjects(Activity activity, Screen lastScreen) {
        // The intent is kept across applies, and each apply with an email attribute overwrites its
        // recipient extra.
        if (intent == null) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType(TYPE_INTENT);
            intent.putExtra(Intent.EXTRA_SUBJECT, "");
            intent.putExtra(Intent.EXTRA_TEXT, "");
        }
    }

	@Override
	public void applyTo(View v, Activity activity, Screen lastScreen)
			throws MustacheException, IOException {
		super.applyTo(v, activity, lastScreen);
        initializeObjects(activity, lastScreen);
        final MustacheTemplateEngine mte = MustacheTemplateEngine.getInstance();
        String em = email;
        if (email != null) {
            try {
                em = mte.getRenderer(email, getContext(lastScreen));
            } catch (Exception e) {
                // A rendering failure of any kind surfaces as an unchecked exception instead of
                // the declared Mustache or IO exceptions.
                throw new RuntimeException(e);
            }
            String[] enails = { em };
            intent.putExtra(Intent.EXTRA_EMAIL, enails);
        }
        if (intent != null) {
            // The chooser is started with an empty title.
            activity.startActivity(Intent.createChooser(intent, ""));
        }

	}

	@Override
	protected String[] setAttributeArray() {
		return attributArray;
	}


}
