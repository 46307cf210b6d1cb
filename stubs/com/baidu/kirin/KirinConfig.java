// Stand-in for the Baidu update SDK (com.baidu.kirin.KirinConfig): the user's choice codes only.
package com.baidu.kirin;

public class KirinConfig {
	public static final int CONFIRM_UPDATE = 1;
	public static final int LATER_UPDATE = 2;
}
