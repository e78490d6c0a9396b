/*
 * Extracts an id string from the first row of a Cursor, looking up columns by names returned from
 * pblk.a; DeviceIdProvider uses it in one manufacturer branch.
 */
package app.nativelib;

import android.content.Context;
import android.database.Cursor;

/**
 * 从Provider返回的Cursor中读取数据
 */
public class CursorValueReader {
    public final Context context;

    public CursorValueReader(Context context) {
        this.context = context;
    }

    /**
     * Returns null for a null or closed cursor, or when the first column is absent. The int and
     * long columns are read, but their values are discarded and do not affect the result.
     */
    public final String readDeviceData(Cursor cursor) {
        if (cursor == null || cursor.isClosed()) {
            return null;
        }
        cursor.moveToFirst();
        String deviceId = null;
        int index = cursor.getColumnIndex((String) pblk.a(16777217, 0, 0L, "", new byte[]{}));
        if (index >= 0) {
            deviceId = cursor.getString(index);
        }
        index = cursor.getColumnIndex((String) pblk.a(16777217, 0, 0L, "", new byte[]{}));
        if (index > 0) {
            cursor.getInt(index);
        }
        index = cursor.getColumnIndex((String) pblk.a(16777217, 0, 0L, "", new byte[]{}));
        if (index > 0) {
            cursor.getLong(index);
        }
        return deviceId;
    }
}
