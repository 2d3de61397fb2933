/*
 * Static helpers that create, delete, read and write files and turn file bytes into Parcel
 * objects. They mostly report failure through null, false or an empty string instead of throwing.
 * Both writeFile overloads call createFileIfNotExists first, so parent directories exist, and then
 * overwrite the file. readParcel(File) chains readFile into readParcel(byte[]) and deletes the
 * file when no Parcel comes out. closeQuietly is the shared close step used by the readers and
 * writers.
 */
package com.xiaomi.smarthome.core.server.internal.plugin.util;

import android.content.Context;
import android.os.Parcel;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileUtils {
    /**
     * Ignores null and swallows any Throwable from close, so it can run in a finally block even
     * after the stream was already closed.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable e) {
            }
        }
    }

    /**
     * mkdirs also creates missing ancestors; its boolean result is ignored, so a failure goes
     * unnoticed here.
     */
    public static void createDirIfNotExists(String dir) {
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * A null or empty path gives null. Otherwise the File is returned even when creation failed,
     * so callers must check exists() themselves. The path needs a parent component, because
     * getParentFile returns null for a bare name such as "a.txt".
     */
    public static File createFileIfNotExists(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        File parentFile = file.getParentFile();
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException e) {
        }
        return file;
    }

    /**
     * createNewFile creates only when the file is absent, so an existing file keeps its contents;
     * an IOException is swallowed and the File is still returned.
     */
    public static File createFileWhetherExists(String path) {
        File file = new File(path);
        File parentFile = file.getParentFile();
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
        try {
            file.createNewFile();
        } catch (IOException e) {
        }
        return file;
    }

    /**
     * Deletes depth-first, children before their directory, because File.delete does not remove a
     * non-empty directory. A plain file path is simply deleted. Errors are printed, not thrown,
     * and no result is reported.
     */
    public static void deleteDirectory(String path) {
        try {
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                if (file.exists()) {
                    if (file.isDirectory()) {
                        File[] listFiles = file.listFiles();
                        if (!(listFiles == null || listFiles.length <= 0)) {
                            for (File child : file.listFiles()) {
                                if (child != null && child.exists()) {
                                    deleteDirectory(child.getAbsolutePath());
                                }
                            }
                        }
                    }
                    file.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes only an existing non-directory and returns false for a directory or a missing path.
     */
    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        if (!file.exists() || file.isDirectory()) {
            return false;
        }
        return file.delete();
    }

    /**
     * For a directory this returns true once deleteDirectory has run, whatever that managed to
     * remove. A path that is neither a file nor a directory gives false.
     */
    public static boolean deleteFileOrDir(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        if (file.isFile()) {
            return file.exists() && file.delete();
        } else {
            if (file.isDirectory()) {
                deleteDirectory(path);
                return true;
            }
            return false;
        }
    }

    public static boolean fileExists(String filePath) {
        return !TextUtils.isEmpty(filePath) && new File(filePath).exists();
    }

    /**
     * Makes three attempts in turn: Context.getFilesDir, then a built "/data/data/<package>/files"
     * path created with mkdirs, and last context.getDir("files", 0), where 0 is MODE_PRIVATE.
     */
    public static String getAppFilesDir(Context context) {
        String path;
        try {
            path = context.getFilesDir().getPath();
        } catch (Throwable e) {
            try {
                path = File.separator + "data" + File.separator + "data" + File.separator + context.getPackageName() + File.separator + "files";
                new File(path).mkdirs();
            } catch (Throwable ignored) {
                File dir = context.getDir("files", 0);
                dir.mkdirs();
                path = dir.getPath();
            }
        }
        return path;
    }

    /**
     * Counts only direct entries, files and subdirectories alike, and skips hidden ones. A null
     * dir, a non-directory or a failed listing gives 0.
     */
    public static int getFileCount(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return 0;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return 0;
        }
        int count = 0;
        for (File file : files) {
            if (!file.isHidden()) {
                count++;
            }
        }
        return count;
    }

    /**
     * The buffer is sized from available(), filled by one read and decoded as UTF-8. The explicit
     * close followed by closeQuietly in finally does no harm, since a second close is ignored. An
     * IOException gives "".
     */
    public static String loadJSONFromAsset(Context context, String fileName) {
        String json = "";
        try {
            InputStream is = context.getAssets().open(fileName);
            try {
                byte[] buffer = new byte[is.available()];
                is.read(buffer);
                is.close();
                return new String(buffer, "UTF-8");
            } finally {
                closeQuietly(is);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            return json;
        }
    }

    /**
     * Returns null if the file cannot be opened; otherwise it returns an array sized from
     * available() after a single read. Close errors are ignored.
     */
    public static byte[] readFile(File file) {
        InputStream inputStream;
        byte[] data = null;
        try {
            inputStream = new FileInputStream(file);
            try {
                data = new byte[inputStream.available()];
                inputStream.read(data);
                try {
                    inputStream.close();
                } catch (Throwable e) {
                }
            } catch (Throwable e) {
                try {
                    inputStream.close();
                } catch (Throwable ignored) {
                }
                return data;
            }
        } catch (Throwable e) {
            return data;
        }
        return data;
    }

    /**
     * When no Parcel can be built, because the file is unreadable or unmarshall fails, the file is
     * deleted, so a later call finds nothing there.
     */
    public static Parcel readParcel(File file) {
        Parcel parcel = readParcel(readFile(file));
        if (parcel == null) {
            file.delete();
        }
        return parcel;
    }

    /**
     * Every line gets "\n" appended, the last one included, so a file holding "a\nb" reads back as
     * "a\nb\n". A path that is not a file, or an IOException, gives "". The reader uses the
     * platform default charset.
     */
    public static String readTxtFromFile(String filePath) {
        File file = new File(filePath);
        String readResult = "";
        if (file.isFile()) {
            InputStream ips = null;
            try {
                ips = new FileInputStream(file);
                InputStreamReader ipsr = new InputStreamReader(ips);
                BufferedReader br = new BufferedReader(ipsr);
                while (true) {
                    String line = br.readLine();
                    if (line == null) {
                        break;
                    }
                    readResult = readResult + line + "\n";
                }
                ips.close();
            } catch (IOException e) {
                closeQuietly(ips);
                readResult = "";
            }
        }
        return readResult;
    }

    /**
     * A null file gives false; otherwise the call goes to the String overload.
     */
    public static boolean safeDelSingleFile(File file) {
        return file != null && safeDelSingleFile(file.getAbsolutePath());
    }

    /**
     * FileOutputStream truncates, so old content is replaced. The result is true only if the write
     * succeeded; a close error after that is ignored.
     */
    public static boolean writeFile(File file, byte[] data) {
        FileOutputStream outputStream;
        createFileIfNotExists(file.getPath());
        try {
            outputStream = new FileOutputStream(file);
        } catch (Throwable e) {
            return false;
        }
        try {
            outputStream.write(data);
        } catch (Throwable e) {
            try {
                outputStream.close();
            } catch (Throwable ignored) {
            }
            return false;
        }
        try {
            outputStream.close();
        } catch (Throwable e) {
        }
        return true;
    }

    public static boolean safeDelSingleFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return false;
        }
        // The temporary name is the current time in milliseconds, such as "12345", in the same
        // directory as the file.
        long time = System.currentTimeMillis();
        // Rename within the same directory before deleting
        File tmp = new File(file.getParent(), time + "");
        // The result of renameTo is not checked. If the rename does not happen, tmp does not
        // exist, delete returns false and the original file stays.
        file.renameTo(tmp);
        return tmp.delete();
    }

    /**
     * The Parcel comes from Parcel.obtain, so the caller should recycle it when done. Null bytes,
     * or a failure while unmarshalling, give null.
     */
    public static Parcel readParcel(byte[] bytes) {
        if (bytes != null) {
            try {
                Parcel parcel = Parcel.obtain();
                parcel.setDataCapacity(bytes.length);
                parcel.unmarshall(bytes, 0, bytes.length);
                // unmarshall leaves the position at the end of the data, so rewinding to 0 lets
                // the caller read from the start.
                parcel.setDataPosition(0);
                return parcel;
            } catch (Throwable e) {
                return null;
            }
        }
        return null;
    }

    /**
     * On success bw is closed before fw, because closing the BufferedWriter flushes its buffer
     * into fw. On failure both are closed and false is returned.
     */
    public static boolean writeFile(File file, String data) {
        createFileIfNotExists(file.getPath());
        BufferedWriter bw = null;
        FileWriter fw = null;
        try {
            fw = new FileWriter(file);
            bw = new BufferedWriter(fw);
            bw.write(data);
        } catch (Throwable e) {
            if (bw != null) {
                closeQuietly(bw);
            }
            if (fw != null) {
                closeQuietly(fw);
            }
            return false;
        }
        closeQuietly(bw);
        closeQuietly(fw);
        return true;
    }
}
