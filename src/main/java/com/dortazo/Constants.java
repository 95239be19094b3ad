package com.dortazo;

public class Constants {

	// UserInfo keys, in the order of the values the wrappers join: build info, firmware, device type
	public static final String[] ADDITIONA_INFO_PARAMS = { "BuildInfo", "Firmware", "DeviceType" };
}
