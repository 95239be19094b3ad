/*
 * Shared constants for the screen XML parser: element names, attribute and value strings, default
 * styling and screen type codes. Interface fields are implicitly public, static and final. Parser
 * turns SCREEN_TYPES, DATASET_TYPES, VIEW_TYPES, COMMAND_TYPES, SWITCH, CASE and SQL_DATASET into
 * keys of its handler map. Each of those strings must equal an element's local name for that
 * element to be handled.
 */
package com.selririx.mvf.parser;

import android.graphics.Color;
import android.graphics.Typeface;

/**
 *
 * @file Constants.java
 *
 * @brief The Interface consist of different constants
 *
 */
public interface Constants {
	/**
	 * True has two spellings here, "Y" and "1", but only "1" has a matching false value, "0".
	 */
	public static final String XML_BOOLEAN_SYMBOL_TRUE = "Y";
	public static final String XML_BOOLEAN_VALUE_TRUE = "1";
	public static final String XML_BOOLEAN_VALUE_FALSE = "0";
	/**
	 * Holds the same value as XML_BOOLEAN_VALUE_FALSE but is a separate constant, so changing one
	 * leaves the other as "0".
	 */
	public static final String ZERRO_CONSTANT = "0";
	/**
	 * Unlike the values above, these strings include their own single quotes, so "'1'" is three
	 * characters long.
	 */
	public static final String STRING_ONE = "'1'";
	public static final String STRING_ZERO = "'0'";
	public static final int BOOLEAN_VALUE_FALSE = 0;
	/**
	 * The int codes run 0, 1 and 2. SCREEN_TYPES lists four names, and no code here is given to
	 * dynamicScreen.
	 */
	public static final int SIMPLE_SCREEN_TYPE = 0;
	public static final int TAB_SCREEN_TYPE = 1;
	public static final int SPLIT_SCREEN_TYPE = 2;
	/**
	 * Color.WHITE is Android's opaque white packed into an int. Typeface.BOLD is a style flag, not
	 * a Typeface object.
	 */
	public static final int DEFAULT_TEXT_COLOR = Color.WHITE; 
	public static final int DEFAULT_TEXT_SIZE = 20;
	public static final int DEFAULT_TEXT_TYPE = Typeface.BOLD;
	public static final int LEFT_ITEM_PADDING_TOP = 10;
	public static final int LEFT_ITEM_DISPLAY_DIVIDER = 50;
	
	/**
	 * This is a URI scheme prefix. PHONE_NUMBER below holds the matching "tel:" prefix.
	 */
	public static final String MAIL_TO_HOST="mailto:";
	
	/**
	 * Kept as text with a percent sign, so it must be parsed before it can be used as a number.
	 */
	public static final String DEFAULT_LAYOUT_WIDTH = "70%";
	
	public static final String EMPTY_STRING = "";

	/**
	 * Parser maps all four names to one shared screen handler. The entries are literals, so
	 * editing SCREEN_ELEMENT or the other screen constants below does not change this list.
	 */
	public static final String[] SCREEN_TYPES = { 
		"screen", "tabBarScreen", "splitScreen", "dynamicScreen"
	};
	

	public static final String SCREEN_ELEMENT = "screen";	
	public static final String FILE_NAME = "fileNameAttr";
	public static final String GENERAL_UNIQUE_FIELD = "title";
	public static final String TAB_SCREEN_ELEMENT = "tabBarScreen";
	public static final String SPLIT_SCREEN_ELEMENT = "splitScreen";
	public static final String DYNAMIC_SCREEN_ELEMENT = "dynamicScreen";

	/**
	 * Empty, so Parser's loop over it registers nothing. sqlDataSet elements reach their handler
	 * only through SQL_DATASET.
	 */
	public static final String[] DATASET_TYPES = { 			
	};


	public static final String SQL_DATASET = "sqlDataSet";

	/**
	 * Parser routes every name here to one shared view handler. The entries are literals, so a new
	 * view needs its name added here, not only as a constant below. A name also placed in
	 * COMMAND_TYPES would go to the command handler, because commands are registered after views.
	 */
	public static final String[] VIEW_TYPES = { 
		"table", "header", "sectionSequence", "cellSequence", "cell", "label", "button", "view", "activityIndicator", "image",
		"webView", "textField", "textView", "flowLayout", "searchBar", "section", "segmentedControl", "segment", "switchView",
		"tabSequence", "tab", "navigationBar", "leftItem", "rightItem", "titleView", "toolbar", "customItem", "itemWithTitle", 
		"systemItem", "boxLayout", "htmlContent", "fishboneLayout", "scopeBar", "scopeBarItem", "defaultChildScreenSequence",
		"childScreen", "indexView", "footer", "calendar", "radioGroup", "radioItem", "datePicker" , "backButton"
	};

