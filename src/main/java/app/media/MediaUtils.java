/*
 * Stateless helpers reached through the INSTANCE singleton. One queries a content URI for its
 * "_data" file-path column, and the other renders a millisecond count as an "HH:MM:SS" string.
 */
package app.media;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import kotlin.jvm.internal.Intrinsics;

public final class MediaUtils {
    public static final MediaUtils INSTANCE = new MediaUtils();

    // Reads the "_data" column (file path) of the first matching row.
    public final String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        if (context == null) {
            Intrinsics.throwNpe("context");
            throw null;
        }
        Cursor cursor = null;
        // The projection asks only for "_data", so getColumnIndexOrThrow finds it whenever the
        // provider has that column and throws when it does not.
        String[] projection = new String[]{"_data"};
        try {
            ContentResolver contentResolver = context.getContentResolver();
            // A null context or a null uri throws before any query runs.
            if (uri == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            cursor = contentResolver.query(uri, projection, selection, selectionArgs, null);
            // A null cursor or an empty result gives null. The finally block closes the cursor on
            // every path out, including the early return.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            }
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Milliseconds below a whole second are dropped. For example, 3,723,000 gives hours 1, rest
     * 123,000, minutes 2 and seconds 3, so the result is "01:02:03". Each part shorter than two
     * digits gets one leading zero, and hours of 100 or more print in full.
     */
    public final String formatTime(int millis) {
        int hours = millis / 3600000;
        int rest = millis - (hours * 3600000);
        int minutes = rest / 60000;
        int seconds = (rest - (minutes * 60000)) / 1000;
        StringBuilder builder = new StringBuilder();
        String zero = "0";
        if (hours < 10) {
            StringBuilder hoursPart = new StringBuilder();
            hoursPart.append(zero);
            hoursPart.append(hours);
            builder.append(hoursPart.toString());
        } else {
            builder.append(String.valueOf(hours));
        }
        builder.append(":");
        if (minutes < 10) {
            StringBuilder minutesPart = new StringBuilder();
            minutesPart.append(zero);
            minutesPart.append(minutes);
            builder.append(minutesPart.toString());
        } else {
            builder.append(String.valueOf(minutes));
        }
        builder.append(":");
        // The test runs the other way from the hours and minutes checks but applies the same
        // padding rule.
        if (seconds >= 10) {
            builder.append(String.valueOf(seconds));
        } else {
            StringBuilder secondsPart = new StringBuilder();
            secondsPart.append(zero);
            secondsPart.append(seconds);
            builder.append(secondsPart.toString());
        }
        return builder.toString();
    }
}
