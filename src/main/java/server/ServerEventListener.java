/*
 * An empty interface that declares no methods for implementers.
 */
package server;

public interface ServerEventListener {
}
