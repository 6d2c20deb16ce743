/*
 * Adapts a TestSuiteType node, whose children are test groups, for the execution-file tree: label,
 * icon, run count, suite and campaign names, version and system configuration, and reordering
 * within its campaign. It keeps the same activation and disabled flags as the group adapter.
 * Setting a flag pushes it down to every group via adapters from ExecutionFileAdapterFactory. The
 * update methods recompute the suite from its groups before handing on to the parent's adapter, a
 * step skipped when the factory returns none. A negative activation state marks the cached value
 * as stale, and getActivationState refills it.
 */
package de.vw.exam.client.execution.executionfile.adapter;

import de.vw.exam.client.execution.executionfile.control.TestElementData;
import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.shared.common.executionfile.model.IHierarchicalExecutionObject;
import de.vw.exam.shared.common.executionfile.model.TestCampaignType;
import de.vw.exam.shared.common.executionfile.model.TestGroupType;
import de.vw.exam.shared.common.executionfile.model.TestSuiteType;

import java.util.List;

import org.eclipse.jface.resource.ImageDescriptor;

public class TestSuiteAdapter implements ITestSuiteAdapter, IExecutionStateAdapter {

	/**
	 * {@inheritDoc}
	 */
	public Object[] getChildren(Object o) {

		return ((TestSuiteType) o).getTestGroup().toArray();
	}

	/**
	 * {@inheritDoc}
	 */
	public ImageDescriptor getImageDescriptor(Object object) {
		final TestSuiteType ts = (TestSuiteType) object;

		// Only the exact string "0" selects the no-runs icon; any other value, including "00",
		// shows the suite icon.
		if (ts.getRuns().matches("0")) {
			return ImageHelper.getImageDescriptor(ImageConstants.NO_RUNS);
		}

		return ImageHelper.getImageDescriptor(ImageConstants.TEST_SUITE);
	}

	/**
	 * {@inheritDoc}
	 */
	public String getLabel(Object o) {
		final TestSuiteType ts = (TestSuiteType) o;

		// Example: name "Smoke" with runs "2" gives "Smoke (runs:2) ", ending in a space.
		return ts.getName() + " (runs:" + ts.getRuns() + ") ";
	}

	/**
	 * {@inheritDoc}
	 */
	public Object getParent(Object o) {
		return ((TestSuiteType) o).getParent();
	}

