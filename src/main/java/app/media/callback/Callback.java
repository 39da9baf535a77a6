package app.media.callback;

public interface Callback {
}
