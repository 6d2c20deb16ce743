/*
 * Loads suite.xml and campaign.xml through TestFiles and asks the Eclipse adapter manager for
 * workbench, execution-state, exchange-file and test-suite adapters of the model objects. The
 * checks cover labels, icons and children of the tree, activation and disabled states going down
 * and being recomputed up, runs clamped at zero, names and paths read from the elements, moving
 * suites, and the expected-duration totals. Each test loads its own copy and then changes it, so
 * no test relies on the state another left.
 */
package de.vw.exam.client.execution.executionfile;

import static de.vw.exam.client.execution.executionfile.TestFiles.load;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.vw.exam.client.execution.executionfile.adapter.IExchangeFileAdapter;
import de.vw.exam.client.execution.executionfile.adapter.IExecutionStateAdapter;
import de.vw.exam.client.execution.executionfile.adapter.ITestSuiteAdapter;
import de.vw.exam.client.execution.executionfile.control.TestElementData;
import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.shared.common.executionfile.model.ExamExchangeDataType;
import de.vw.exam.shared.common.executionfile.model.TestCampaignType;
import de.vw.exam.shared.common.executionfile.model.TestCaseType;
import de.vw.exam.shared.common.executionfile.model.TestGroupType;
import de.vw.exam.shared.common.executionfile.model.TestSuiteType;

import java.nio.file.Path;
import java.util.Date;
import java.util.List;

import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.model.IWorkbenchAdapter;
import org.junit.jupiter.api.Test;
import org.osgi.framework.FrameworkUtil;

/**
 * The adapters that the factory of plugin.xml hands out.
 */
public class AdapterTest {

	/**
	 * JUnit Jupiter makes a new instance for each test method, so folder() runs once per test.
	 */
	private final Path dir = TestFiles.folder();

	private static <T> T adapt(Object element, Class<T> type) {
		// IAdapterManager.getAdapter returns null when no adapter fits, and the ITestSuiteAdapter
		// check on a test case relies on that.
		return Platform.getAdapterManager().getAdapter(element, type);
	}

	/**
	 * Walks a path of child indexes through the workbench adapters. child(g1, 2, 0) is the first
	 * child of g1's third child, and an empty path returns parent itself. An index past the end
	 * throws ArrayIndexOutOfBoundsException.
	 */
	private static Object child(Object parent, int... path) {
		Object element = parent;
		for (int index : path) {
			element = adapt(element, IWorkbenchAdapter.class).getChildren(element)[index];
		}
		return element;
	}

	private static void assertIcon(String key, Object element) {
		// ImageHelper returns null for an icon the bundle lacks, and the adapter may also give
		// null. Checking the bundle entry first makes a missing icon fail here instead of passing
		// as null equals null.
		assertNotNull(FrameworkUtil.getBundle(Activator.class).getEntry(key));
		assertEquals(ImageHelper.getImageDescriptor(key), adapt(element, IWorkbenchAdapter.class).getImageDescriptor(element));
	}

