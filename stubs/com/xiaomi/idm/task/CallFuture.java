/*
 * Stand-in for the IDM (device-connection) SDK's future of one remote call. It is a plain
 * CompletableFuture that IDMClient completes with the parsed response or the failure.
 */
package com.xiaomi.idm.task;

import java8.util.concurrent.CompletableFuture;

public class CallFuture<T> extends CompletableFuture<T> {
}
