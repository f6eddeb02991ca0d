package com.utils;

import android.content.Context;

import com.dorvero.meet.AppMain;

/*
 * Define class LocalStoreKeeper.
 *	
 * Remark:
 * The class is responsible for storing the system settings locally.
 */
public class LocalStoreKeeper 
{
	// Define constant PREFERENCES_NAME to store local storage information.
	private static final String PREFERENCES_NAME = "com_dorvero_meet_local_store";
	
	/**
	 * Clear function.
	 * Clears all cache data stored locally.
	 * @param context the data context.
	 */
	public static void clear(Context context)
	{	
		// A null context is ignored. Unlike saveInfo and getInfo, which always use
		// AppMain.applicationContext, this method uses the caller's context. All three use
		// PREFERENCES_NAME, so this clears the same store those methods write and read.
		if(null != context)
		{
			// Initial the SettingHelper.
			SettingHelper mHelper = new SettingHelper(context, PREFERENCES_NAME);
			// Clear all cache data.
			mHelper.clearPreference(context);
		}
	}
    
	/**
	 * Save function.
	 * Saves the cache data local storage.
	 * @param key the key of the cache data. 
	 * @param strValue the value of the cache data.
	 */
	public static void saveInfo(String key, String strValue)
	{			
		// Obtain the application context.
		Context context = AppMain.applicationContext;
		// Initial the SettingHelper.
		SettingHelper mHelper = new SettingHelper(context, PREFERENCES_NAME);
		// String information is stored in the local cache data.
		mHelper.putStringPreference(key, strValue);
	}
	
	/**
	 * GetInfo function.
	 * Gets from the cache data local storage String information. 
	 * @param key the key of the cache data.
	 * @param defaultValue default value of information.
	 * @return String information of local storage.
	 */
	public static String getInfo(String key, String defaultValue)
    {		
		// Obtain the application context.
        Context context = AppMain.applicationContext;
        // Initial the SettingHelper.
        SettingHelper mHelper = new SettingHelper(context, PREFERENCES_NAME);
        // Returns the String information of cache data local storage.
        return mHelper.getStringPreference(key, defaultValue);
    }
}
