/*
 * Maps the execution-file model objects (exchange data, campaign, suite, group, case) to one of
 * five adapter instances created up front. It hands an adapter out only if it implements the
 * interface that was requested. The campaign and case adapters build their own factory to reach
 * the adapters of their suites or parents. The hierarchy is therefore navigated by adapting model
 * objects through this class again and again.
 */
package de.vw.exam.client.execution.executionfile.adapter;

import de.vw.exam.shared.common.executionfile.model.ExamExchangeDataType;
import de.vw.exam.shared.common.executionfile.model.TestCampaignType;
import de.vw.exam.shared.common.executionfile.model.TestCaseType;
import de.vw.exam.shared.common.executionfile.model.TestGroupType;
import de.vw.exam.shared.common.executionfile.model.TestSuiteType;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.ui.model.IWorkbenchAdapter;

/**
 * This is an {@link IAdapterFactory} implementation that allows casting of the
 * TestSuiteType instance of parsed XML elements for viewer classes like
 * content-provider, label providers etc.
 * 
 */
public class ExecutionFileAdapterFactory implements IAdapterFactory {

    // ---------------------------------------------------------------------------------
    // variables
    // ---------------------------------------------------------------------------------

    private final ExchangeFileAdapter exchangeFileAdapter;
    /**
     * The campaign and case adapters keep no per-object fields, so one instance per factory serves
     * every object of that model type.
     */
    private final TestCampaignAdapter testCampaignAdapter;
    private final TestSuiteAdapter testSuiteAdapter;
    private final TestGroupAdapter testGroupAdapter;
    private final TestCaseAdapter testCaseAdapter;

    // ---------------------------------------------------------------------------------
    // constructors
    // ---------------------------------------------------------------------------------

    /**
     * Default constructor
     */
    public ExecutionFileAdapterFactory() {
        exchangeFileAdapter = new ExchangeFileAdapter();
        testCampaignAdapter = new TestCampaignAdapter();
        testSuiteAdapter = new TestSuiteAdapter();
        testGroupAdapter = new TestGroupAdapter();
        testCaseAdapter = new TestCaseAdapter();
    }

    // ---------------------------------------------------------------------------------
    // methods overridden from IAdapterFactory
    // ---------------------------------------------------------------------------------

    @Override
    public Object getAdapter(final Object adaptableObject, final Class adapterType) {
        Object adapter = null;

        // The first matching instanceof check wins. Each model type maps to one fixed adapter,
        // whichever interface was requested.
        if (adaptableObject instanceof TestSuiteType) {
            adapter = testSuiteAdapter;
        } else if (adaptableObject instanceof TestGroupType) {
            adapter = testGroupAdapter;
        } else if (adaptableObject instanceof TestCaseType) {
            adapter = testCaseAdapter;
        } else if (adaptableObject instanceof TestCampaignType) {
            adapter = testCampaignAdapter;
        } else if (adaptableObject instanceof ExamExchangeDataType) {
            adapter = exchangeFileAdapter;
        }

        // The requested interface filters the choice. Asking for IExecutionStateAdapter with an
        // ExamExchangeDataType yields null, because ExchangeFileAdapter implements only
        // IWorkbenchAdapter. The same request for a TestCampaignType returns the campaign adapter.
        if (isAdapterForType(adapter, adapterType)) {
            return adapter;
        } else {
            return null;
        }
    }

    private static boolean isAdapterForType(final Object adapter, final Class adapterType) {
        return adapterType.isAssignableFrom(adapter.getClass());
    }

    @Override
    public Class[] getAdapterList() {
        // Advertises the interfaces this factory can produce. getAdapter still returns null when
        // the chosen adapter does not implement the one asked for.
        return new Class[] { 
                IWorkbenchAdapter.class, 
                IExchangeFileAdapter.class,
                IExecutionStateAdapter.class,
                ITestSuiteAdapter.class,
                };
    }

}
