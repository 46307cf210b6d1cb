/*
 * Holds SimpleDateFormat pattern strings and formats the current time with a pattern chosen by the
 * caller.
 */
package chinatelecom.mwallet.widget;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateFormatUtil {
	private static String TAG = "AbDateUtil";
	public static String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
	public static String DATE_FORMAT = "yyyy-MM-dd";
	public static String YEAR_MONTH_FORMAT = "yyyy-MM";
	public static String DATE_TIME_MINUTE_FORMAT = "yyyy-MM-dd HH:mm";
	public static String MONTH_DAY_FORMAT = "MM/dd";
	public static String TIME_SECOND_FORMAT = "HH:mm:ss";
	public static String TIME_MINUTE_FORMAT = "HH:mm";
	
	public static String formatCurrentTime(String fmt)
	{
		// Stays null when the pattern is rejected: SimpleDateFormat throws for a null or invalid
		// pattern, and that exception is caught below, so callers must handle a null result.
		String reTime = null;
        try
        {
		
            // A new formatter is built on each call, using the default locale and time zone.
            SimpleDateFormat formatter = new SimpleDateFormat(fmt);
            Date curDate  =new GregorianCalendar().getTime();
            reTime = formatter.format(curDate);
        }
        
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        return reTime;
	}
}
