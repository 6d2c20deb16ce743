/*
 * Extends the shared test suite type with one mutable reference to a report Report object, stored
 * and returned unchanged.
 */
package de.vw.exam.client.execution.executionfile.extension;

import de.vw.exam.client.report.datamodel.Report;
import de.vw.exam.shared.common.executionfile.model.TestSuiteType;

public class RepeatAnalysisSuiteType extends TestSuiteType {
	
	protected Report report;

	public Report getReport() {
		return report;
	}

	public void setReport(Report report) {
		this.report = report;
	}

}
