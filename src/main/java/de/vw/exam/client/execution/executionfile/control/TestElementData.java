/*
 * Walks a campaign, suite, group or case tree once, at construction, to add up its expected
 * duration and to count active, inactive and untimed test case runs. Each level's run count
 * multiplies the work below it. Elapsed time since a start time can also be read.
 */
package de.vw.exam.client.execution.executionfile.control;

import de.vw.exam.client.execution.executionfile.adapter.IExecutionStateAdapter;
import de.vw.exam.client.utilities.util.util.TimeCalculator;
import de.vw.exam.shared.common.executionfile.model.TestCampaignType;
import de.vw.exam.shared.common.executionfile.model.TestCaseType;
import de.vw.exam.shared.common.executionfile.model.TestGroupType;
import de.vw.exam.shared.common.executionfile.model.TestSuiteType;

import java.util.Date;
import java.util.List;

public class TestElementData {
	/**
	 * Starts at zero in the same text format that TimeCalculator.addTimes adds to.
	 */
	private String duration = "00:00:00:00";
	private int missingTimeCounter = 0;
	private int testCaseCounter = 0;
	private int inactiveTestCaseCounter = 0;
	private final Object testElement;
	private Date startTime = null;
	
	public TestElementData(Object element) {
		super();
		this.testElement = element;
		init();
	}
	
	private void init() {
		this.duration = calculateTimingData(this.testElement, this.duration);
		// When every counted run lacks a time, including when nothing was counted (0 equals 0),
		// the duration is shown as unknown.
		if (this.missingTimeCounter == this.testCaseCounter) {
			this.duration = "--:--:--:--";
		}
	}
	
	public String getExpectedDuration() {
		return this.duration;
	}
	
	public int getTestCaseCount() {
		return this.testCaseCounter;
	}
	
	public int getInactiveTestCaseCount() {
		return this.inactiveTestCaseCounter;
	}
	
	public int getMissingTimeInformation() {
		return this.missingTimeCounter;
	}
	
	public boolean isMissingTimeInformation() {
		if (this.missingTimeCounter > 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * Stores the given time as the start, so later calls without an argument measure from it.
	 */
	public String getActualTime(Date time) {
		this.startTime =  time;
		return TimeCalculator.getDuration(time, new Date());
	}
	
	/**
	 * The first call without a stored start uses now, so it returns about zero.
	 */
	public String getActualTime() {
		if (this.startTime == null) {
			this.startTime = new Date();
		}
		return TimeCalculator.getDuration(this.startTime, new Date());
	}

	/**
	 * Children are visited once per run of their parent, so a suite with 2 runs holding a group
	 * with 3 runs holding a case with 1 run at 00:00:01:00 counts 6 cases and adds six minutes'
	 * worth. Groups of type "exception" add nothing, though their runs value is parsed first. A
	 * campaign counts as 1 run, and unknown elements return the time unchanged.
	 */
	private String calculateTimingData(Object element, String pTime) {
		String time = pTime;
		int runs = 1;
		List<?> childs = null;
		if (element instanceof TestGroupType) {
			TestGroupType tg = (TestGroupType)element;
			runs = Integer.parseInt(tg.getRuns()); 
			childs = tg.getTestGroupOrTestCase();
			if (tg.getType().equals("exception")) {
				return time;
			}
		} else if (element instanceof TestCaseType) {
			TestCaseType tc = (TestCaseType)element;
			runs = Integer.parseInt(tc.getRuns());
			for (int i=0; i<runs;  i++) {
				// Only ENABLED counts as runnable here, unlike the suite check; each run is counted
				// once, so 3 runs add 3 cases and three times the expected time.
				if (tc.getState().equals("active") && tc.getDisabled() == IExecutionStateAdapter.ENABLED) {
					this.testCaseCounter++;
					if (tc.getExpectedTime().equals("--:--:--:--")) {
						this.missingTimeCounter++;
					} else {
						time = TimeCalculator.addTimes(time, tc.getExpectedTime());
					}					
				} else {
					this.inactiveTestCaseCounter++;
				}
			}
		} else if (element instanceof TestSuiteType) {
			TestSuiteType ts = (TestSuiteType)element;
			runs = Integer.parseInt(ts.getRuns());
			childs = ts.getTestGroup();
		} else if (element instanceof TestCampaignType) {
			childs = ((TestCampaignType)element).getTestSuite();
		}
		if (childs != null) {
			for (Object child: childs) {
				for (int j=0;j<runs;j++) {
					time = calculateTimingData(child, time);
				}
			}
			return time;
		}
		return time;
	}

}
