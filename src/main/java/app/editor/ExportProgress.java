package app.editor;

// Export progress popup; nothing in the app opens one, so dismissing has nothing to close.
public final class ExportProgress {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public final void dismiss() {
        }
    }
}
