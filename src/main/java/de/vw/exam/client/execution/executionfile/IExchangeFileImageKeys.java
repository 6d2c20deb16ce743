package de.vw.exam.client.execution.executionfile;

/**
 * Contains a list of images.
 *
 */
public interface IExchangeFileImageKeys {

	/** The key to use to retrieve the "No Runs" image */
	public static final String NO_RUNS = "icons/obj16/stopIcon.gif"; //$NON-NLS-1$
}
