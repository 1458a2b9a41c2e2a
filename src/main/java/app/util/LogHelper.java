/*
 * Wraps the given text in a new StringBuilder that callers append to.
 */
package app.util;

/**
 * Starts a log message with the given text.
 */
public class LogHelper {

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }
}
