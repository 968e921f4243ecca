package cn.obsavex.kskhx;

/** The stages of a screen's life. */
public enum LifecycleEvent {
    CREATE, START, RESUME, PAUSE, STOP, DESTROY
}
