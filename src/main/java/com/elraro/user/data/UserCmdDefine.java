package com.elraro.user.data;

/**
 * Commands of the user service that are named by enum rather than by a string literal.
 */
public class UserCmdDefine {

	public enum ThirdAccountCmd {
		THIRD_ACCOUNT_LOGIN
	}
}
