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

    // A saved IPTV link is the same entry whatever its date, so only the label counts.
    @Override
    public boolean equals(Object other) {
        return other instanceof KeyValue && java.util.Objects.equals(label, ((KeyValue) other).label);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(label);
    }
}
