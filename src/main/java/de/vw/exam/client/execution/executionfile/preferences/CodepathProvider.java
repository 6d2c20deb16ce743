package de.vw.exam.client.execution.executionfile.preferences;

import de.vw.exam.client.execution.executionfile.control.EXAMExchangeFileParser;

import org.eclipse.core.runtime.Platform;

public class CodepathProvider {
	/**
	 * The preference store identifiers.
	 */
	public final static String P_SYSTEMCONFIGURATION_PATH = "SystemConfigurationPathPreference";//$NON-NLS-1$
	
	/**
	 * Private constructor of CodepathProvider.
	 */
	private CodepathProvider() {}

	/**
	 * Get full code path of the current operation.
	 * 
	 * @return full code path of the current operation
	 */
	public static String getCodepath() {
		// Starts empty so a missing exchange data object falls through to the preference lookup.
		String codepath = "";
		if (EXAMExchangeFileParser.getInstance().getExchangeData() != null) {
			codepath = EXAMExchangeFileParser.getInstance().getExchangeData().getCodePath();
		}
		
		// A blank or whitespace-only exchange code path counts as unset; the preference default of
		// empty string is returned when neither source has a value.
		if (codepath == null || codepath.trim().isEmpty()) {
			codepath = Platform.getPreferencesService().getString("de.vw.exam.client.execution.testrunner",
					P_SYSTEMCONFIGURATION_PATH, "", null); //$NON-NLS-1$
		}
		
		return codepath;
	}

}
