/*
 * Holds byte chunks in an insertion-ordered list and hands them back either as an exactly sized
 * block or all at once, so producers can put chunks of any length while a consumer reads
 * fixed-size frames. Every method locks the list, so put and take may run on different threads.
 * When a take uses only part of a chunk, the unread tail is put back at the head as a new array.
 */
package com.xiaomi.audioprocess;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public class ByteDataBuffer {
	/**
	 * put stores the caller's array itself, so later writes to that array change the queued data.
	 */
	final ArrayList<byte[]> dataList = new ArrayList<byte[]>();

	public void clear() {
		synchronized (dataList) {
			dataList.clear();
		}
	}

	public int length() {
		synchronized (dataList) {
			return dataList.size();
		}
	}

	public void put(byte[] data) {
		synchronized (dataList) {
			dataList.add(data);
		}
	}

	public boolean take(byte[] data) {
		synchronized (dataList) {
			if (dataList.size() == 0) {
				return false;
			}

			int totalLength = 0;
			int i = 0;
			// Finds the chunk index i where the running total first reaches data.length; e.g.
			// chunks of 4, 4 and 4 bytes with a 6-byte target stop at i=1 with a total of 8.
			for (i = 0; i < dataList.size(); i++) {
				totalLength += dataList.get(i).length;
				if (totalLength >= data.length)
					break;
			}
			// Too few queued bytes: nothing is removed and data is left untouched.
			if (totalLength < data.length)
				return false;

			int pos = 0;
			// Chunks before index i fit whole, because their sum is still below data.length.
			while (i > 0) {
				byte[] tmp = dataList.remove(0);
				System.arraycopy(tmp, 0, data, pos, tmp.length);
				pos += tmp.length;
				i--;
			}

			// left_length never exceeds last.length; in the 4, 4, 4 example it is 2, and the 2
			// unused bytes of the second chunk go back to the front as a new array.
			int left_length = data.length - pos;
			byte[] last = dataList.remove(0);
			if (last.length <= left_length) {
				System.arraycopy(last, 0, data, pos, left_length);
			} else {
				System.arraycopy(last, 0, data, pos, left_length);
				byte[] excess = new byte[last.length - left_length];
				System.arraycopy(last, left_length, excess, 0, excess.length);
				dataList.add(0, excess);
			}

			return true;
		}
	}

	public byte[] takeAll() {
		synchronized (dataList) {
			if (dataList.size() == 0) {
				return null;
			}
			if (dataList.size() == 1) {
				// A single chunk is returned as the stored array itself, without copying.
				return dataList.remove(0);
			}
			int totalLength = 0;
			for (int i = 0; i < dataList.size(); i++) {
				totalLength += dataList.get(i).length;
			}
			byte[] data = new byte[totalLength];
			int pos = 0;
			for (int i = 0; i < dataList.size(); i++) {
				System.arraycopy(dataList.get(i), 0, data, pos,
						dataList.get(i).length);
				pos += dataList.get(i).length;
			}
			dataList.clear();
			return data;
		}
	}

	public boolean take(ByteBuffer data) {
		((Buffer) data).clear();
		synchronized (dataList) {
			if (dataList.size() == 0)
				return false;

			int totalLength = 0;
			int i = 0;
			for (i = 0; i < dataList.size(); i++) {
				totalLength += dataList.get(i).length;
				if (totalLength >= data.remaining())
					break;
			}
			if (totalLength < data.remaining())
				return false;

			while (i > 0) {
				data.put(dataList.remove(0));
				i--;
			}

			int left_length = data.remaining();
			byte[] last = dataList.remove(0);

			data.put(last, 0, left_length);

			if (last.length > left_length) {
				byte[] excess = new byte[last.length - left_length];
				System.arraycopy(last, left_length, excess, 0, excess.length);
				dataList.add(0, excess);
			}

		}
		((Buffer) data).rewind();
		return true;
	}

}
