/*
 * Pairs an icon resource id with a function name for FunctionAppAdapter.
 */
package com.app.locker.slidingmenu;

 class FunctionList {

	int icon;
	String funName;
	FunctionList(int icon, String funName) {
		this.icon = icon;
		this.funName = funName;

	}

}
