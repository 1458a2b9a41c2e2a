/*
 * An empty interface that declares no methods; implementing it adds no behavior.
 */
package app.drive.callbacks;

public interface Marker {
}
