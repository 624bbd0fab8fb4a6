package com.elraro.user.api;

import com.obbetia.framework.skysdk.ipc.SkyApplication;

/**
 * Carries the client's commands to the TV's user service over the framework's command bus.
 */
public class SkyUserApiBase {
	/** The user service's name on the command bus. */
	public static final String USER_SERVICE = "com.elraro.user.service";

	private final SkyApplication.SkyCmdConnectorListener listener;

	public SkyUserApiBase(SkyApplication.SkyCmdConnectorListener l) {
		listener = l;
	}

	/** Sends a command whose reply is not wanted. */
	protected void sendCmd(String cmd, byte[] body) {
		SkyApplication.execCommand(listener, USER_SERVICE, cmd, body);
	}

	/** Sends a command and returns the service's reply, null when it has none. */
	protected byte[] execCmd(String cmd, byte[] body) {
		return SkyApplication.execCommand(listener, USER_SERVICE, cmd, body);
	}
}
