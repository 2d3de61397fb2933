/*
 * Keeps one day's statistics logs as two slots, 0 and 1, each with a write file "w<i>.log" and a
 * read file "r<i>.log" in the directory "<path>d<day>/", plus a read position per slot stored in
 * SharedPreferences under "read_<day>_<i>". The constructor reconciles the stored positions with
 * the files on disk. pushStat then appends to slot 1 through its StatLogFile. getReadableFile
 * picks a slot to read, turning a write file into the read file when needed.
 * setReadingStatsUploaded deletes a read file once its position is READ_OVER and saves the
 * position.
 */
package com.xiaomi.smarthome.stat.report;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

public class StatLogVisitor {
    /**
     * Any position of zero or more is an offset into a read file; READ_OVER (-1) and IS_EMPTY (-2)
     * are both negative, so "position < 0" means nothing is being read.
     */
    public static final int READABLE = 0;
    /**
     * READ_FILE and WRITE_FILE index the columns of file_status; getReadableFile also uses
     * WRITE_FILE (1) as the first slot index it checks.
     */
    private static final int WRITE_FILE = 1;
    private static final int READ_FILE = 0;
    public static final int READ_OVER = -1;

    public static final int IS_EMPTY = -2;
    public static final int TEMP = 0;
    public static final int WORK = 1;
    public int maxStatsForUpload = 100;
    public final String key;
    public SharedPreferences sharedPreferences;
    public final String path;

    private int day;
    private StatLogFile[] logFiles = new StatLogFile[]{null, null};
    private static AtomicInteger atomicInteger;

    private int[] readingPosition = {IS_EMPTY, IS_EMPTY};


    private static final String getLogFileDir(String path, int day) {
        String dir = path + "d" + day + "/";
        StatLogCache.makeFileDirectories(dir);
        return dir;
    }


    /**
     * For path "p/" and name 3 this gives "p/d3/w0.log", the same file as slot 0's write file for
     * day 3.
     */
    public static final String getTempFile(String path, int name) {
        return getLogFileDir(path, name) + "w0.log";
    }

    private static int getNextInteger() {
        if (atomicInteger == null)
            atomicInteger = new AtomicInteger(0);

        Integer integer = atomicInteger.getAndIncrement();
        // wrap around well before the int range runs out
        if(integer > 0x7fff8000){
            atomicInteger.set(0);
        }
        return integer;
    }

    public StatLogVisitor(SharedPreferences sharedPreferences, String path, int day) {
        this.day = day;
        key = "read_" + day + "_";
        this.sharedPreferences = sharedPreferences;
        this.path = getLogFileDir(path, day);
        SharedPreferences.Editor edit = null;
        // For each slot, a stored position with no data is reset to IS_EMPTY, and data with a
        // negative position is reset to 0. Changes are gathered in one editor and applied once
        // after the loop.
        for (int j = 0; j < readingPosition.length; j++) {
            readingPosition[j] = sharedPreferences.getInt(key + j, IS_EMPTY);
            File readHandle = new File(getFilePath(j, true));
            File writeHandle = new File(getFilePath(j, false));
            long readFileLength = readHandle.exists() ? readHandle.length() : 0;
            file_status[j][READ_FILE] = readFileLength > 0;
            long writeFileLength = writeHandle.exists() ? writeHandle.length() : 0;
            file_status[j][WRITE_FILE] = writeFileLength > 0;
            if (readingPosition[j] != IS_EMPTY && readFileLength + writeFileLength < 1) {
                readingPosition[j] = IS_EMPTY;
                if (edit == null) {
                    edit = sharedPreferences.edit();
                }
                edit.putInt(key + j, IS_EMPTY);
            }
            if (readFileLength + writeFileLength > 0) {
                if (readingPosition[j] < 0) {
                    readingPosition[j] = 0;
                    if (edit == null) {
                        edit = sharedPreferences.edit();
                    }
                    edit.putInt(key + j, 0);
                    // There is data but the read file is empty, so any pending write file becomes
                    // the read file, to be read from position 0.
                    if (readFileLength < 1) {
                        try {
                            if (readHandle.exists())
                                readHandle.delete();
                            if (writeFileLength > 0) {
                                writeHandle.renameTo(readHandle);
                            }
                            file_status[j][READ_FILE] = true;
                            file_status[j][WRITE_FILE] = false;
                        } catch (Exception ex) {
                        }
                    }
                }
            }
            // Slot 0's StatLogFile is stored only after this slot's position has been settled.
            logFiles[j] = new StatLogFile(this, j);

        }
        if (edit != null)
            edit.apply();
    }

