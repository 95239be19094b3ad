/*
 * Carries one marketing screen's id, title, URL and background resource from
 * MarketingScreenUtility to MarketingScreenActivity; being Serializable lets it travel as an
 * intent extra.
 */
package com.selririx.marketing;

import java.io.Serializable;

public class MarketingScreenBean implements Serializable {

	private String screen_id;
	private String title;
	private String screen_url;
	/**
	 * Holds a drawable resource id, or -1 when no background is mapped to the title.
	 */
	private int background;

	public String getScreen_id() {
		return screen_id;
	}

	public void setScreen_id(String screen_id) {
		this.screen_id = screen_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getScreen_url() {
		return screen_url;
	}

	public void setScreen_url(String screen_url) {
		this.screen_url = screen_url;
	}
	
	public void setBackground(int bg){
		background = bg;
	}
	
	public int getBackground(){
		return background;
	}
	
}