	@Test
	public void treeOfTheFile() throws Exception {
		ExamExchangeDataType data = load("suite.xml", dir);
		IWorkbenchAdapter root = adapt(data, IWorkbenchAdapter.class);
		assertEquals("ExecutionFile", root.getLabel(data));
		// suite.xml holds a lone suite, so the root's first child is that suite and its parent is
		// the exchange data.
		TestSuiteType suite = (TestSuiteType) child(data, 0);
		// The expected suite label ends in a space, and the group label below does not.
		assertEquals("Suite (runs:1) ", adapt(suite, IWorkbenchAdapter.class).getLabel(suite));
		assertSame(data, adapt(suite, IWorkbenchAdapter.class).getParent(suite));
		TestGroupType g1 = (TestGroupType) child(suite, 0);
		assertEquals("G1 (runs:1)", adapt(g1, IWorkbenchAdapter.class).getLabel(g1));
		// g1 has four children: an admin case, T1, a nested group shown with the parameter-table
		// icon, and a legacy admin case with zero runs.
		assertEquals(4, adapt(g1, IWorkbenchAdapter.class).getChildren(g1).length);
		TestCaseType t1 = (TestCaseType) child(g1, 1);
		// T1's label shows runs 2 and retries 1.
		assertEquals("T1 (runs:2/retries:1)", adapt(t1, IWorkbenchAdapter.class).getLabel(t1));
		assertSame(g1, adapt(t1, IWorkbenchAdapter.class).getParent(t1));
		assertEquals(0, adapt(t1, IWorkbenchAdapter.class).getChildren(t1).length);
		assertNull(adapt(t1, ITestSuiteAdapter.class));

		assertIcon(ImageConstants.TEST_SUITE, suite);
		assertIcon(ImageConstants.TESTGROUP, g1);
		assertIcon(ImageConstants.PARAMETER_TABLE, child(g1, 2));
		// The suite's second child is a group with the exception-group icon.
		assertIcon(ImageConstants.EXCEPTIONGROUP, child(suite, 1));
		assertIcon(ImageConstants.ADMINISTRATIVE_CASE, child(g1, 0));
		assertIcon(ImageConstants.TEST_CASE, t1);
		assertIcon(ImageConstants.LEGACY_TEST_CASE, child(g1, 2, 0));
		// The zero-runs check comes before the type: this legacy admin case shows the no-runs icon
		// until its runs become "1".
		assertIcon(ImageConstants.NO_RUNS, child(g1, 3));
		((TestCaseType) child(g1, 3)).setRuns("1");
		assertIcon(ImageConstants.LEGACY_ADMINISTRATIVE_CASE, child(g1, 3));
		// The same rule holds for a suite. Runs "0" turns its icon to no-runs.
		suite.setRuns("0");
		assertIcon(ImageConstants.NO_RUNS, suite);

		TestCampaignType campaign = load("campaign.xml", dir).getTestCampaign();
		assertEquals("Campaign", adapt(campaign, IWorkbenchAdapter.class).getLabel(campaign));
		// Campaign children are its two suites.
		assertEquals(2, adapt(campaign, IWorkbenchAdapter.class).getChildren(campaign).length);
		assertIcon(ImageConstants.TEST_CAMPAIGN, campaign);
	}

	@Test
	public void activationGoesDownAndIsRecomputedUp() throws Exception {
		TestCampaignType campaign = load("campaign.xml", dir).getTestCampaign();
		TestSuiteType s1 = campaign.getTestSuite().get(0);
		TestGroupType g1 = s1.getTestGroup().get(0);
		TestCaseType t1 = (TestCaseType) g1.getTestGroupOrTestCase().get(0);
		// This one adapter is kept and used for every query on the campaign.
		IExecutionStateAdapter state = adapt(campaign, IExecutionStateAdapter.class);
		assertEquals(IExecutionStateAdapter.ENABLED, state.getActivationState(campaign));

		// setActivationState changes t1 alone. updateHierarchy(t1) then recomputes g1, s1 and the
		// campaign, which the next asserts read as partly disabled.
		adapt(t1, IExecutionStateAdapter.class).setActivationState(t1, false);
		adapt(t1, IExecutionStateAdapter.class).updateHierarchy(t1);
		assertEquals(IExecutionStateAdapter.PART_DISABLED, adapt(g1, IExecutionStateAdapter.class).getActivationState(g1));
		assertEquals(IExecutionStateAdapter.PART_DISABLED, adapt(s1, IExecutionStateAdapter.class).getActivationState(s1));
		assertEquals(IExecutionStateAdapter.PART_DISABLED, state.getActivationState(campaign));
		assertTrue(state.hasActiveParts(campaign));
		assertTrue(state.hasInactiveParts(campaign));

		// Switching a suite off goes down at once: the other case of g1 reads the state "inactive"
		// without any update call. The campaign stays partly disabled because its second suite is
		// still active.
		adapt(s1, IExecutionStateAdapter.class).setActivationState(s1, false);
		assertEquals("inactive", ((TestCaseType) g1.getTestGroupOrTestCase().get(1)).getState());
		assertEquals(IExecutionStateAdapter.PART_DISABLED, state.getActivationState(campaign));
		// On the campaign, false and then true reach every case, so the asserts end with t1
		// "active" and no inactive parts left.
		state.setActivationState(campaign, false);
		assertEquals(IExecutionStateAdapter.DISABLED, state.getActivationState(campaign));
		assertFalse(state.hasActiveParts(campaign));
		state.setActivationState(campaign, true);
		assertEquals("active", t1.getState());
		assertEquals(IExecutionStateAdapter.ENABLED, state.getActivationState(campaign));
		assertFalse(state.hasInactiveParts(campaign));
	}

