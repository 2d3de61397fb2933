/*
 * Keeps process-wide, lazily created helpers: a main-thread Handler, a Handler bound to one
 * background thread, and one AppStateNotifier, each built on first request and reused afterwards.
 */
package com.xiaomi.smarthome.application;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.smarthome.AppStateNotifier;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.tv.core.utils.MessageHandlerThread;

public class CommonApplication {
	private static Handler sGlobalHandler;
	private static MessageHandlerThread sGlobalWorkerThread;
	private static Handler sGlobalWorkerHandler;
	private static AppStateNotifier sNotifier;
	
	public static Context getAppContext() {
		return SmartHomeClient.getAppContext();
	}

	/**
	 * synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized Handler getGlobalHandler() {
		if (sGlobalHandler == null) {
			sGlobalHandler = new Handler(Looper.getMainLooper());
		}
		return sGlobalHandler;
	}

	public static synchronized Handler getGlobalWorkerHandler() {
		// The thread is started before its looper is read, and the worker handler is created only
		// together with it.
		if (sGlobalWorkerThread == null) {
			sGlobalWorkerThread = new MessageHandlerThread("GlobalWorker");
			sGlobalWorkerThread.start();
			sGlobalWorkerHandler = new Handler(sGlobalWorkerThread.getLooper());
		}
		return sGlobalWorkerHandler;
	}
	
	public static synchronized AppStateNotifier getStateNotifier(){
		if ( sNotifier == null ) {
			sNotifier = new AppStateNotifier();
		}
		return sNotifier;
	}
}
