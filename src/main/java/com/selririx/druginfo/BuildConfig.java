package com.selririx.druginfo;

public final class BuildConfig {
	public final static boolean	DEBUG	= true;
}
