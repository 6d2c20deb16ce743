package de.vw.exam.client.execution.executionfile.control;

import de.vw.exam.client.execution.executionfile.adapter.IExecutionStateAdapter;
import de.vw.exam.shared.common.executionfile.model.ExamExchangeDataType;
import de.vw.exam.shared.common.executionfile.model.TestSuiteType;

import java.util.Objects;

public class ExecutionFile {
	
	private ExecutionFile() {
		
	}
	
	/**
	 * True when at least two active suites have different config UUIDs, a missing UUID counting as
	 * one of them; suites that are not active are ignored.
	 */
	public static boolean isCampaignWithDiffConfigs() {
		ExamExchangeDataType data = ExecutionFile.getExecutionFile();
		if (data == null || data.getTestCampaign() == null) {
			return false;
		}

		String config = null;
		boolean first = true;
		for (TestSuiteType suite:data.getTestCampaign().getTestSuite()) {
			if (ExecutionFile.isActive(suite)) {
				String suiteConfig = suite.getConfigUUID();
				if (first) {
					config = suiteConfig;
					first = false;
				} else {
					if (!Objects.equals(config, suiteConfig)) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	public static boolean isActive(TestSuiteType suite) {
		// Active means state "active", at least one run in base 10, and not DISABLED; a non-numeric
		// run count throws NumberFormatException.
		if (suite.getState().equals("active") && Integer.parseInt(suite.getRuns(), 10) > 0 && suite.getDisabled() != IExecutionStateAdapter.DISABLED) {
			return true;
		}
		return false;
	}
	
	private static ExamExchangeDataType getExecutionFile() {
		return EXAMExchangeFileParser.getInstance().getExchangeData();
	}

}
