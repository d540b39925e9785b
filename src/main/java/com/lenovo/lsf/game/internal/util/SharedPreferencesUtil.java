/*
 * Stores arbitrary objects in SharedPreferences by Java-serializing them and saving the bytes as a
 * Base64 string, and reverses that on read. Callers choose the preferences file, mode and key on
 * every call.
 */
package com.lenovo.lsf.game.internal.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * @Package com.lenovo.lsf.game.internal.util
 * @ClassName: SharedPreferencesUtil
 *
 */
public class SharedPreferencesUtil {

    public static Object getObject(Context context, String name, int mode, String key, String defValue)
            throws IOException, ClassNotFoundException {
        SharedPreferences sharedPreferences = context.getSharedPreferences(name, mode);

        Object object = null;
        String messageBase64 = sharedPreferences.getString(key, defValue);
        // Only a stored string or a non-null default is decoded; with a null default, a missing
        // key yields null without opening any stream.
        if (messageBase64 != null) {
            // Text that is not valid Base64 makes decode throw IllegalArgumentException. Valid
            // Base64 that is not a serialized stream fails in the ObjectInputStream constructor
            // with StreamCorruptedException.
            byte[] base64Bytes = Base64.decode(messageBase64.getBytes(), Base64.DEFAULT);
            ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
            ObjectInputStream ois = new ObjectInputStream(bais);
            object = ois.readObject();
        }
        return object;
    }

    public static void setObject(Context context, String name, int mode, String key, Object object) throws IOException {
        SharedPreferences sharedPreferences = context.getSharedPreferences(name, mode);

        SharedPreferences.Editor edit = sharedPreferences.edit();
        // serialize the object and store it as Base64
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(baos);
        // A null object is written as well, giving a short stream that getObject reads back as
        // null.
        oos.writeObject(object);
        String objectBase64 = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));

        edit.putString(key, objectBase64);
        // commit writes the change synchronously before returning.
        edit.commit();
    }

}