	/**
	 * Each of these is a named copy of a single VIEW_TYPES entry. Its value must match the literal
	 * in that array to refer to a handled element.
	 */
	public static final String TABLE_VIEW = "table";
	public static final String HEADER_VIEW = "header";
	public static final String CELL_SEQIENCE_VIEW = "cellSequence";
	public static final String SECTION_SEQIENCE_VIEW = "sectionSequence";
	public static final String CELL_VIEW = "cell";
	public static final String LABEL_VIEW = "label";
	public static final String BUTTON_VIEW = "button";
	public static final String VIEW_VIEW = "view";	
	public static final String ACTIVITY_INDICATOR_VIEW = "activityIndicator";
	public static final String IMAGE_VIEW = "image";
	public static final String WEB_VIEW = "webView";
	public static final String TEXT_FIELD_VIEW = "textField";
	public static final String TEXTVIEW_VIEW = "textView";
	public static final String FLOW_LAYOUT_VIEW = "flowLayout";
	public static final String SEARCH_BAR_VIEW = "searchBar";	
	public static final String SYSTEM_ITEM_VIEW = "systemItem";	
	public static final String SECTION_VIEW = "section";
	public static final String SEGMEN_CONTROL_VIEW = "segmentedControl";
	public static final String SEGMENT_VIEW = "segment";
	public static final String INDEXVIEW_VIEW = "indexView";
	public static final String SWITCH_VIEW = "switchView";

	/**
	 * This name is not in VIEW_TYPES, so Parser registers no handler for an element with this
	 * name.
	 */
	public static final String THE_TAB_BAR_BUTTONS = "theTabBarButtons";
	public static final String TAB_SEQUENCE_VIEW = "tabSequence";
	public static final String TAB_VIEW = "tab";

	/**
	 * COMMAND_TYPES below is built from these constants, so changing a value here also changes the
	 * name Parser registers for it.
	 */
	public static final String ON_CLICK_COMMAND = "onClick";
	public static final String ON_WILL_APPEAR_COMMAND = "onWillAppear";
	public static final String ON_DID_APPEAR_COMMAND = "onDidAppear";
	public static final String ON_CANCEL_COMMAND = "onCancel";
	public static final String ON_HOLD_COMMAND = "onHold";
	public static final String ON_INDEX_CHANGED_COMMAND = "onIndexChanged";
	public static final String ON_DATE_CHANGED_COMMAND = "onDateChanged";
	public static final String PUSH_SCREEN_COMMAND = "pushScreen";
	public static final String POP_SCREEN_COMMAND = "popScreen";	
	public static final String SHOW_ALERT_COMMAND = "showAlertView";
	public static final String UPDATE_SCREEN_COMMAND = "updateScreen";
	public static final String UPDATE_SPLIT_CHILD_COMMAND = "updateSplitChildScreen";
	public static final String UPDATE_DATA_OBJECT_COMMAND = "updateDataObject";
	public static final String EXECUTE_JAVA_SCRIPT_COMMAND = "executeJavaScript";
	public static final String SET_SPLIT_CHILD_COMMAND = "setSplitChildScreen";
	public static final String QUERY_COMMAND = "query";
	public static final String OPEN_URL_SCREEN_COMMAND = "openURL";
	public static final String REQUEST_COMMAND = "request";
	public static final String HIDE_KEYBOARD_COMMAND = "hideKeyboard";
	public static final String ON_TEXT_CHANGED_COMMAND = "onTextChanged";
	public static final String SQL_FILTER_COMMAND = "diFilter";
	public static final String EXECUTE_SQL_COMMAND = "executeSQL";
	public static final String DISHOW_MAIL_SCREEN_COMMAND = "diShowMailScreen";
	public static final String MAIL_TO_REQUEST_COMMAND = "mailtoRequest";
	public static final String SCROLL_TO_ROW_COMMAND = "scrollToRow";
	public static final String SET_DATASET_VALUE_COMMAND = "setDataSetValue";
	public static final String ON_SHOULD_REPLASE_STRING_COMMAND = "onShouldReplaceString";
	public static final String SOURCE_COMMAND = "source";	
	public static final String ON_ERROR_COMMAND = "onError";
	public static final String EXECUTE_IN_SPLIT_CHILD_COMMAND = "executeInSplitChildScreen";
	public static final String SHOW_KEYBOARD_COMMAND = "showKeyboard";
	public static final String REPLACE_LAST_SCREEN_COMMAND = "replaceLastScreen";
	public static final String ON_DID_LOAD_COMMAND = "onDidLoad";
	public static final String ON_DID_FAIL_COMMAND = "onDidFail";

