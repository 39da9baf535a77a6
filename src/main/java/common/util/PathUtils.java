/*
 * Two string helpers: append adds both strings to the caller's builder and returns its whole
 * content; newBuilder starts a builder with one string.
 */
package common.util;

// String building helpers for paths and log lines.
public final class PathUtils {
    public static String append(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    public static StringBuilder newBuilder(String start) {
        StringBuilder builder = new StringBuilder();
        builder.append(start);
        return builder;
    }
}
