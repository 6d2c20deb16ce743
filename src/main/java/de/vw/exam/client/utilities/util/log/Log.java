package de.vw.exam.client.utilities.util.log;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.Platform;

/**
 * Access to the Eclipse platform log.
 */
public final class Log {

    /**
     * Private constructor of Log.
     */
    private Log() {}

    /**
     * Returns the platform log of the bundle that holds the caller's class, so that messages
     * show in the workspace log under that bundle.
     * 
     * @param caller the object that logs
     * @return the log of the caller's bundle
     */
    public static ILog logger(Object caller) {
        // Throws NullPointerException when caller is null. Pass the logging object itself so that
        // its own bundle is used.
        return Platform.getLog(caller.getClass());
    }
}
