/*
 * Exposes a test campaign to viewers and derives its execution state from the test suites it
 * contains. Activation and disabled state are not stored on the campaign. The setters push the
 * flag down to every suite, and the getters OR the suites' flags into one result on each call.
 * Each suite adapter is obtained through a new ExecutionFileAdapterFactory. Run counts and the
 * suite, group and case names do not apply at this level and are answered with fixed values.
 */
package de.vw.exam.client.execution.executionfile.adapter;

import de.vw.exam.client.execution.executionfile.control.TestElementData;
import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.shared.common.executionfile.model.TestCampaignType;
import de.vw.exam.shared.common.executionfile.model.TestSuiteType;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * This class offers a property-viewer access to {@link TestCampaignType}
 * 
 */
public class TestCampaignAdapter implements IExchangeFileAdapter, IExecutionStateAdapter {

    @Override
    public Object[] getChildren(Object o) {
        // The campaign's children are its test suites, in list order.
        return ((TestCampaignType) o).getTestSuite().toArray();
    }

    @Override
    public ImageDescriptor getImageDescriptor(Object object) {
        return ImageHelper.getImageDescriptor(ImageConstants.TEST_CAMPAIGN);
    }

    @Override
    public String getLabel(Object o) {
        return ((TestCampaignType) o).getName();
    }

    @Override
    public Object getParent(Object o) {
        return ((TestCampaignType) o).getParent();
    }

    @Override
    public boolean getTestRunState(Object o) {
        return false;
    }

    @Override
    public void decrementRuns(Object o) {
    }

    @Override
    public void incrementRuns(Object o) {
    }

    /**
     * A campaign counts as a single run, and the run-count mutators around this method do nothing.
     */
    @Override
    public int getRuns(Object o) {
        return 1;
    }

    @Override
    public void setRuns(Object o, int number) {
    }

    @Override
    public String getDescription(Object o) {
        return ((TestCampaignType) o).getDescription();
    }

    /**
     * Only the campaign name is meaningful here. The suite, group and case lookups return empty
     * strings.
     */
    @Override
    public String getTestSuite(Object o) {
        return ""; //$NON-NLS-1$
    }

    @Override
    public String getParentTestGroup(Object o) {
        return ""; //$NON-NLS-1$
    }

    @Override
    public String getTestCase(Object o) {
        return ""; //$NON-NLS-1$
    }

    @Override
    public String getTestCampaign(Object o) {
        return ((TestCampaignType) o).getFullScopedName();
    }

    @Override
    public String getName(Object o) {
        return ((TestCampaignType) o).getName();
    }

    @Override
    public TestElementData getData(Object o) {
        return new TestElementData(o);
    }

    @Override
    public void setActivationState(Object o, boolean active) {
        // Each suite's adapter decides how the flag reaches that suite's own children.
        final TestCampaignType tc = (TestCampaignType) o;
        for (final TestSuiteType ts : tc.getTestSuite()) {
            final IExecutionStateAdapter adapter = (IExecutionStateAdapter) new ExecutionFileAdapterFactory()
                    .getAdapter(ts, IExecutionStateAdapter.class);
            adapter.setActivationState(ts, active);
        }
    }

    @Override
    public boolean hasActiveParts(Object o) {
        // ENABLED (1) and PART_DISABLED (2) are both below DISABLED (4). So this is true unless
        // every suite is fully inactive, and it is also true for a campaign with no suites.
        if (getActivationState(o) < IExecutionStateAdapter.DISABLED) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int getActivationState(Object o) {
        final TestCampaignType tc = (TestCampaignType) o;
        // Starts at 0 and ORs in each suite's flag, so the result records which of ENABLED (1),
        // PART_DISABLED (2) and DISABLED (4) occur among the suites.
        int state = 0;
        for (final TestSuiteType ts : tc.getTestSuite()) {
            final IExecutionStateAdapter adapter = (IExecutionStateAdapter) new ExecutionFileAdapterFactory()
                    .getAdapter(ts, IExecutionStateAdapter.class);
            state |= adapter.getActivationState(ts);
        }
        if ((state & IExecutionStateAdapter.PART_DISABLED) != 0) {
            return IExecutionStateAdapter.PART_DISABLED;
        } else if ((state & (IExecutionStateAdapter.DISABLED | IExecutionStateAdapter.ENABLED)) == (IExecutionStateAdapter.DISABLED | IExecutionStateAdapter.ENABLED)) {
            return IExecutionStateAdapter.PART_DISABLED;
        } else if ((state & IExecutionStateAdapter.DISABLED) != 0) {
            return IExecutionStateAdapter.DISABLED;
        } else {
            // Reached when only ENABLED was seen, or when there are no suites at all (state 0). An
            // empty campaign therefore counts as enabled.
            return IExecutionStateAdapter.ENABLED;
        }
    }

    @Override
    public boolean hasInactiveParts(Object o) {
        // True for PART_DISABLED or DISABLED, that is, whenever at least one suite is not fully
        // active.
        if (getActivationState(o) > IExecutionStateAdapter.ENABLED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Nothing is refreshed here, since getActivationState recomputes the campaign's state from its
     * suites on every call.
     */
    @Override
    public void updateHierarchy(Object o) {
    }

    @Override
    public int getDisabledState(Object o) {
        // Same OR-and-classify aggregation as getActivationState, applied to the suites' disabled
        // state.
        TestCampaignType tc = (TestCampaignType) o;
        int state = 0;
        for (final TestSuiteType ts : tc.getTestSuite()) {
            final IExecutionStateAdapter adapter = (IExecutionStateAdapter) new ExecutionFileAdapterFactory()
                    .getAdapter(ts, IExecutionStateAdapter.class);
            state |= adapter.getDisabledState(ts);
        }
        if ((state & IExecutionStateAdapter.PART_DISABLED) != 0) {
            return IExecutionStateAdapter.PART_DISABLED;
        } else if ((state & (IExecutionStateAdapter.DISABLED | IExecutionStateAdapter.ENABLED)) == (IExecutionStateAdapter.DISABLED | IExecutionStateAdapter.ENABLED)) {
            return IExecutionStateAdapter.PART_DISABLED;
        } else if ((state & IExecutionStateAdapter.DISABLED) != 0) {
            return IExecutionStateAdapter.DISABLED;
        } else {
            return IExecutionStateAdapter.ENABLED;
        }
    }

    @Override
    public void setDisabledState(Object o, boolean enabled) {
        final TestCampaignType tc = (TestCampaignType) o;
        for (final TestSuiteType ts : tc.getTestSuite()) {
            final IExecutionStateAdapter adapter = (IExecutionStateAdapter) new ExecutionFileAdapterFactory()
                    .getAdapter(ts, IExecutionStateAdapter.class);
            // The flag is passed through unchanged: true enables each suite, false disables it.
            adapter.setDisabledState(ts, enabled);
        }
    }

    @Override
    public boolean hasEnabledParts(Object o) {
        // True unless every suite is fully disabled. An empty campaign counts as enabled.
        if (getDisabledState(o) < IExecutionStateAdapter.DISABLED) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean hasDisabledParts(Object o) {
        // True when any suite is disabled or partly disabled.
        if (getDisabledState(o) > IExecutionStateAdapter.ENABLED) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void updateDisabledHierarchy(Object o) {
    }

}
