/*
 * Contract a host activity implements so that fragments and views can get parsers, display size,
 * resources and screen navigation; SimpleFragment casts its activity to this type to call
 * getNewParser. It also covers push, pop and peek of ScreenObjects, a stack size, menu items built
 * from tab lists, and hiding the keyboard.
 */
package com.selririx.mvf.viewcomponents;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.selririx.mvf.ScreenObject;
import com.selririx.mvf.parser.Parser;
import com.selririx.mvf.parser.beans.view.tab;

import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.util.ArrayList;

public interface SimpleMvfActivity {
	public String getFile(String fileName);

	public int getDisplayHeight();
	public int getDisplayWidth();
	
	public Parser getNewParser();

	public void pushScreen(ScreenObject screenObject) ;

	public int stackSize();

	public ScreenObject popScreen();

	public ScreenObject peekScreen();

	public void updateScreenInfo(ScreenObject screenObject);
	public int getScreenType();
	public ScreenObject getScreenObject();
	public Intent getStartIntent();
	public void addNewMenuItem(ArrayList<tab> listOfTabs);
	public void invalidateMenu();

	void changeContentView(int viewId, int leftPadding, int topPadding);

	void applyPushScreenCommand(Activity ctx, String view, String screenId);
	InputStream getResource(String path, Context ctx) throws IOException, URISyntaxException;

	void applyPopScreenCommand(Activity ctx, String view, int stackSize);

	void hideKeyboard();
}
