package com.obbetia.framework.skysdk.ipc;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.elraro.user.api.SkyUserApiBase;
import com.elraro.user.service.UserService;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the maker's framework SDK (not served by any registry): the application class,
 * and the command bus that carries a caller's commands to a service by its name and brings the
 * reply back. Here the bus is in-process, and the TV's user service stand-in is registered on it
 * when the application starts.
 */
public class SkyApplication extends Application {

	/** A party on the command bus: a caller is told when its connection is up, a service handles commands. */
	public interface SkyCmdConnectorListener {
		void onCmdConnectorInit();

		byte[] onHandler(String fromtarget, String cmd, byte[] body);
	}

	public static final long CONNECT_MILLIS = 50;
	private static final Map<String, SkyCmdConnectorListener> services = new HashMap<String, SkyCmdConnectorListener>();

	@Override
	public void onCreate() {
		super.onCreate();
		SkyContext.context = this;
		services.put(SkyUserApiBase.USER_SERVICE, new UserService());
	}

	/**
	 * Connects a caller: its onCmdConnectorInit runs on the main thread once the bus is up, which
	 * takes a binding's round trip (CONNECT_MILLIS), so a screen is on the window by then.
	 */
	public static void connect(final SkyCmdConnectorListener caller) {
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				caller.onCmdConnectorInit();
			}
		}, CONNECT_MILLIS);
	}

	/** Hands cmd to the named service and returns its reply; null when no such service is up. */
	public static byte[] execCommand(SkyCmdConnectorListener caller, String target, String cmd, byte[] body) {
		SkyCmdConnectorListener service = services.get(target);
		return service == null ? null : service.onHandler(caller.getClass().getName(), cmd, body);
	}
}
