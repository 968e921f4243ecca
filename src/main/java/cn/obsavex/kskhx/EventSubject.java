package cn.obsavex.kskhx;

/** A stream of events of one type that a screen can publish to. */
public class EventSubject<T> {

    public static <T> EventSubject<T> create() {
        return new EventSubject<T>();
    }
}
