/*
 * Common surface for a link: its connected state, its two byte streams and closing it.
 */
package com.solberia.rathohan.a19.connections;

import java.io.InputStream;
import java.io.OutputStream;

public interface Connection {
    boolean isConnected();
    InputStream getInputStream();
    OutputStream getOutputStream();
    void close();
}
