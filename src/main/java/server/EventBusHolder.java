/*
 * Gives CastMedia a nested-holder path to the single EventBus instance.
 */
package server;

/**
 * The name CastMedia reaches the command bus by: Holder.INSTANCE is the one EventBus instance.
 */
public class EventBusHolder {
    public static class Holder {
        public static final EventBus INSTANCE = EventBus.EventBusHolder.instance;
    }
}
