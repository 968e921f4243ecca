package com.calnovia.socket;

import java.io.IOException;
import java.net.Socket;

/**
 * The IM service's socket, created unconnected; closing it is safe whether or not it ever
 * connected.
 */
public class SocketClient {

    private final Socket socket = new Socket();

    public void close() {
        try {
            socket.close();
        } catch (IOException ignored) {
            // Already closed.
        }
    }
}
