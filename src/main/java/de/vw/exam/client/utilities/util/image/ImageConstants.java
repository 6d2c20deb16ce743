package de.vw.exam.client.utilities.util.image;

/**
 * Keys of the images: each is the bundle-relative path of its icon.
 */
public interface ImageConstants {

	/**
	 * Each key must name a file that this bundle holds, because ImageHelper gives null for a
	 * missing one. The tests show NO_RUNS in place of the type icon on any element whose runs is
	 * 0.
	 */
	public static final String NO_RUNS = "icons/obj16/stopIcon.gif"; //$NON-NLS-1$
	public static final String TEST_CAMPAIGN = "icons/obj16/testCampaign.gif"; //$NON-NLS-1$
	public static final String TEST_SUITE = "icons/obj16/testSuite.gif"; //$NON-NLS-1$
	public static final String TESTGROUP = "icons/obj16/testGroup.gif"; //$NON-NLS-1$
	public static final String EXCEPTIONGROUP = "icons/obj16/exceptionGroup.gif"; //$NON-NLS-1$
	public static final String PARAMETER_TABLE = "icons/obj16/parameterTable.gif"; //$NON-NLS-1$
	public static final String TEST_CASE = "icons/obj16/testCase.gif"; //$NON-NLS-1$
	public static final String ADMINISTRATIVE_CASE = "icons/obj16/adminCase.gif"; //$NON-NLS-1$
	public static final String LEGACY_TEST_CASE = "icons/obj16/legacyTestCase.gif"; //$NON-NLS-1$
	public static final String LEGACY_ADMINISTRATIVE_CASE = "icons/obj16/legacyAdminCase.gif"; //$NON-NLS-1$
}
