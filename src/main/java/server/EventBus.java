/*
 * A single shared bus: publish pushes any object into one PublishSubject, which delivers it only
 * to current subscribers.
 */
package server;

public class EventBus {
    public final io.reactivex.subjects.Subject<Object> subject = io.reactivex.subjects.PublishSubject.create();

    private EventBus() {}

    public static class EventBusHolder {
        public static final EventBus instance = new EventBus();
    }

    public void publish(Object obj) {
        this.subject.onNext(obj);
    }
}
