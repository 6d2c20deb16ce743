/*
 * Exposes a single test case to viewers and edits three values stored on it. The run count is kept
 * as a decimal string, the activation state as the text "active" or "inactive", and the disabled
 * state as an integer flag. Names of the enclosing suite, group and campaign are found by walking
 * up the parent chain. updateHierarchy and updateDisabledHierarchy adapt the parent through a new
 * ExecutionFileAdapterFactory and delegate to it.
 */
package de.vw.exam.client.execution.executionfile.adapter;

import de.vw.exam.client.execution.executionfile.control.TestElementData;
import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.shared.common.executionfile.TestCaseTypeHelper;
import de.vw.exam.shared.common.executionfile.model.IHierarchicalExecutionObject;
import de.vw.exam.shared.common.executionfile.model.TestCampaignType;
import de.vw.exam.shared.common.executionfile.model.TestCaseType;
import de.vw.exam.shared.common.executionfile.model.TestGroupType;
import de.vw.exam.shared.common.executionfile.model.TestSuiteType;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * This class offers a property-viewer access to {@link TestCaseType}
 * 
 */
public class TestCaseAdapter implements IExchangeFileAdapter, IExecutionStateAdapter {

    /**
     * For example, name Login, runs 3 and retry 1 give the label "Login (runs:3/retries:1)".
     */
    private static final String LABEL_TEMPLATE = "%s (runs:%s/retries:%s)"; //$NON-NLS-1$
    /**
     * Used as a regular expression with matches, so only a run count of exactly "0" selects the
     * no-runs icon; "00" would not.
     */
    private static final String ZERO = "0"; //$NON-NLS-1$

    @Override
    public Object[] getChildren(final Object o) {
        return new Object[0];
    }

    @Override
    public ImageDescriptor getImageDescriptor(final Object object) {
        TestCaseType tc = (TestCaseType) object;
        // A zero run count overrides the kind of case. After that, the legacy checks come before
        // the plain administrative check, and anything left is shown as a normal test case.
        if (tc.getRuns().matches(ZERO)) {
            return ImageHelper.getImageDescriptor(ImageConstants.NO_RUNS);
        } else if (TestCaseTypeHelper.isLegacyAdminCase(tc)) {
            return ImageHelper.getImageDescriptor(ImageConstants.LEGACY_ADMINISTRATIVE_CASE);
        } else if (TestCaseTypeHelper.isLegacyTestCase(tc)) {
            return ImageHelper.getImageDescriptor(ImageConstants.LEGACY_TEST_CASE);
        } else if (TestCaseTypeHelper.isAdminCase(tc)) {
            return ImageHelper.getImageDescriptor(ImageConstants.ADMINISTRATIVE_CASE);
        } else {
            return ImageHelper.getImageDescriptor(ImageConstants.TEST_CASE);
        }
    }

    @Override
    public String getLabel(final Object o) {
        TestCaseType tc = (TestCaseType) o;
        return String.format(LABEL_TEMPLATE, tc.getName(), tc.getRuns(), tc.getRetry());
    }

    @Override
    public Object getParent(final Object o) {
        return ((TestCaseType) o).getParent();
    }

    private static void setTestRunState(TestCaseType testCase, boolean state) {
        if (state) {
            testCase.setState("active"); //$NON-NLS-1$
        } else {
            testCase.setState("inactive"); //$NON-NLS-1$
        }
    }

    @Override
    public boolean getTestRunState(Object o) {
        // Any state other than exactly "active" counts as not running.
        return ((TestCaseType) o).getState().equals("active"); //$NON-NLS-1$

    }

    @Override
    public void decrementRuns(Object o) {
        // A non-numeric runs string makes Integer.valueOf throw NumberFormatException.
        int runs = Integer.valueOf(((TestCaseType) o).getRuns());
        // The count never drops below zero: "2" becomes "1", while "0" is left unchanged.
        if (runs != 0) {
            --runs;
            ((TestCaseType) o).setRuns(String.valueOf(runs));
        }
    }

    @Override
    public void incrementRuns(Object o) {
        int runs = Integer.valueOf(((TestCaseType) o).getRuns());
        ++runs;
        ((TestCaseType) o).setRuns(String.valueOf(runs));
    }

