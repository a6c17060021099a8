/*
 * Stand-in for the desugar runtime's ThrowableExtension (it is never published on its own).
 * The app calls only printStackTrace(Throwable); on a Java 8+ runtime that is the throwable's own.
 */
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
