package de.vw.exam.client.execution.executionfile.control;

import de.vw.exam.shared.common.executionfile.model.ExamExchangeDataType;
import de.vw.exam.shared.common.executionfile.model.TestSuiteType;

public class ExecutionFile {
	
	private ExecutionFile() {
		
	}
	
	/**
	 * True when at least two active suites have different config UUIDs; suites that are not active
	 * are ignored.
	 */
	public static boolean isCampaignWithDiffConfigs() {
		ExamExchangeDataType data = ExecutionFile.getExecutionFile();
		if (data == null || data.getTestCampaign() == null) {
			return false;
		}

		String config = null;
		for (TestSuiteType suite:data.getTestCampaign().getTestSuite()) {
			if (ExecutionFile.isActive(suite)) {
				String suiteConfig = suite.getConfigUUID();
				if (config == null) {
					config = suiteConfig;
				} else {
					// If the first active suite has a null config, this throws on equals.
					if (!config.equals(suiteConfig)) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	public static boolean isActive(TestSuiteType suite) {
		// Active means state "active", at least one run in base 10, and disabled not equal to 4; a
		// non-numeric run count throws NumberFormatException.
		if (suite.getState().equals("active") && Integer.parseInt(suite.getRuns(), 10) > 0 && suite.getDisabled() != 4) {
			return true;
		}
		return false;
	}
	
	private static ExamExchangeDataType getExecutionFile() {
		return EXAMExchangeFileParser.getInstance().getExchangeData();
	}

}
