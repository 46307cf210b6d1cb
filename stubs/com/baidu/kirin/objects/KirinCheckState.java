// Stand-in for the Baidu update SDK (com.baidu.kirin.objects.KirinCheckState).
package com.baidu.kirin.objects;

public enum KirinCheckState {
	NEWER_VERSION_FOUND, ALREADY_UP_TO_DATE, ERROR_CHECK_VERSION
}
