/*
 * Status values for statistics records; STATUS_INVALID marks an argument as not supplied.
 */
package chinatelecom.mwallet.proxy;

/**
 * 统计使用的状态值
 */
public class StatusCodes {
	public static int STATUS_OK = 0;

	public static int STATUS_OTHER = 2;

	public static int STATUS_INVALID = -1;

}
