package de.vw.exam.client.execution.executionfile.adapter;

/**
 * This interface bases on the {@link IWorkbenchAdapter} and provides additional
 * methods needed to deal with test suites.
 * 
 */
public interface ITestSuiteAdapter extends IExchangeFileAdapter {

    // ---------------------------------------------------------------------------------
    // methods
    // ---------------------------------------------------------------------------------

    /**
     * @param testSuiteType
     *            TestSuite TO
     * @return the system configuration
     */
    public String getSystemConfiguration(Object testSuiteType);

    /**
     * @param testSuiteType
     *            TestSuite TO
     * @return version and configuration UUID
     */
    public String getVersionConfigUUID(Object testSuiteType);

    /**
     * @param testSuiteType
     *            TestSuite TO
     * @param value
     */
    public void setSystemConfiguration(Object testSuiteType, String value);

    /**
     * @param testSuiteType
     *            TestSuite TO
     * @param up
     */
    public void moveTestSuite(Object testSuiteType, boolean up);

}
