/*
 * Reports a caught throwable by printing its stack trace, nothing more.
 */
package com.common.utils;

/**
 * Log for the library. Writes to standard error, so it also works off a device.
 */
public class DLog {

    public static void e(Throwable e) {
        e.printStackTrace();
    }
}
