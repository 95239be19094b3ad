/*
 * Shared keys and SQL strings: version keys for template constants, table names paired with their
 * index queries, and statements that replace the stored device platform row.
 */
package com.selririx.druginfo;

public interface Constants {

	/**
	 * Keys under which DrugInfoApplication stores version values for templates.
	 */
	String	APP_VERSION					= "DI_APP_VERSION";
	String	BUILD_VERSION				= "DI_BUILD_VERSION";

	String	CLASS_TABLE_NAME			= "classes";
	String	CLASS_TABLE_QUERY			= "SELECT class_id, title FROM v_drug_class_idx";

	String	DRUGS_TABLE_NAME			= "drugs";

	String	DRUGS_TABLE_QUERY			= "SELECT drug_id, title, name FROM v_drug_idx ";

	/**
	 * delete device platform
	 */
	String	DELETE_DEVICE_PLATFORM_QUERY	= "delete from  drug_pts_state where key = 'current_device_platform';";
	/**
	 * add device platform
	 */
	String	DEVICE_PLATFORM_QUERY			= "INSERT INTO drug_pts_state(key, value, title) values ('current_device_platform',  'android', null)";

	String	EXPIRATION_DATE				= "SELECT padlockDate FROM drug_about";
}
