/*
 * Reads and writes single values in a named SharedPreferences file through one shared instance.
 * Each method opens the file named by path in private mode and keeps it in the prefs field. It
 * then either reads with a fixed default or writes with a synchronous commit and returns whether
 * that commit succeeded.
 */
package chinatelecom.mwallet.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {
	
	/**
	 * Reassigned by every call, so it holds only the most recently opened file; no method relies
	 * on an earlier call having set it.
	 */
	private SharedPreferences prefs;
	
	private static PreferenceStore instance = new PreferenceStore();
	
	public static PreferenceStore getInstance(){
		return instance;
	}
	
	public String getString(Context context, String path, String key){
		prefs = context.getSharedPreferences(path, Context.MODE_PRIVATE);
		return prefs.getString(key, "");
	}
	
	public boolean putInt(Context context, String path, String key, int value) {
		prefs = context.getSharedPreferences(path, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(key, value);
		return editor.commit();
	}
	
	public boolean putString(Context context, String path, String key, String value) {
		prefs = context.getSharedPreferences(path, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		return editor.commit();
	}
	
	public boolean putBoolean(Context context, String path, String key, boolean value) {
		prefs = context.getSharedPreferences(path, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, value);
		return editor.commit();
	}
	
	public boolean getBoolean(Context context, String path, String key){
		prefs = context.getSharedPreferences(path, Context.MODE_PRIVATE);
		boolean value = prefs.getBoolean(key, false);
		return value;
	}
	
	public boolean saveBoolean(Context context, String path, String key, boolean value){
		prefs = context.getSharedPreferences(path, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, value);
		return editor.commit();
	}
	
	public int getInt(Context context, String path, String key){
		prefs = context.getSharedPreferences(path, Context.MODE_PRIVATE);
		// A missing key yields -1, which looks the same as a stored -1.
		return prefs.getInt(key, -1);
	}
	
	public boolean getBooleanSafe(Context context, String path, String key){
		prefs = context.getSharedPreferences(path, Context.MODE_PRIVATE);
		// Yields true only when getSharedPreferences returns null; otherwise the stored value, or
		// false if the key is missing.
		return prefs == null ? true : prefs.getBoolean(key, false); 
	}

}
