/*
 * Checked exception that carries a message and can wrap a cause.
 */
package com.onesignal.y2;

public class b extends Exception {

    public b(String message) {
        super(message);
    }

    public b(String message, Exception e) {
        super(message, e);
    }
}
