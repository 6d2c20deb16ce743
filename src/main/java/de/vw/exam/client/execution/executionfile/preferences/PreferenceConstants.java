package de.vw.exam.client.execution.executionfile.preferences;

/**
 * Constant definitions for plug-in preferences
 */
public class PreferenceConstants {
	
	/**
	 * Private constructor of PreferenceConstants.
	 */
	private PreferenceConstants() {/* do nothing */}

	/**
	 * The preference store identifiers.
	 */
	public final static String P_EXCHANGEFILE_HISTORY = "ExchangeFileHistoryPreference";//$NON-NLS-1$

}
