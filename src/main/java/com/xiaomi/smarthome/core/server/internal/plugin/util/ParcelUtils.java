/*
 * Serializes arbitrary values into an Android Parcel as an int type code followed by a payload,
 * and reads them back. writeValue picks the code by testing the value's runtime type in a fixed
 * order, and readValue reads the code and dispatches to the matching Parcel read. Maps recurse
 * through writeMap and readMap, whose entries again go through writeValue and readValue. Lists,
 * SparseArrays and object arrays are handed to Parcel's own methods. JSONArray and JSONObject are
 * carried as their text and reparsed on read, so reader and writer must agree on every code and
 * payload layout.
 */
package com.xiaomi.smarthome.core.server.internal.plugin.util;

import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Size;
import android.util.SizeF;
import android.util.SparseArray;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParcelUtils {
    private static final String TAG = "ParcelUtils";

    /**
     * Type codes written as the leading int of each value; writeValue and readValue must use the
     * same number for each type, so changing one breaks reading any parcel written before.
     */
    private static final int VAL_BOOLEAN = 9;

    private static final int VAL_BOOLEANARRAY = 23;
    private static final int VAL_BUNDLE = 3;
    private static final int VAL_BYTE = 20;
    private static final int VAL_BYTEARRAY = 13;
    private static final int VAL_CHARSEQUENCE = 10;
    private static final int VAL_CHARSEQUENCEARRAY = 24;
    private static final int VAL_DOUBLE = 8;
    private static final int VAL_DOUBLEARRAY = 28;
    private static final int VAL_FLOAT = 7;
    private static final int VAL_IBINDER = 15;
    private static final int VAL_INTARRAY = 18;
    private static final int VAL_INTEGER = 1;
    /**
     * Codes 29 and 30 are the JSON types, which are stored as their toString text.
     */
    private static final int VAL_JSONARRAY = 29;
    private static final int VAL_JSONOBJECT = 30;
    private static final int VAL_LIST = 11;
    private static final int VAL_LONG = 6;
    private static final int VAL_LONGARRAY = 19;
    private static final int VAL_MAP = 2;
    private static final int VAL_NULL = -1;
    private static final int VAL_OBJECTARRAY = 17;
    private static final int VAL_PARCELABLE = 4;
    private static final int VAL_PARCELABLEARRAY = 16;
    private static final int VAL_PERSISTABLEBUNDLE = 25;
    private static final int VAL_SERIALIZABLE = 21;
    private static final int VAL_SHORT = 5;
    private static final int VAL_SIZE = 26;
    private static final int VAL_SIZEF = 27;
    private static final int VAL_SPARSEARRAY = 12;
    private static final int VAL_SPARSEBOOLEANARRAY = 22;
    private static final int VAL_STRING = 0;
    private static final int VAL_STRINGARRAY = 14;

    /**
     * Decodes text in the layout TextUtils.writeToParcel produces, which is what writeCharSequence
     * writes.
     */
    private static CharSequence readCharSequence(Parcel parcel) {
        return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
    }

    /**
     * Reads a count and then that many CharSequences; a count of -1, which writeCharSequenceArray
     * writes for a null array, yields null, and 0 yields an empty array.
     */
    private static Object readCharSequenceArray(Parcel parcel) {
        CharSequence[] array = null;
        int length = parcel.readInt();
        if (length >= 0) {
            array = new CharSequence[length];
            for (int i = 0; i < length; i++) {
                array[i] = readCharSequence(parcel);
            }
        }
        return array;
    }

    /**
     * Reads an entry count, then that many key/value pairs via readValue, into the caller's map. A
     * count of 0 or -1 (writeMap's marker for a null map) adds nothing. For example, N=2 runs the
     * loop twice, reading key, value, key, value in the order writeMap wrote them.
     */
    public static void readMap(Parcel parcel, Map map, ClassLoader loader) {
        int N = parcel.readInt();
        while (true) {
            int remaining = N - 1;
            if (N > 0) {
                Object key = readValue(parcel, loader);
                Object value = readValue(parcel, loader);
                map.put(key, value);
                N = remaining;
            } else {
                return;
            }
        }
    }

    /**
     * Each case consumes exactly the payload its writer emitted, so the parcel stays positioned at
     * the next value. The loader is passed on to the nested map, bundle, parcelable, list and
     * array reads to resolve their classes.
     */
    public static java.lang.Object readValue(Parcel parcel, ClassLoader loader) {
        int type = parcel.readInt();
        switch (type) {
            case VAL_NULL:
                return null;
            case VAL_STRING:
                return parcel.readString();
            case VAL_INTEGER:
                return Integer.valueOf(parcel.readInt());
            case VAL_MAP:
                // A map always comes back as a HashMap, whatever Map type was written, with its
                // entries read recursively.
                HashMap map = new HashMap();
                readMap(parcel, map, loader);
                return map;
            case VAL_BUNDLE:
                return parcel.readBundle(loader);
            case VAL_PARCELABLE:
                return parcel.readParcelable(loader);
            case VAL_SHORT:
                // Shorts travel as a full int; the cast restores the 16-bit value, so -5 written
                // as int -5 reads back as (short) -5.
                return Short.valueOf((short) parcel.readInt());
            case VAL_LONG:
                return Long.valueOf(parcel.readLong());
            case VAL_FLOAT:
                return Float.valueOf(parcel.readFloat());
            case VAL_DOUBLE:
                return Double.valueOf(parcel.readDouble());
            case VAL_BOOLEAN:
                // writeValue stores true as 1 and false as 0, so any other int also reads as
                // false.
                return Boolean.valueOf(parcel.readInt() == 1);
            case VAL_CHARSEQUENCE:
                return readCharSequence(parcel);
            case VAL_LIST:
                return parcel.readArrayList(loader);
            case VAL_SPARSEARRAY:
                return parcel.readSparseArray(loader);
            case VAL_BYTEARRAY:
                return parcel.createByteArray();
            case VAL_STRINGARRAY:
                return parcel.createStringArray();
            case VAL_IBINDER:
                return parcel.readStrongBinder();
            case VAL_PARCELABLEARRAY:
                return parcel.readParcelableArray(loader);
            case VAL_OBJECTARRAY:
                return parcel.readArray(loader);
            case VAL_INTARRAY:
                return parcel.createIntArray();
            case VAL_LONGARRAY:
                return parcel.createLongArray();
            case VAL_BYTE:
                return Byte.valueOf(parcel.readByte());
            case VAL_SERIALIZABLE:
                return parcel.readSerializable();
            case VAL_SPARSEBOOLEANARRAY:
                return parcel.readSparseBooleanArray();
            case VAL_BOOLEANARRAY:
                return parcel.createBooleanArray();
            case VAL_CHARSEQUENCEARRAY:
                return readCharSequenceArray(parcel);
            case VAL_PERSISTABLEBUNDLE:
                // Types added in API 21 are read with the platform calls only when the running SDK
                // provides them.
                if (Build.VERSION.SDK_INT >= 21) {
                    return parcel.readPersistableBundle(loader);
                }
                // falls through
            case VAL_SIZE:
                if (Build.VERSION.SDK_INT >= 21) {
                    return parcel.readSize();
                }
                // falls through
            case VAL_SIZEF:
                if (Build.VERSION.SDK_INT >= 21) {
                    return parcel.readSizeF();
                }
                return parcel.createDoubleArray();
            case VAL_DOUBLEARRAY:
                return parcel.createDoubleArray();
            case VAL_JSONARRAY:
                // The JSON is rebuilt from its stored text, so the result is a new object equal in
                // content, not the instance that was written.
                String jsonText = parcel.readString();
                try {
                    return new JSONArray(jsonText);
                } catch (JSONException e) {
                    Log.e(TAG, jsonText, e);
                }
                // falls through: a failed array is followed by an attempt to read an object
            case VAL_JSONOBJECT:
                String jsonText2 = parcel.readString();
                try {
                    return new JSONObject(jsonText2);
                } catch (JSONException e2) {
                    Log.e(TAG, jsonText2, e2);
                }
                // falls through
            default:
                // The type code just read is a 4-byte int, so subtracting 4 reports the offset
                // where the unknown code began.
                int off = parcel.dataPosition() - 4;
                throw new RuntimeException("Parcel " + parcel + ": Unmarshalling unknown type code " + type + " at offset " + off);
        }
    }

    /**
     * Writes text in TextUtils's layout, which readCharSequence decodes with
     * CHAR_SEQUENCE_CREATOR.
     */
    private static void writeCharSequence(Parcel parcel, CharSequence val) {
        TextUtils.writeToParcel(val, parcel, 0);
    }

    /**
     * Writes the length and then each element; a null array is written as length -1 so that
     * readCharSequenceArray can return null.
     */
    private static void writeCharSequenceArray(Parcel parcel, CharSequence[] array) {
        if (array != null) {
            int N = array.length;
            parcel.writeInt(N);
            for (int i = 0; i < N; i++) {
                writeCharSequence(parcel, array[i]);
            }
            return;
        }
        parcel.writeInt(-1);
    }

    /**
     * Writes the entry count, then each key and value through writeValue, so keys and values may
     * be any type writeValue handles, including nested maps. A null map is written as -1, which
     * readMap treats as zero entries.
     */
    public static final void writeMap(Parcel parcel, Map map) {
        if (map == null) {
            parcel.writeInt(-1);
            return;
        }
        Set<Map.Entry> entries = map.entrySet();
        parcel.writeInt(entries.size());
        for (Map.Entry e : entries) {
            writeValue(parcel, e.getKey());
            writeValue(parcel, e.getValue());
        }
    }

    /**
     * Branch order matters where types overlap: Bundle and PersistableBundle are tested before the
     * general Parcelable, String before CharSequence, and String[] before CharSequence[], since a
     * String[] is also a CharSequence[]. Moving a broader check earlier would change the code that
     * is written and the type that is read back.
     */
    public static final void writeValue(Parcel parcel, Object v) {
        if (v == null) {
            parcel.writeInt(VAL_NULL);
        } else if (v instanceof String) {
            parcel.writeInt(VAL_STRING);
            parcel.writeString((String) v);
        } else if (v instanceof Integer) {
            parcel.writeInt(VAL_INTEGER);
            parcel.writeInt(((Integer) v).intValue());
        } else if (v instanceof Map) {
            parcel.writeInt(VAL_MAP);
            writeMap(parcel, (Map<?, ?>) v);
        } else if (v instanceof Bundle) {
            parcel.writeInt(VAL_BUNDLE);
            parcel.writeBundle((Bundle) v);
        } else if (Build.VERSION.SDK_INT >= 21 && (v instanceof PersistableBundle)) {
            parcel.writeInt(VAL_PERSISTABLEBUNDLE);
            parcel.writePersistableBundle((PersistableBundle) v);
        } else if (v instanceof Parcelable) {
            parcel.writeInt(VAL_PARCELABLE);
            parcel.writeParcelable((Parcelable) v, 0);
        } else if (v instanceof Short) {
            parcel.writeInt(VAL_SHORT);
            parcel.writeInt(((Short) v).intValue());
        } else if (v instanceof Long) {
            parcel.writeInt(VAL_LONG);
            parcel.writeLong(((Long) v).longValue());
        } else if (v instanceof Float) {
            parcel.writeInt(VAL_FLOAT);
            parcel.writeFloat(((Float) v).floatValue());
        } else if (v instanceof Double) {
            parcel.writeInt(VAL_DOUBLE);
            parcel.writeDouble(((Double) v).doubleValue());
        } else if (v instanceof Boolean) {
            parcel.writeInt(VAL_BOOLEAN);
            parcel.writeInt(((Boolean) v).booleanValue() ? 1 : 0);
        } else if (v instanceof CharSequence) {
            parcel.writeInt(VAL_CHARSEQUENCE);
            writeCharSequence(parcel, (CharSequence) v);
        } else if (v instanceof List) {
            parcel.writeInt(VAL_LIST);
            // List elements are written by Parcel.writeList and not by this class, so they get the
            // platform's encoding rather than this class's JSON handling.
            parcel.writeList((List) v);
        } else if (v instanceof SparseArray) {
            parcel.writeInt(VAL_SPARSEARRAY);
            parcel.writeSparseArray((SparseArray) v);
        } else if (v instanceof boolean[]) {
            parcel.writeInt(VAL_BOOLEANARRAY);
            parcel.writeBooleanArray((boolean[]) v);
        } else if (v instanceof byte[]) {
            parcel.writeInt(VAL_BYTEARRAY);
            parcel.writeByteArray((byte[]) v);
        } else if (v instanceof String[]) {
            parcel.writeInt(VAL_STRINGARRAY);
            parcel.writeStringArray((String[]) v);
        } else if (v instanceof CharSequence[]) {
            parcel.writeInt(VAL_CHARSEQUENCEARRAY);
            writeCharSequenceArray(parcel, (CharSequence[]) v);
        } else if (v instanceof IBinder) {
            parcel.writeInt(VAL_IBINDER);
            parcel.writeStrongBinder((IBinder) v);
        } else if (v instanceof Parcelable[]) {
            parcel.writeInt(VAL_PARCELABLEARRAY);
            parcel.writeParcelableArray((Parcelable[]) v, 0);
        } else if (v instanceof int[]) {
            parcel.writeInt(VAL_INTARRAY);
            parcel.writeIntArray((int[]) v);
        } else if (v instanceof long[]) {
            parcel.writeInt(VAL_LONGARRAY);
            parcel.writeLongArray((long[]) v);
        } else if (v instanceof Byte) {
            parcel.writeInt(VAL_BYTE);
            // The byte is written as an int; readValue reads it back with readByte.
            parcel.writeInt(((Byte) v).byteValue());
        } else if (Build.VERSION.SDK_INT >= 21 && (v instanceof Size)) {
            parcel.writeInt(VAL_SIZE);
            parcel.writeSize((Size) v);
        } else if (Build.VERSION.SDK_INT >= 21 && (v instanceof SizeF)) {
            parcel.writeInt(VAL_SIZEF);
            parcel.writeSizeF((SizeF) v);
        } else if (v instanceof double[]) {
            parcel.writeInt(VAL_DOUBLEARRAY);
            parcel.writeDoubleArray((double[]) v);
        } else if (v instanceof JSONArray) {
            parcel.writeInt(VAL_JSONARRAY);
            parcel.writeString(((JSONArray) v).toString());
        } else if (v instanceof JSONObject) {
            parcel.writeInt(VAL_JSONOBJECT);
            parcel.writeString(((JSONObject) v).toString());
        } else {
            Class<?> clazz = v.getClass();
            // Only arrays whose component type is exactly Object take this branch. An Integer[],
            // for example, fails the check and, because Java arrays are Serializable, is written
            // as VAL_SERIALIZABLE.
            if (clazz.isArray() && clazz.getComponentType() == Object.class) {
                parcel.writeInt(VAL_OBJECTARRAY);
                parcel.writeArray((Object[]) v);
            } else if (v instanceof Serializable) {
                parcel.writeInt(VAL_SERIALIZABLE);
                parcel.writeSerializable((Serializable) v);
            } else {
                // A value of no supported type is written as VAL_NULL with no payload, so the
                // reader gets null and stays aligned; the problem is only logged, not thrown.
                parcel.writeInt(VAL_NULL);
                Log.e(TAG, "fatal", new RuntimeException("Parcel: unable to marshal value " + v + v.getClass()));
            }
        }
    }
}
