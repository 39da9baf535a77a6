/*
 * Receives the new lower and upper bounds whenever a range changes.
 */
package app.media.callback;

public interface Callback {
    void onRangeChanged(Number min, Number max);
}