	/**
	 * Writes the string that getTestRunState compares against "active".
	 */
	private static void setTestRunState(final TestSuiteType suite, final boolean state) {

		if (state) {
			suite.setState("active");
		} else {
			suite.setState("inactive");
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean getTestRunState(Object o) {

		return ((TestSuiteType) o).getState().equals("active");
	}

	public void decrementRuns(Object o) {
		// runs is kept as a string; parsing throws NumberFormatException if it is not a whole
		// number.
		int runs = Integer.valueOf(((TestSuiteType) o).getRuns());

		// Decrements stop at zero, so repeated calls on 1 give 0 and then leave 0.
		if (runs != 0) {
			runs--;
			((TestSuiteType) o).setRuns(String.valueOf(runs));
		}
	}

	public void incrementRuns(Object o) {
		int runs = Integer.valueOf(((TestSuiteType) o).getRuns());

		runs++;
		((TestSuiteType) o).setRuns(String.valueOf(runs));
	}

	/**
	 * Moves the suite one place within its campaign's suite list; the parent must be a
	 * TestCampaignType or the cast fails.
	 */
	public void moveTestSuite(Object o, boolean up) {
		TestSuiteType ts = (TestSuiteType) o;
		TestCampaignType tc = (TestCampaignType) getParent(ts);
		List<TestSuiteType> testSuiteList = tc.getTestSuite();
		// indexOf and remove both find the suite by equals, so the first equal entry is the one
		// moved.
		int position = testSuiteList.indexOf(ts);

		if (up) {
			// Example: in [A, B, C], moving B up removes it to give [A, C] and inserts it at index
			// 0, giving [B, A, C]; the first suite stays where it is.
			if (position > 0) {
				testSuiteList.remove(ts);
				position--;
				testSuiteList.add(position, ts);
			}
		} else {
			// The last suite cannot move down; otherwise it is reinserted one index later, e.g.
			// moving A down in [A, B, C] gives [B, A, C].
			if (position < (testSuiteList.size() - 1)) {
				testSuiteList.remove(ts);
				position++;
				testSuiteList.add(position, ts);
			}
		}
	}

	public int getRuns(Object o) {

		return Integer.parseInt(((TestSuiteType) o).getRuns());
	}

	public void setRuns(Object o, int v) {

		((TestSuiteType) o).setRuns(Integer.toString(v));
	}

	public String getDescription(Object o) {

		return ((TestSuiteType) o).getDescription();
	}

	/**
	 * {@inheritDoc}
	 */
	public String getTestSuite(Object o) {

		return ((TestSuiteType) o).getFullScopedName();
	}

	/**
	 * A suite has no enclosing group, so this identifier is empty, as is the test case below.
	 */
	public String getParentTestGroup(Object o) {

		return "";
	}

	public String getTestCase(Object o) {

		return "";
	}

	public String getTestCampaign(Object o) {
		// Only a campaign parent yields a name; any other parent gives an empty string.
		Object tc = ((TestSuiteType) o).getParent();

		if (tc instanceof TestCampaignType) {

			return ((TestCampaignType) tc).getFullScopedName();
		}

		return "";
	}

	/**
	 * {@inheritDoc}
	 */
	public String getName(Object o) {

		return ((TestSuiteType) o).getName();
	}

	/**
	 * {@inheritDoc}
	 */
	public TestElementData getData(Object o) {
		return new TestElementData(o);
	}

	public String getVersionConfigUUID(Object o) {
		return ((TestSuiteType) o).getConfigUUID();
	}

	public String getSystemConfiguration(Object o) {
		return ((TestSuiteType) o).getSystemConfiguration();
	}

	public void setSystemConfiguration(Object o, String systemConfiguration) {
		((TestSuiteType) o).setSystemConfiguration(systemConfiguration);
	}

	public int getActivationState(Object o) {
		TestSuiteType ts = (TestSuiteType) o;
		// Negative means stale: recompute from the groups, cache the result, and set the state
		// string to "active" for any value below DISABLED.
		if (ts.getActivationState() < 0) {
			int state = calculateState(ts);
			ts.setActivationState(state);
			setTestRunState(ts, state < DISABLED);
		}

		return ts.getActivationState();
	}

	public boolean hasInactiveParts(Object o) {
		if (getActivationState(o) > ENABLED) {
			return true;
		}
		return false;
	}

	public void setActivationState(Object o, boolean active) {

		// Deactivating an already inactive suite returns at once and leaves its groups untouched;
		// activating always rewrites the whole subtree.
		if (!active) {
			if (!getTestRunState(o)) {
				return;
			}
		}

		TestSuiteType ts = (TestSuiteType) o;

		// set activation state at first...
		ts.setActivationState(active ? ENABLED : DISABLED);

		// The string is updated too, so the early return above reflects this call the next time.
		setTestRunState(ts, active);

		// then walk through all children propagating the new activation state
		List<TestGroupType> groups = ts.getTestGroup();
		for (Object child : groups) {
			ExecutionFileAdapterFactory factory = new ExecutionFileAdapterFactory();
			IExecutionStateAdapter adapter = (IExecutionStateAdapter) factory.getAdapter(child,
					IExecutionStateAdapter.class);
			adapter.setActivationState(child, active);
		}
	}

	public boolean hasActiveParts(Object o) {
		if (getActivationState(o) < DISABLED) {
			return true;
		}
		return false;
	}

	public void updateHierarchy(Object o) {
		TestSuiteType ts = (TestSuiteType) o;

		// Clear the cache so the getActivationState call below recomputes instead of returning the
		// previous value.
		ts.setActivationState(-1);

		getActivationState(o);

		IHierarchicalExecutionObject parent = ts.getParent();

		ExecutionFileAdapterFactory factory = new ExecutionFileAdapterFactory();
		IExecutionStateAdapter adapter = (IExecutionStateAdapter) factory.getAdapter(parent,
				IExecutionStateAdapter.class);

		// The upward walk stops when the factory returns no state adapter for the parent.
		if (adapter != null) {
			adapter.updateHierarchy(parent);
		}

	}

	// state bits: 1 = active, 2 = mixed, 4 = inactive
	private int calculateState(TestSuiteType ts) {

		// Accumulates the groups' states as bits. Example: groups ENABLED, PART_DISABLED and
		// DISABLED give PART_DISABLED from the first test; groups that are all ENABLED give
		// ENABLED.
		int state = 0;

		List<TestGroupType> groups = ts.getTestGroup();
		for (TestGroupType tg : groups) {
			ExecutionFileAdapterFactory factory = new ExecutionFileAdapterFactory();
			IExecutionStateAdapter adapter = (IExecutionStateAdapter) factory.getAdapter(tg,
					IExecutionStateAdapter.class);
			state |= adapter.getActivationState(tg);
		}

		if ((state & PART_DISABLED) != 0) {
			return PART_DISABLED;
		}

		if ((state & (ENABLED | DISABLED)) == (ENABLED | DISABLED)) {
			return PART_DISABLED;
		}

		if ((state & DISABLED) != 0) {
			return DISABLED;
		}

		if ((state & ENABLED) != 0) {
			return ENABLED;
		}

		// Reached only when no group contributed, e.g. an empty suite; the suite's own state
		// string then decides.
		return getTestRunState(ts) ? ENABLED : DISABLED;
	}

	public int getDisabledState(Object o) {
		TestSuiteType ts = (TestSuiteType) o;

		return ts.getDisabled();
	}

	/**
	 * Unlike setActivationState there is no early return: the flag is always written to the suite
	 * and to all its groups.
	 */
	public void setDisabledState(Object o, boolean enabled) {

		TestSuiteType ts = (TestSuiteType) o;

		// set disabled state at first...
		ts.setDisabled(enabled ? ENABLED : DISABLED);

		// then walk through all children propagating the new disabled state
		List<TestGroupType> groups = ts.getTestGroup();
		for (Object child : groups) {
			ExecutionFileAdapterFactory factory = new ExecutionFileAdapterFactory();
			IExecutionStateAdapter adapter = (IExecutionStateAdapter) factory.getAdapter(child,
					IExecutionStateAdapter.class);
			adapter.setDisabledState(child, enabled);
		}
	}

	public boolean hasEnabledParts(Object o) {
		// Reads the stored flag directly; no recomputation happens on this path.
		if (getDisabledState(o) < DISABLED) {
			return true;
		}
		return false;
	}

	public boolean hasDisabledParts(Object o) {
		if (getDisabledState(o) > ENABLED) {
			return true;
		}
		return false;
	}

	/**
	 * Merges the groups' disabled flags by the same rules as calculateState, except that an empty
	 * suite counts as ENABLED.
	 */
	private static int calculateDisabledState(TestSuiteType ts) {

		int state = 0;

		List<TestGroupType> groups = ts.getTestGroup();
		for (TestGroupType tg : groups) {
			ExecutionFileAdapterFactory factory = new ExecutionFileAdapterFactory();
			IExecutionStateAdapter adapter = (IExecutionStateAdapter) factory.getAdapter(tg,
					IExecutionStateAdapter.class);
			state |= adapter.getDisabledState(tg);
		}

		if ((state & PART_DISABLED) != 0) {
			return PART_DISABLED;
		}

		if ((state & (ENABLED | DISABLED)) == (ENABLED | DISABLED)) {
			return PART_DISABLED;
		}

		if ((state & DISABLED) != 0) {
			return DISABLED;
		}

		return ENABLED;
	}

	public void updateDisabledHierarchy(Object o) {
		TestSuiteType ts = (TestSuiteType) o;

		// No cache is cleared here; the state is computed from the groups' stored flags and
		// written directly.
		int newState = calculateDisabledState(ts);
		ts.setDisabled(newState);

		IHierarchicalExecutionObject parent = ts.getParent();

		ExecutionFileAdapterFactory factory = new ExecutionFileAdapterFactory();
		IExecutionStateAdapter adapter = (IExecutionStateAdapter) factory.getAdapter(parent,
				IExecutionStateAdapter.class);

		// Stops climbing when no adapter exists for the parent.
		if (adapter != null) {
			adapter.updateDisabledHierarchy(parent);
		}
	}
}
