package de.vw.exam.shared.common.executionfile;

import de.vw.exam.shared.common.executionfile.model.TestCaseType;

/**
 * Reads the kind of a test case from its type.
 */
public final class TestCaseTypeHelper {

    /**
     * Private constructor of TestCaseTypeHelper.
     */
    private TestCaseTypeHelper() {}

    /**
     * @param testCase the test case
     * @return if the test case is an administrative case
     */
    public static boolean isAdminCase(TestCaseType testCase) {
        // getType reads a left-out type as "testCase", so none of these checks holds for it. The
        // comparisons are case-sensitive and never get a null type.
        return "adminCase".equals(testCase.getType()); //$NON-NLS-1$
    }

    /**
     * @param testCase the test case
     * @return if the test case is a legacy test case
     */
    public static boolean isLegacyTestCase(TestCaseType testCase) {
        return "legacyTestCase".equals(testCase.getType()); //$NON-NLS-1$
    }

    /**
     * @param testCase the test case
     * @return if the test case is a legacy administrative case
     */
    public static boolean isLegacyAdminCase(TestCaseType testCase) {
        return "legacyAdminCase".equals(testCase.getType()); //$NON-NLS-1$
    }
}
