package app.adb.shell;

/**
 * Empty object passed as the first argument when loading the stored key pair.
 */
public class Placeholder {
}
