package de.vw.exam.client.execution.executionfile.adapter;

import de.vw.exam.client.execution.executionfile.control.TestElementData;

import org.eclipse.ui.model.IWorkbenchAdapter;

/**
 * This extension to {@link IWorkbenchAdapter} provides additional method for
 * access to the {@link ExamExchangeDataType} architecture.
 * 
 */
public interface IExchangeFileAdapter extends IWorkbenchAdapter {

    // ---------------------------------------------------------------------------------
    // methods
    // ---------------------------------------------------------------------------------

    /**
     * @param object
     *            TO
     * @return if a test case is active
     */
    public boolean getTestRunState(Object object);

    /**
     * @param object
     */
    public void incrementRuns(Object object);

    /**
     * @param object
     */
    public void decrementRuns(Object object);

    /**
     * @param object
     * @return number of runs
     */
    public int getRuns(Object object);

    /**
     * @param elm
     * @param number
     */
    public void setRuns(Object elm, int number);

    /**
     * @param object
     *            TestCase TO
     * @return the description
     */
    public String getDescription(Object object);

    /**
     * @param testCaseType
     *            the {@link TestCaseType} TO
     * @return the test suite name including package path
     */
    public String getTestSuite(Object testCaseType);

    /**
     * @param testCaseType
     *            the {@link TestCaseType} TO
     * @return the test group name including package path
     */
    public String getParentTestGroup(Object testCaseType);

    /**
     * @param testCaseType
     *            the {@link TestCaseType} TO
     * @return the test case name including package path
     */
    public String getTestCase(Object testCaseType);

    /**
     * @param object
     *            the {@link TestCaseType} TO
     * @return the test campaign name this test case is belong to
     */
    public String getTestCampaign(Object object);

    /**
     * @param object
     * @return the data of a test element
     */
    public TestElementData getData(Object object);

    /**
     * @param element
     * @return the name of the specified item
     */
    public String getName(Object element);

}
