package chinatelecom.mwallet.config;

/**
 * Constants for Application
 */
public class AppConstants {
	/**
	 * These fields are not final, so any code can reassign them.
	 */
	public static int defaultState = 0;
	//key for help mode
	public static String helpModeKey = "helpMode";
	
	public static int errorCodeBase = 10001;
}
