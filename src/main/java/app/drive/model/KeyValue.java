package app.drive.model;

/**
 * Plain label and value pair. The constructor stores both values exactly as given.
 */
public class KeyValue {
    public String label;
    public String value;

    public KeyValue(String label, String value) {
        this.label = label;
        this.value = value;
    }
}
