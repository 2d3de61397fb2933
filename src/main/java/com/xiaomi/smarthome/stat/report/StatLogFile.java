/*
 * Appends statistic lines to log files on a background task and reads them back in batches.
 * appendStatEx puts each line in a queue kept per file path and schedules a task that drains that
 * queue into the file while holding the queue's lock. Lines from a failed write go to a shared,
 * bounded lost list that getLostStats hands out and empties. Instances ask a StatLogVisitor for
 * the file path, the saved read position and the batch size, and readStats moves that position
 * forward.
 */
package com.xiaomi.smarthome.stat.report;

import android.content.Context;

import com.xiaomi.smarthome.core.server.internal.plugin.util.FileUtils;
import com.xiaomi.smarthome.stat.util.AsyncThreadTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class StatLogFile {
	/**
	 * One queue per file path, shared across all instances and calls.
	 */
	private static final Map<String, ConcurrentLinkedQueue<String>> queueMap = new ConcurrentHashMap();
	/**
	 * Upper bound used when trimming lostStats.
	 */
	private static final ConcurrentLinkedQueue<String> lostStats = new ConcurrentLinkedQueue();
	private static int MAX_COUNT_LOST_STATS = 100;
	private int index = 0;
	private StatLogVisitor info;

	StatLogFile(StatLogVisitor si, int i) {
		info = si;
		index = i;
	}

	static public boolean appendStatEx(Context context, final String filePath,
			String stat) {
		// The line is queued before the task is scheduled, so an earlier task may already have
		// written it and this run then finds the queue empty.
		final ConcurrentLinkedQueue<String> queue = getQueueOfFile(filePath);
		queue.offer(stat);

		AsyncThreadTask.execute(new Runnable() {

			@Override
			public void run() {
				if (queue.isEmpty()) {
					return;
				}

				// Locking the queue keeps runs for the same file from writing at once; the
				// emptiness check is repeated after the lock is taken.
				synchronized (queue) {
					if (queue.isEmpty()) {
						return;
					}

					File file = new File(filePath);
					// Holds the lines taken in this run so they can go to lostStats if the write
					// fails.
					LinkedList<String> tmp = new LinkedList();
					FileWriter fw = null;

					try {
						if (!file.exists()) {
							file.createNewFile();
						}
						fw = new FileWriter(file, true);
						while (!queue.isEmpty()) {
							String stat = queue.poll();
							if (stat != null) {
								tmp.offer(stat);
								fw.append(stat);
								fw.append('\n');
							}
						}
						fw.flush();
					} catch (Exception e) {
						e.printStackTrace();

						// Drops oldest lost lines to make room: 95 lost and 10 new give 105, so 5
						// are dropped and the list ends at 100. The loop stops once lostStats is
						// empty, so a batch larger than the limit is kept whole.
						int lostCount = lostStats.size() + tmp.size();
						while (lostCount > MAX_COUNT_LOST_STATS && !lostStats.isEmpty()) {
							lostCount--;
							lostStats.poll();
						}

						lostStats.addAll(tmp);
						StatLogUploader.LOG("STAT-ERR-FILE", e.getMessage());
					} finally {
						if (fw != null) {
							try {
								fw.close();
							} catch (Exception e) {
							}
						}
					}

				}
			}
		});

		// Returns true whatever the background write does.
		return true;
	}

	/**
	 * Returns null when nothing was lost; otherwise moves every lost line into a new list and
	 * empties lostStats.
	 */
	static public LinkedList<String> getLostStats() {
		if (lostStats.isEmpty()) {
			return null;
		}

		LinkedList<String> stats = new LinkedList();
		while (!lostStats.isEmpty()) {
			String stat = lostStats.poll();
			if (stat != null) {
				stats.add(stat);
			}
		}

		return stats;
	}

	static private ConcurrentLinkedQueue<String> getQueueOfFile(String filePath) {
		ConcurrentLinkedQueue<String> queue = queueMap.get(filePath);
		if (queue == null) {
			queue = new ConcurrentLinkedQueue();
			queueMap.put(filePath, queue);
		}
		return queue;
	}

	/**
	 * Reads from the saved position and turns each newline into a comma until the newline ending
	 * the maxCount-th line, then saves the offset just past it. Example: maxCount 2 on "a\nb\nc\n"
	 * from 0 returns "a,b" and stores 4.
	 */
	public String readStats() {
		int pos = this.info.getReadingPosition(this.index);
		if (pos < 0) {
			return null;
		}

		File file = new File(this.info.getFilePath(this.index, true));
		if (!file.canRead()) {
			return null;
		}

		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
			if (pos > 0) {
				fis.skip(pos);
			}

			byte[] buf = new byte[1024];
			int n = -1;

			int maxCount = this.info.getMaxCountForUpload();
			ByteArrayOutputStream sb = new ByteArrayOutputStream();

			while ((n = fis.read(buf)) > 0) {
				for (int index = 0; index < n; index++) {
					if (buf[index] == 10) {
						// index is relative to the current chunk, and pos has already been moved
						// past earlier chunks, so pos + index + 1 is the file offset after this
						// newline.
						if (maxCount == 1) {
							this.info.setReadingPosition(this.index, pos + index + 1);
							sb.write(buf, 0, index);
							return sb.toString();
						}

						maxCount--;
						buf[index] = 44;
					}
				}

				pos += n;
				sb.write(buf, 0, n);
			}

			// Every newline read is now a comma, so the last character dropped below is normally
			// the comma left by the final line's newline.
			this.info.setReadingPosition(this.index, StatLogVisitor.READ_OVER);
			// At end of file the position becomes -1 and the trailing newline is dropped. An empty
			// remainder makes substring throw, which yields null.
			String s = sb.toString();
			return s.substring(0, -1 + s.length()).replace('\t', '0');
		} catch (Exception e) {
			return null;
		} finally {
			FileUtils.closeQuietly(fis);
		}
	}

	/**
	 * Writes to the path the visitor gives for false, while readStats reads the path it gives for
	 * true.
	 */
	public synchronized boolean appendStatEx(Context context, String stat) {
		return appendStatEx(context, this.info.getFilePath(this.index, false),
				stat);
	}

}