    /**
     * Instance field initializers run before the constructor body, so this array exists when the
     * constructor fills it even though it is declared later.
     */
    private boolean[][] file_status = {{false, false},
            {false, false}};

    /**
     * Only the stored positions are removed; the log files stay on disk.
     */
    public void delete() {
        sharedPreferences.edit().remove(key + "0").remove(key + "1").apply();
    }

    public int getMaxCountForUpload() {
        return maxStatsForUpload;
    }


    /**
     * The first pass returns slot 1 before slot 0 if either already has a position. The second
     * pass checks the files. A non-empty read file starts at 0, an empty one is deleted, and a
     * non-empty write file is renamed to the read file. It returns -1 when neither slot has data.
     */
    public synchronized int getReadableFile() {
        int i = WRITE_FILE;
        while (i >= 0) {
            if (readingPosition[i] >= 0)
                return i;
            i--;
        }
        i = WRITE_FILE;
        while (i >= 0) {
            File file = new File(getFilePath(i, true));
            if (file.exists()) {
                if (file.length() > 0) {
                    readingPosition[i] = 0;
                    return i;
                }
                file.delete();
                file_status[i][READ_FILE] = false;
            }
            file = new File(getFilePath(i, false));
            if (file.exists() && file.length() > 0) {
                file.renameTo(new File(getFilePath(i, true)));
                readingPosition[i] = 0;
                file_status[i][READ_FILE] = true;
                file_status[i][WRITE_FILE] = false;
                return i;
            }
            i--;
        }
        return -1;
    }


    synchronized int getReadingPosition(int i) {
        return readingPosition[i];
    }

    String getFilePath(int i, boolean read) {
        return path + (read ? "r" : "w") + i + ".log";
    }


    public boolean isEmpty() {
        return !(file_status[0][READ_FILE] || file_status[0][WRITE_FILE] || file_status[1][READ_FILE] || file_status[1][WRITE_FILE]);
    }

    public boolean pushStat(Context context, String stat) {
        logFiles[1].appendStatEx(context, stat);
        synchronized (this) {
            file_status[1][WRITE_FILE] = true;
        }
        return true;
    }

    public String readStats(int which) {
        return logFiles[which].readStats();
    }


    /**
     * Calls made before slot 0's StatLogFile is stored in the constructor are ignored.
     */
    synchronized void setReadingPosition(int i, int position) {
        if (logFiles[0] == null)
            return;
        readingPosition[i] = position;
    }


    /**
     * Only a slot at READ_OVER loses its read file and goes back to IS_EMPTY. In every case the
     * current position is saved, so it survives a restart.
     */
    synchronized void setReadingStatsUploaded(int i) {
        if (readingPosition[i] == READ_OVER) {
            String filename = getFilePath(i, true);
            try {
                new File(filename).delete();
            } catch (Exception ex) {
                // fall back to renaming the file aside before deleting it
                try {
                    // The counter suffix gives a fresh name, for example "r0.log5", so the rename
                    // does not land on an older leftover.
                    File file = new File(filename + getNextInteger());
                    if(file.exists()){
                        file.delete();
                    }
                    new File(filename).renameTo(file);
                    file.delete();
                } catch (Exception e2) {
                }
            }
            readingPosition[i] = IS_EMPTY;
            file_status[i][READ_FILE] = false;
        }
        sharedPreferences.edit().putInt(key + i, readingPosition[i]).apply();
    }
}
