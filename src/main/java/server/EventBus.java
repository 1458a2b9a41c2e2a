package server;

/**
 * Process-wide bus reached only through EventBusHolder.instance, which is created on first access.
 */
public class EventBus {
    public final i.c.m.b_2<Object> subject = new i.c.m.a();

    private EventBus() {}

    public static class EventBusHolder {
        public static final EventBus instance = new EventBus();
    }

    public void publish(Object obj) {
        ((i.c.m.a) this.subject).d(obj);
    }
}
