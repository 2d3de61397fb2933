package com.xiaomi.smarthome;

/** The app-state notifier CommonApplication hands out; its callers only hold it. */
public class AppStateNotifier {
}
