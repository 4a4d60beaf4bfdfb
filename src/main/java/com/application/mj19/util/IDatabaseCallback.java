/*
 * Callback through which a single String result is handed back to the caller.
 */
package com.application.mj19.util;

public interface IDatabaseCallback {
    void getString(String string);
}
