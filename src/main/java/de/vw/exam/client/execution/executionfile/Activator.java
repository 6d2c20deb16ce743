package de.vw.exam.client.execution.executionfile;

import de.vw.exam.client.utilities.util.plugin.AbstractBasicUIPlugin;

/**
 * The activator class controls the plug-in life cycle
 */
public class Activator extends AbstractBasicUIPlugin {

    // ----------------------------------------------------------------------------------
    // Constants
    // ----------------------------------------------------------------------------------
    
    /** The line-separator (replacement for Enter) */
    public static final String CR = System.getProperty("line.separator"); //$NON-NLS-1$

    // ----------------------------------------------------------------------------------
    // Variables
    // ----------------------------------------------------------------------------------

    /** The shared instance */
    private static Activator plugin;

    // ----------------------------------------------------------------------------------
    // Constructor
    // ----------------------------------------------------------------------------------

    /**
     * Constructs a new instance
     */
    public Activator() {
        super();
        // The shared instance is set when the platform constructs the plug-in, so getDefault
        // returns null until then and the latest constructed instance afterwards.
        plugin = this;
    }

    // ----------------------------------------------------------------------------------
    // Methods
    // ----------------------------------------------------------------------------------

    /**
     * Returns the shared instance
     * @return the shared instance
     */
    public static Activator getDefault() {
        // May be null if called before the plug-in has been instantiated.
        return plugin;
    }
}
