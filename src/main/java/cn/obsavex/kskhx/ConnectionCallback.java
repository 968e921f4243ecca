package cn.obsavex.kskhx;

/**
 * Closes a socket connection and whatever owns it.
 */
public interface ConnectionCallback {

    void shutdown();
}
