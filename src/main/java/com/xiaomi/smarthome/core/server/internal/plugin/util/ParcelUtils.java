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

    private static CharSequence readCharSequence(Parcel parcel) {
        return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
    }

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

    public static void readMap(Parcel parcel, Map map, ClassLoader loader) {
        int N = parcel.readInt();
        while (true) {
            int N2 = N - 1;
            if (N > 0) {
                Object key = readValue(parcel, loader);
                Object value = readValue(parcel, loader);
                map.put(key, value);
                N = N2;
            } else {
                return;
            }
        }
    }

    public static java.lang.Object readValue(Parcel parcel, ClassLoader loader) {
        int type = parcel.readInt();
        switch (type) {
            case -1:
                return null;
            case 0:
                return parcel.readString();
            case 1:
                return Integer.valueOf(parcel.readInt());
            case 2:
                HashMap map = new HashMap();
                readMap(parcel, map, loader);
                return map;
            case 3:
                return parcel.readBundle(loader);
            case 4:
                return parcel.readParcelable(loader);
            case 5:
                return Short.valueOf((short) parcel.readInt());
            case 6:
                return Long.valueOf(parcel.readLong());
            case 7:
                return Float.valueOf(parcel.readFloat());
            case 8:
                return Double.valueOf(parcel.readDouble());
            case 9:
                return Boolean.valueOf(parcel.readInt() == 1);
            case 10:
                return readCharSequence(parcel);
            case 11:
                return parcel.readArrayList(loader);
            case 12:
                return parcel.readSparseArray(loader);
            case 13:
                return parcel.createByteArray();
            case 14:
                return parcel.createStringArray();
            case 15:
                return parcel.readStrongBinder();
            case 16:
                return parcel.readParcelableArray(loader);
            case 17:
                return parcel.readArray(loader);
            case 18:
                return parcel.createIntArray();
            case 19:
                return parcel.createLongArray();
            case 20:
                return Byte.valueOf(parcel.readByte());
            case 21:
                return parcel.readSerializable();
            case 22:
                return parcel.readSparseBooleanArray();
            case 23:
                return parcel.createBooleanArray();
            case 24:
                return readCharSequenceArray(parcel);
            case 25:
                if (Build.VERSION.SDK_INT >= 21) {
                    return parcel.readPersistableBundle(loader);
                }
                // falls through
            case 26:
                if (Build.VERSION.SDK_INT >= 21) {
                    return parcel.readSize();
                }
                // falls through
            case 27:
                if (Build.VERSION.SDK_INT >= 21) {
                    return parcel.readSizeF();
                }
                return parcel.createDoubleArray();
            case 28:
                return parcel.createDoubleArray();
            case 29:
                String jsonText = parcel.readString();
                try {
                    return new JSONArray(jsonText);
                } catch (JSONException e) {
                    Log.e(TAG, jsonText, e);
                }
                // falls through: a failed array is followed by an attempt to read an object
            case 30:
                String jsonText2 = parcel.readString();
                try {
                    return new JSONObject(jsonText2);
                } catch (JSONException e2) {
                    Log.e(TAG, jsonText2, e2);
                }
                // falls through
            default:
                int off = parcel.dataPosition() - 4;
                throw new RuntimeException("Parcel " + parcel + ": Unmarshalling unknown type code " + type + " at offset " + off);
        }
    }

    private static void writeCharSequence(Parcel parcel, CharSequence val) {
        TextUtils.writeToParcel(val, parcel, 0);
    }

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

    public static final void writeValue(Parcel parcel, Object v) {
        if (v == null) {
            parcel.writeInt(-1);
        } else if (v instanceof String) {
            parcel.writeInt(0);
            parcel.writeString((String) v);
        } else if (v instanceof Integer) {
            parcel.writeInt(1);
            parcel.writeInt(((Integer) v).intValue());
        } else if (v instanceof Map) {
            parcel.writeInt(2);
            writeMap(parcel, (Map<?, ?>) v);
        } else if (v instanceof Bundle) {
            parcel.writeInt(3);
            parcel.writeBundle((Bundle) v);
        } else if (Build.VERSION.SDK_INT >= 21 && (v instanceof PersistableBundle)) {
            parcel.writeInt(25);
            parcel.writePersistableBundle((PersistableBundle) v);
        } else if (v instanceof Parcelable) {
            parcel.writeInt(4);
            parcel.writeParcelable((Parcelable) v, 0);
        } else if (v instanceof Short) {
            parcel.writeInt(5);
            parcel.writeInt(((Short) v).intValue());
        } else if (v instanceof Long) {
            parcel.writeInt(6);
            parcel.writeLong(((Long) v).longValue());
        } else if (v instanceof Float) {
            parcel.writeInt(7);
            parcel.writeFloat(((Float) v).floatValue());
        } else if (v instanceof Double) {
            parcel.writeInt(8);
            parcel.writeDouble(((Double) v).doubleValue());
        } else if (v instanceof Boolean) {
            parcel.writeInt(9);
            parcel.writeInt(((Boolean) v).booleanValue() ? 1 : 0);
        } else if (v instanceof CharSequence) {
            parcel.writeInt(10);
            writeCharSequence(parcel, (CharSequence) v);
        } else if (v instanceof List) {
            parcel.writeInt(11);
            parcel.writeList((List) v);
        } else if (v instanceof SparseArray) {
            parcel.writeInt(12);
            parcel.writeSparseArray((SparseArray) v);
        } else if (v instanceof boolean[]) {
            parcel.writeInt(23);
            parcel.writeBooleanArray((boolean[]) v);
        } else if (v instanceof byte[]) {
            parcel.writeInt(13);
            parcel.writeByteArray((byte[]) v);
        } else if (v instanceof String[]) {
            parcel.writeInt(14);
            parcel.writeStringArray((String[]) v);
        } else if (v instanceof CharSequence[]) {
            parcel.writeInt(24);
            writeCharSequenceArray(parcel, (CharSequence[]) v);
        } else if (v instanceof IBinder) {
            parcel.writeInt(15);
            parcel.writeStrongBinder((IBinder) v);
        } else if (v instanceof Parcelable[]) {
            parcel.writeInt(16);
            parcel.writeParcelableArray((Parcelable[]) v, 0);
        } else if (v instanceof int[]) {
            parcel.writeInt(18);
            parcel.writeIntArray((int[]) v);
        } else if (v instanceof long[]) {
            parcel.writeInt(19);
            parcel.writeLongArray((long[]) v);
        } else if (v instanceof Byte) {
            parcel.writeInt(20);
            parcel.writeInt(((Byte) v).byteValue());
        } else if (Build.VERSION.SDK_INT >= 21 && (v instanceof Size)) {
            parcel.writeInt(26);
            parcel.writeSize((Size) v);
        } else if (Build.VERSION.SDK_INT >= 21 && (v instanceof SizeF)) {
            parcel.writeInt(27);
            parcel.writeSizeF((SizeF) v);
        } else if (v instanceof double[]) {
            parcel.writeInt(28);
            parcel.writeDoubleArray((double[]) v);
        } else if (v instanceof JSONArray) {
            parcel.writeInt(29);
            parcel.writeString(((JSONArray) v).toString());
        } else if (v instanceof JSONObject) {
            parcel.writeInt(30);
            parcel.writeString(((JSONObject) v).toString());
        } else {
            Class<?> clazz = v.getClass();
            if (clazz.isArray() && clazz.getComponentType() == Object.class) {
                parcel.writeInt(17);
                parcel.writeArray((Object[]) v);
            } else if (v instanceof Serializable) {
                parcel.writeInt(21);
                parcel.writeSerializable((Serializable) v);
            } else {
                parcel.writeInt(-1);
                Log.e(TAG, "fatal", new RuntimeException("Parcel: unable to marshal value " + v + v.getClass()));
            }
        }
    }
}