    @Override
    public int getRuns(Object o) {
        return Integer.parseInt(((TestCaseType) o).getRuns());
    }

    @Override
    public void setRuns(Object elm, int number) {
        ((TestCaseType) elm).setRuns(Integer.toString(number));
    }

    @Override
    public String getDescription(Object o) {
        return ((TestCaseType) o).getDescription();
    }

    @Override
    public String getTestSuite(Object o) {
        return getTestSuiteType(o).getFullScopedName();
    }

    @Override
    public String getParentTestGroup(Object o) {
        // Casts the direct parent to a test group and returns its plain name. The suite and case
        // lookups return full scoped names instead.
        return ((TestGroupType) ((TestCaseType) o).getParent()).getName();
    }

    @Override
    public String getTestCase(Object o) {
        return ((TestCaseType) o).getFullScopedName();
    }

    @Override
    public String getTestCampaign(Object o) {
        Object tc = getTestSuiteType(o).getParent();
        // A suite that is not inside a campaign yields an empty string rather than a name.
        if (! (tc instanceof TestCampaignType)) {
            return ""; //$NON-NLS-1$
        }
        return ((TestCampaignType) tc).getFullScopedName();
    }

    private static TestSuiteType getTestSuiteType(Object o) {
        Object parent = ((TestCaseType) o).getParent();
        // Every ancestor between the case and its suite is cast to TestGroupType, as in case,
        // group, group, suite. The loop stops at the first suite.
        while (!(parent instanceof TestSuiteType)) {
            parent = ((TestGroupType) parent).getParent();
        }
        return (TestSuiteType) parent;
    }

    @Override
    public String getName(Object o) {
        return ((TestCaseType) o).getName();
    }

    @Override
    public TestElementData getData(Object o) {
        return new TestElementData(o);
    }

    @Override
    public void setActivationState(Object o, boolean active) {
        setTestRunState((TestCaseType) o, active);
    }

    @Override
    public boolean hasActiveParts(Object o) {
        return getTestRunState(o);
    }

    @Override
    public int getActivationState(Object o) {
        // A single case reports only ENABLED or DISABLED, never PART_DISABLED.
        if(getTestRunState(o)){
            return IExecutionStateAdapter.ENABLED;
        }else{
            return IExecutionStateAdapter.DISABLED;
        }
    }

    @Override
    public boolean hasInactiveParts(Object o) {
        return !getTestRunState(o);
    }

    @Override
    public void updateHierarchy(Object o) {
        TestCaseType tc = (TestCaseType) o;
        IHierarchicalExecutionObject parent = tc.getParent();
        // The parent's adapter decides how its own state follows from this change, and a new
        // factory is created for each lookup.
        IExecutionStateAdapter adapter = (IExecutionStateAdapter) new ExecutionFileAdapterFactory()
                .getAdapter(parent, IExecutionStateAdapter.class);
        adapter.updateHierarchy(parent);
    }

    @Override
    public int getDisabledState(Object o) {
        TestCaseType tc = (TestCaseType) o;
        return tc.getDisabled();
    }

    @Override
    public void setDisabledState(Object o, boolean enabled) {
        TestCaseType tc = (TestCaseType) o;
        // Stores ENABLED (1) when the flag is true and DISABLED (4) otherwise, the same constants
        // the has-parts checks compare against.
        tc.setDisabled(enabled ? IExecutionStateAdapter.ENABLED : IExecutionStateAdapter.DISABLED);
    }

    @Override
    public boolean hasEnabledParts(Object o) {
        // Exact comparison: a stored value other than 1 or 4 makes both this and hasDisabledParts
        // return false.
        if (getDisabledState(o) == IExecutionStateAdapter.ENABLED) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean hasDisabledParts(Object o) {
        if (getDisabledState(o) == IExecutionStateAdapter.DISABLED) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void updateDisabledHierarchy(Object o) {
        TestCaseType tc = (TestCaseType) o;
        IHierarchicalExecutionObject parent = tc.getParent();
        IExecutionStateAdapter adapter = (IExecutionStateAdapter) new ExecutionFileAdapterFactory()
                .getAdapter(parent, IExecutionStateAdapter.class);
        adapter.updateDisabledHierarchy(parent);
    }

}