	@Test
	public void disabledStateGoesDownAndIsRecomputedUp() throws Exception {
		TestCampaignType campaign = load("campaign.xml", dir).getTestCampaign();
		TestSuiteType s2 = campaign.getTestSuite().get(1);
		TestGroupType g2 = s2.getTestGroup().get(0);
		TestCaseType t2 = (TestCaseType) campaign.getTestSuite().get(0).getTestGroup().get(0).getTestGroupOrTestCase().get(1);
		IExecutionStateAdapter state = adapt(campaign, IExecutionStateAdapter.class);

		// The state constants are compared straight with the int disabled attribute. Disabling g2
		// marks its first case DISABLED before any hierarchy update.
		adapt(g2, IExecutionStateAdapter.class).setDisabledState(g2, false);
		assertEquals(IExecutionStateAdapter.DISABLED, ((TestCaseType) g2.getTestGroupOrTestCase().get(0)).getDisabled());
		// The update carries the state up. s2 reads DISABLED, while the campaign, whose first
		// suite is still enabled, reads PART_DISABLED.
		adapt(g2, IExecutionStateAdapter.class).updateDisabledHierarchy(g2);
		assertEquals(IExecutionStateAdapter.DISABLED, s2.getDisabled());
		assertEquals(IExecutionStateAdapter.PART_DISABLED, state.getDisabledState(campaign));
		assertTrue(state.hasEnabledParts(campaign));
		assertTrue(state.hasDisabledParts(campaign));

		// Disabling one case of the first suite and updating leaves that suite PART_DISABLED.
		// hasDisabledParts is true for the case itself.
		adapt(t2, IExecutionStateAdapter.class).setDisabledState(t2, false);
		adapt(t2, IExecutionStateAdapter.class).updateDisabledHierarchy(t2);
		assertEquals(IExecutionStateAdapter.PART_DISABLED, campaign.getTestSuite().get(0).getDisabled());
		assertTrue(adapt(t2, IExecutionStateAdapter.class).hasDisabledParts(t2));
		// Enabling the campaign goes down to t2 and clears every disabled part.
		state.setDisabledState(campaign, true);
		assertEquals(IExecutionStateAdapter.ENABLED, t2.getDisabled());
		assertFalse(state.hasDisabledParts(campaign));
	}

	@Test
	public void runsNeverDropBelowZero() throws Exception {
		TestSuiteType suite = load("suite.xml", dir).getTestSuite();
		TestGroupType g1 = suite.getTestGroup().get(0);
		// The same sequence runs on a suite, a group and a case. Each of them starts at 1 and goes
		// up to 2, and three decrements end at 0, not -1.
		for (Object element : List.of(suite, g1, g1.getTestGroupOrTestCase().get(0))) {
			IExchangeFileAdapter adapter = adapt(element, IExchangeFileAdapter.class);
			adapter.setRuns(element, 1);
			adapter.incrementRuns(element);
			assertEquals(2, adapter.getRuns(element));
			adapter.decrementRuns(element);
			adapter.decrementRuns(element);
			adapter.decrementRuns(element);
			assertEquals(0, adapter.getRuns(element));
		}
	}

	@Test
	public void detailsOfTheElements() throws Exception {
		TestSuiteType suite = load("suite.xml", dir).getTestSuite();
		// The third child of the first group is the nested group G2. Its first case, L1, sits two
		// groups below the suite.
		TestGroupType g2 = (TestGroupType) suite.getTestGroup().get(0).getTestGroupOrTestCase().get(2);
		TestCaseType l1 = (TestCaseType) g2.getTestGroupOrTestCase().get(0);
		IExchangeFileAdapter caseAdapter = adapt(l1, IExchangeFileAdapter.class);
		assertEquals("L1", caseAdapter.getName(l1));
		assertFalse(caseAdapter.getTestRunState(l1));
		// The suite's full scoped name reaches L1 through both groups, and G2 reads the same
		// value.
		assertEquals("pkg.Suite", caseAdapter.getTestSuite(l1));
		assertEquals("G2", caseAdapter.getParentTestGroup(l1));
		// A file that holds a lone suite has no campaign, so the campaign path reads as an empty
		// string, not null.
		assertEquals("", caseAdapter.getTestCampaign(l1));
		assertEquals("pkg.Suite", adapt(g2, IExchangeFileAdapter.class).getTestSuite(g2));
		TestCaseType t1 = (TestCaseType) suite.getTestGroup().get(0).getTestGroupOrTestCase().get(1);
		assertEquals("case one", adapt(t1, IExchangeFileAdapter.class).getDescription(t1));
		assertEquals("pkg.T1", adapt(t1, IExchangeFileAdapter.class).getTestCase(t1));

		TestCampaignType campaign = load("campaign.xml", dir).getTestCampaign();
		TestGroupType g1 = campaign.getTestSuite().get(0).getTestGroup().get(0);
		t1 = (TestCaseType) g1.getTestGroupOrTestCase().get(0);
		// In campaign.xml the case, its group and the campaign itself all give the same campaign
		// path.
		assertEquals("/runs/Campaign.xml", adapt(t1, IExchangeFileAdapter.class).getTestCampaign(t1));
		assertEquals("/runs/Campaign.xml", adapt(g1, IExchangeFileAdapter.class).getTestCampaign(g1));
		assertEquals("G1", adapt(g1, IExchangeFileAdapter.class).getName(g1));
		assertTrue(adapt(g1, IExchangeFileAdapter.class).getTestRunState(g1));
		assertEquals("/runs/Campaign.xml", adapt(campaign, IExchangeFileAdapter.class).getTestCampaign(campaign));
	}