	/**
	 * Lists each of the 34 command constants above exactly once. Parser gives all of them one
	 * shared command handler; a constant left out of this array would never be handled as an
	 * element.
	 */
	public static final String[] COMMAND_TYPES = { 
		ON_CLICK_COMMAND, ON_WILL_APPEAR_COMMAND, PUSH_SCREEN_COMMAND, POP_SCREEN_COMMAND, SHOW_ALERT_COMMAND, UPDATE_SCREEN_COMMAND, 
		OPEN_URL_SCREEN_COMMAND, REQUEST_COMMAND, ON_DID_APPEAR_COMMAND, ON_TEXT_CHANGED_COMMAND, ON_CANCEL_COMMAND, ON_INDEX_CHANGED_COMMAND, 
		SQL_FILTER_COMMAND, ON_HOLD_COMMAND, DISHOW_MAIL_SCREEN_COMMAND, MAIL_TO_REQUEST_COMMAND, SCROLL_TO_ROW_COMMAND, UPDATE_SPLIT_CHILD_COMMAND, 
		SET_SPLIT_CHILD_COMMAND, UPDATE_DATA_OBJECT_COMMAND, HIDE_KEYBOARD_COMMAND, SET_DATASET_VALUE_COMMAND, EXECUTE_IN_SPLIT_CHILD_COMMAND,
		ON_SHOULD_REPLASE_STRING_COMMAND, ON_DATE_CHANGED_COMMAND, EXECUTE_SQL_COMMAND, QUERY_COMMAND, ON_ERROR_COMMAND, SOURCE_COMMAND, SHOW_KEYBOARD_COMMAND,
		REPLACE_LAST_SCREEN_COMMAND, ON_DID_LOAD_COMMAND, EXECUTE_JAVA_SCRIPT_COMMAND, ON_DID_FAIL_COMMAND
	};

	/**
	 * CHILD_SCREEN_SEQ_VIEW and CHILD_SCREEN_VIEW match VIEW_TYPES entries. INDEX_SCREEN is a file
	 * name, not an element name.
	 */
	public final static String CHILD_SCREEN_SEQ_VIEW = "defaultChildScreenSequence";
	public final static String CHILD_SCREEN_VIEW = "childScreen";
	public final static String INDEX_SCREEN = "index.mvxml";

	/**
	 * These are more copies of VIEW_TYPES entries and must stay equal to them.
	 */
	public static final String NAVIGATION_BAR_VIEW = "navigationBar";
	public static final String LEFT_ITEM_VIEW = "leftItem";
	public static final String RIGHT_ITEM_VIEW = "rightItem";
	public static final String TITLE_ITEM_VIEW = "titleView";
	public static final String TOOLBAR_VIEW = "toolbar";
	public static final String CUSTOM_ITEM_VIEW = "customItem";
	public static final String ITEM_WITH_TITLE_VIEW = "itemWithTitle";
	public static final String SYSTEM_BOX_LAYOUT_VIEW = "boxLayout";	
	public static final String HTML_CONTENT_VIEW ="htmlContent";
	public static final String FOOTER_VIEW = "footer";	
	public static final String FISHBONE_LAYOUT_VIEW = "fishboneLayout";
	
	/**
	 * These appear in no handler array, so Parser never dispatches on them as element names.
	 */
	public static final String ERROR_CODE = "errorCode";
	public static final String ERROR_MSG = "errorMessage";
	
	public static final String PHONE_NUMBER = "tel:";
	
	/*flexible options*/
	public static final String FLEXIBLE_WIDTH = "flexibleWidth";
	/**
	 * None of the flexible option strings is in a handler array, so Parser dispatches no element
	 * with these names.
	 */
	public static final String FLEXIBLE_HEIGHT = "flexibleHeight";
	public static final String FLEXIBLE_TOP_MARGIN = "flexibleTopMargin";
	public static final String FLEXIBLE_LEFT_MARGIN = "flexibleLeftMargin";
	public static final String FLEXIBLE_BOTTOM_MARGIN = "flexibleBottomMargin";
	public static final String FLEXIBLE_RIGHT_MARGIN = "flexibleRightMargin";
	
	/**
	 * scopeBar, scopeBarItem, backButton, radioGroup, radioItem, datePicker and calendar all
	 * appear in VIEW_TYPES, so they go to the view handler.
	 */
	public static final String SCOPE_BAR_VIEW = "scopeBar";
	public static final String SCOPE_BAR_ITEM_VIEW = "scopeBarItem";
	
	public static final String BACK_BUTTON = "backButton";
	
	public final static String IS_SCREEN_AFTER_TABBAR = "isFirstTabBar";
	
	public static final String RADIO_GROUP = "radioGroup";
	public static final String RADIO_ITEM = "radioItem";
	
	public static final String DATE_PICKER_VIEW = "datePicker";
	
	public static final String CALENDAR = "calendar";
	
	/**
	 * "switch" has its own handler in Parser and is distinct from the "switchView" view element.
	 */
	public static final String SWITCH = "switch";
	
	/**
	 * Parser registers this with its own handler, separate from the one for SWITCH.
	 */
	public static final String CASE = "case";
}
