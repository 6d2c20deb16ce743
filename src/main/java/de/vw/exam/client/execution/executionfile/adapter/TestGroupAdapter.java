/*
 * Adapts a TestGroupType node of the execution-file tree for display and for state handling: it
 * supplies children, icon, label and run count, and keeps two flags, the activation state and the
 * disabled state, consistent across the hierarchy. Setting either flag pushes the value down to
 * every child through adapters obtained from ExecutionFileAdapterFactory. updateHierarchy and
 * updateDisabledHierarchy recompute the group from its children and then ask the parent's adapter
 * to do the same, so values flow down on a change and summaries flow back up. A negative
 * activation state marks the cached value as stale, and getActivationState recomputes it on demand
 * while keeping the "active"/"inactive" state string in step.
 */
package de.vw.exam.client.execution.executionfile.adapter;

import de.vw.exam.client.execution.executionfile.control.TestElementData;
import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.shared.common.executionfile.model.IHierarchicalExecutionObject;
import de.vw.exam.shared.common.executionfile.model.TestCampaignType;
import de.vw.exam.shared.common.executionfile.model.TestGroupType;
import de.vw.exam.shared.common.executionfile.model.TestSuiteType;

import org.eclipse.jface.resource.ImageDescriptor;

public class TestGroupAdapter implements IExchangeFileAdapter, IExecutionStateAdapter {

	/**
	 * {@inheritDoc}
	 */
	public Object[] getChildren(Object o) {

		// Children may mix groups and test cases; each one is later handled through its own
		// adapter from the factory.
		return ((TestGroupType) o).getTestGroupOrTestCase().toArray();
	}

