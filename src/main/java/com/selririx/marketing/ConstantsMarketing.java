package com.selririx.marketing;

/**
 * Holds the intent extra key, column names and SQL for the marketing screen flow: one query picks
 * the next screen, and two updates record the closing date and shown screen id.
 */
public interface ConstantsMarketing {

	public String MARKETING_BEAN = "marketingScrean";
	public String TITLE_COLUMN = "title";
	public String URL_COLUMN = "screen_url";
	public String ID_COLUMN = "screen_id";

	public String QUERY_SHOW_SCREEN = "select " + TITLE_COLUMN + ", nullif("
			+ URL_COLUMN + ", null) " + URL_COLUMN + " from "
			+ "v_next_marketing_screen_to_show";

	public String QUERY_CLOSE_SCREEN_DATE = "update drug_pts_state SET value = date('now') "
			+ "WHERE key = 'marketing_screen_last_date_shown'";
	/**
	 * MessageFormat turns each doubled quote into one single quote and puts the title in place of
	 * {0}.
	 */
	public String QUERY_FORMAT_CLOSE_SCREEN_ID = "update drug_pts_state set value = "
			+ "(select " + ID_COLUMN + " from dict_marketing_screens where title=''{0}'') "
			+ "where key=''marketing_screen_last_screen_id''";

}
