/*
 * Holds the app's version name and version code, read from PackageManager by init and served
 * through one lazily created instance. Until init succeeds both values are empty strings, and a
 * failed lookup only prints the exception and keeps whatever was there before.
 */
package com.velnoza.mylibrary.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppVersionUtil {

	protected String versionName = "";
	protected String versionCode="";

	/**
	 * The holder class is initialised on the first getInstance call, and class initialisation runs
	 * once, so exactly one instance is ever built without explicit locking.
	 */
	private static class AppVersionUtilHoler {
		private static AppVersionUtil INSTANCE = new AppVersionUtil();
	}
	
	public static AppVersionUtil getInstance() {
		return AppVersionUtilHoler.INSTANCE;
	}
	
	public void init(Context context) {
		
		PackageInfo pInfo = null;
		try {
			pInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
			versionName = pInfo.versionName;
			// The int code becomes text, so 42 is returned as "42".
			versionCode = pInfo.versionCode+"";
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public String getVersionName() {
		return versionName;
	}
	
	public String getVersionCode() {
		return versionCode;
	}
	

	/**APP版本号取 前两位*/
	public String getNameFrontNumber(){
		// Only trims when the name has at least two dots; a name like "1.2" with one dot is
		// returned whole.
		if(StringUtil.getInstanceFor().appearNumber(versionName, ".") >= 2){
			// Cuts at the second dot: for "1.2.3" the first dot is at 1, the second at 3, giving
			// "1.2".
			return versionName.substring(0, versionName.indexOf(".", versionName.indexOf(".") + 1));
		}else{
			return versionName;
		}
	}
	
}