	@Test
	public void suiteSettings() throws Exception {
		TestCampaignType campaign = load("campaign.xml", dir).getTestCampaign();
		TestSuiteType s1 = campaign.getTestSuite().get(0);
		ITestSuiteAdapter adapter = adapt(s1, ITestSuiteAdapter.class);
		// s1 is already first, so moving it up leaves it at index 0. With two suites, moving down
		// puts it at 1, and a second move down keeps it there.
		adapter.moveTestSuite(s1, true);
		assertSame(s1, campaign.getTestSuite().get(0));
		adapter.moveTestSuite(s1, false);
		assertSame(s1, campaign.getTestSuite().get(1));
		adapter.moveTestSuite(s1, false);
		assertSame(s1, campaign.getTestSuite().get(1));
		adapter.moveTestSuite(s1, true);
		assertSame(s1, campaign.getTestSuite().get(0));

		// The system configuration reads null until the adapter sets it on the suite.
		assertNull(adapter.getSystemConfiguration(s1));
		adapter.setSystemConfiguration(s1, "bench");
		assertEquals("bench", adapter.getSystemConfiguration(s1));
		// The config UUID and the campaign path are read through the suite adapter.
		assertEquals("c1", adapter.getVersionConfigUUID(s1));
		assertEquals("/runs/Campaign.xml", adapter.getTestCampaign(s1));
	}

	@Test
	public void expectedDurationAndCounts() throws Exception {
		TestSuiteType suite = load("suite.xml", dir).getTestSuite();
		TestElementData data = adapt(suite, IExchangeFileAdapter.class).getData(suite);
		// The total uses TimeCalculator's HH:MM:SS:xx form. "00:02:59:75" is 2 min 59.75 s, that
		// is 17975 hundredths. One of the four cases is inactive and one has no expected time.
		assertEquals("00:02:59:75", data.getExpectedDuration());
		assertEquals(4, data.getTestCaseCount());
		assertEquals(1, data.getInactiveTestCaseCount());
		assertEquals(1, data.getMissingTimeInformation());
		assertTrue(data.isMissingTimeInformation());
		TestGroupType exception = suite.getTestGroup().get(1);
		// The exception group has no known time, so its total is the no-time marker instead of
		// zero.
		assertEquals("--:--:--:--", adapt(exception, IExchangeFileAdapter.class).getData(exception).getExpectedDuration());

		TestCampaignType campaign = load("campaign.xml", dir).getTestCampaign();
		data = adapt(campaign, IExchangeFileAdapter.class).getData(campaign);
		assertEquals("01:59:59:98", data.getExpectedDuration());
		assertEquals(4, data.getTestCaseCount());
		// A start 61000 ms back gives 6100 hundredths, "00:01:01:00". The pattern also allows :02
		// for time passing during the call.
		assertTrue(data.getActualTime(new Date(System.currentTimeMillis() - 61000)).matches("00:01:0[12]:\\d\\d"));
		// The no-argument form matches the same range, so the start handed in on the line before
		// is kept.
		assertTrue(data.getActualTime().matches("00:01:0[12]:\\d\\d"));
	}
}