	/**
	 * {@inheritDoc}
	 */
	public ImageDescriptor getImageDescriptor(Object object) {
		final TestGroupType tg = (TestGroupType) object;
		// matches needs the whole string to be "0", so "00" falls through; zero runs wins over the
		// group type when the icon is chosen.
		if (tg.getRuns().matches("0")) {
			return ImageHelper.getImageDescriptor(ImageConstants.NO_RUNS);
		} else if (tg.getType().equals("exception")) {
			return ImageHelper.getImageDescriptor(ImageConstants.EXCEPTIONGROUP);
		} else if (tg.getType().equals("variants")) {
			return ImageHelper.getImageDescriptor(ImageConstants.PARAMETER_TABLE);
		} else {
			return ImageHelper.getImageDescriptor(ImageConstants.TESTGROUP);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public String getLabel(Object o) {
		final TestGroupType tg = (TestGroupType) o;
		// Example: name "Login" with runs "3" gives "Login (runs:3)".
		return tg.getName() + " (runs:" + tg.getRuns() + ")";
	}

	/**
	 * {@inheritDoc}
	 */
	public Object getParent(Object o) {
		return ((TestGroupType) o).getParent();
	}

	/**
	 * Mirrors the boolean into the state string that getTestRunState reads back; only the exact
	 * value "active" counts as active.
	 */
	private static void setTestRunState(final TestGroupType group, final boolean state) {

		if (state) {
			group.setState("active");
		} else {
			group.setState("inactive");
		}

	}

	/**
	 * {@inheritDoc}
	 */
	public boolean getTestRunState(Object o) {

		return ((TestGroupType) o).getState().equals("active");
	}

	public void decrementRuns(Object o) {
		// runs is stored as a string, so a value that is not a whole number makes this throw
		// NumberFormatException.
		int runs = Integer.valueOf(((TestGroupType) o).getRuns());

		// The count stops at zero: 1 becomes 0, and a later call leaves 0 unchanged.
		if (runs != 0) {
			runs--;
			((TestGroupType) o).setRuns(String.valueOf(runs));
		}
	}

	public void incrementRuns(Object o) {
		int runs = Integer.valueOf(((TestGroupType) o).getRuns());

		runs++;
		((TestGroupType) o).setRuns(String.valueOf(runs));
	}

	public int getRuns(Object o) {

		return Integer.parseInt(((TestGroupType) o).getRuns());
	}

	public void setRuns(Object o, int v) {

		((TestGroupType) o).setRuns(Integer.toString(v));
	}

	public String getDescription(Object o) {

		return ((TestGroupType) o).getDescription();
	}

	/**
	 * {@inheritDoc}
	 */
	public String getTestSuite(Object o) {

		return getTestSuiteType(o).getFullScopedName();
	}

	/**
	 * For a group, the enclosing-group name reported is the group's own name.
	 */
	public String getParentTestGroup(Object o) {

		return ((TestGroupType) o).getName();
	}

	/**
	 * A group is not a test case, so this identifier is empty.
	 */
	public String getTestCase(Object o) {

		return "";
	}

	public String getTestCampaign(Object o) {
		// Resolves the suite first and reports its parent only when that parent is a campaign; any
		// other parent gives an empty name.
		Object tc = getTestSuiteType(o).getParent();

		if (tc instanceof TestCampaignType) {

			return ((TestCampaignType) tc).getFullScopedName();
		}

		return "";
	}

	/**
	 * Climbs parent links through nested groups until a TestSuiteType is reached; each ancestor
	 * below the suite must be a TestGroupType, or the cast below fails.
	 */
	private static TestSuiteType getTestSuiteType(final Object o) {
		Object parent = ((TestGroupType) o).getParent();

		while (true) {

			if (parent instanceof TestSuiteType) {
				return (TestSuiteType) parent;
			}

			parent = ((TestGroupType) parent).getParent();
		}

	}

	/**
	 * {@inheritDoc}
	 */
	public String getName(Object o) {

		return ((TestGroupType) o).getName();
	}

	/**
	 * {@inheritDoc}
	 */
	public TestElementData getData(Object o) {

		return new TestElementData(o);
	}

	/**
	 * Deactivating a group whose state string is already not "active" does nothing, which also
	 * stops the downward walk; activation always proceeds and rewrites the whole subtree.
	 */
	public void setActivationState(Object o, boolean active) {
		if (!active) {
			if (!getTestRunState(o)) {
				return;
			}
		}

		TestGroupType tg = (TestGroupType) o;

		// set activation state at first...
		tg.setActivationState(active ? ENABLED : DISABLED);

		// Keeps the state string in step with the flag so getTestRunState and the early return
		// above see the new value.
		setTestRunState(tg, active);

		// then walk through all children propagating the new activation state
		for (Object child : tg.getTestGroupOrTestCase()) {
			ExecutionFileAdapterFactory factory = new ExecutionFileAdapterFactory();
			IExecutionStateAdapter adapter = (IExecutionStateAdapter) factory.getAdapter(child,
					IExecutionStateAdapter.class);
			adapter.setActivationState(child, active);
		}
	}

	public boolean hasActiveParts(Object o) {
		// True for any state below DISABLED, which covers fully and partly active groups; the call
		// may trigger the lazy recomputation.
		if (getActivationState(o) < DISABLED) {
			return true;
		}
		return false;
	}

	public int getActivationState(Object o) {
		TestGroupType tg = (TestGroupType) o;
		// A negative value means stale: it is recomputed from the children, cached, and mirrored
		// into the state string; otherwise the cached value is returned as is.
		if (tg.getActivationState() < 0) {
			int state = calculateState(tg);
			tg.setActivationState(state);
			setTestRunState(tg, state < DISABLED);
		}

		return tg.getActivationState();
	}

	public boolean hasInactiveParts(Object o) {
		// True for any state above ENABLED, meaning the group is partly or fully inactive.
		if (getActivationState(o) > ENABLED) {
			return true;
		}
		return false;
	}

	public void updateHierarchy(Object o) {
		TestGroupType tg = (TestGroupType) o;

		// Invalidate the cache so the next call recomputes from the children instead of returning
		// the old value.
		tg.setActivationState(-1);

		getActivationState(o);

		// Once this group is refreshed, the parent is refreshed the same way, so the recomputation
		// climbs the tree.
		IHierarchicalExecutionObject parent = tg.getParent();
		ExecutionFileAdapterFactory factory = new ExecutionFileAdapterFactory();
		IExecutionStateAdapter adapter = (IExecutionStateAdapter) factory.getAdapter(parent,
				IExecutionStateAdapter.class);
		adapter.updateHierarchy(parent);
	}

	// state bits: 1 = active, 2 = mixed, 4 = inactive
	private int calculateState(TestGroupType tg) {

		// OR-ing the children's states records which values occur. Example: one child ENABLED and
		// one DISABLED sets both bits and yields PART_DISABLED; children that are all DISABLED
		// yield DISABLED.
		int state = 0;

		for (Object child : tg.getTestGroupOrTestCase()) {
			ExecutionFileAdapterFactory factory = new ExecutionFileAdapterFactory();
			IExecutionStateAdapter adapter = (IExecutionStateAdapter) factory.getAdapter(child,
					IExecutionStateAdapter.class);

			state |= adapter.getActivationState(child);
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

		// Reached only when no child contributed a bit, for example a group without children; the
		// group's own state string then decides.
		return getTestRunState(tg) ? ENABLED : DISABLED;
	}

	public int getDisabledState(Object o) {
		TestGroupType tg = (TestGroupType) o;

		return tg.getDisabled();
	}

	/**
	 * Unlike setActivationState there is no early return: the flag is written on this group and on
	 * every descendant.
	 */
	public void setDisabledState(Object o, boolean enabled) {

		TestGroupType tg = (TestGroupType) o;

		// set disabled state at first...
		tg.setDisabled(enabled ? ENABLED : DISABLED);

		// then walk through all children propagating the new disabled state
		for (Object child : tg.getTestGroupOrTestCase()) {
			ExecutionFileAdapterFactory factory = new ExecutionFileAdapterFactory();
			IExecutionStateAdapter adapter = (IExecutionStateAdapter) factory.getAdapter(child,
					IExecutionStateAdapter.class);
			adapter.setDisabledState(child, enabled);
		}
	}

	public boolean hasEnabledParts(Object o) {
		// Reads the stored disabled flag directly; unlike the activation checks, nothing is
		// recomputed here.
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
	 * Same merge rules as calculateState, but it reads stored flags only and treats a group
	 * without children as ENABLED.
	 */
	private static int calculateDisabledState(TestGroupType tg) {

		int state = 0;

		for (Object child : tg.getTestGroupOrTestCase()) {
			ExecutionFileAdapterFactory factory = new ExecutionFileAdapterFactory();
			IExecutionStateAdapter adapter = (IExecutionStateAdapter) factory.getAdapter(child,
					IExecutionStateAdapter.class);

			state |= adapter.getDisabledState(child);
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
		TestGroupType tg = (TestGroupType) o;

		// There is no cache to clear here; the new value is computed directly and stored before
		// the parent is updated.
		int newState = calculateDisabledState(tg);
		tg.setDisabled(newState);

		IHierarchicalExecutionObject parent = tg.getParent();
		ExecutionFileAdapterFactory factory = new ExecutionFileAdapterFactory();
		IExecutionStateAdapter adapter = (IExecutionStateAdapter) factory.getAdapter(parent,
				IExecutionStateAdapter.class);
		adapter.updateDisabledHierarchy(parent);
	}
}
