/*
 * Callback for handing a Connection to an implementing object.
 */
package com.solberia.rathohan.a19.connections;

public interface UseConnection {
    public void setConnection(Connection connection);
}
