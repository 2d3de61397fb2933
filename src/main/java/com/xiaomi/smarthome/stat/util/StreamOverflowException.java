/*
 * A checked IOException subtype that only passes its message to the superclass.
 */
package com.xiaomi.smarthome.stat.util;

import java.io.IOException;

public class StreamOverflowException extends IOException {

	public StreamOverflowException(String message) {
		super(message);
	}
	
}
