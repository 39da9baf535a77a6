/*
 * Holds two storage folder names, video and pre_cut, exposed as constants, as static getters and
 * through a Companion instance whose getters return the same values.
 */
package app.editor;

public final class StorageNames {
    // Storage folder names
    public static final String VIDEO_FOLDER = "video";

    public static final String PRE_CUT_FOLDER = "pre_cut";

    /**
     * A single shared instance, so callers can write StorageNames.Companion.getVideoFolder() as
     * well as the static form.
     */
    public static final Companion Companion = new Companion();

    public static final String getPreCutFolder() {
        return PRE_CUT_FOLDER;
    }

    public static final String getVideoFolder() {
        return VIDEO_FOLDER;
    }

    public static final class Companion {
        public Companion() {}

        public final String getPreCutFolder() {
            StorageNames.getPreCutFolder();
            return PRE_CUT_FOLDER;
        }

        public final String getVideoFolder() {
            StorageNames.getVideoFolder();
            return VIDEO_FOLDER;
        }
    }
}
