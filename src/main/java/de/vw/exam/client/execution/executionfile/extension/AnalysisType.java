/*
 * Extends the shared test case type with extra analysis data: five string attributes and a link to
 * a report Test object. All six are held in mutable protected fields with plain accessors.
 */
package de.vw.exam.client.execution.executionfile.extension;

import de.vw.exam.client.report.datamodel.Test;
import de.vw.exam.shared.common.executionfile.model.TestCaseType;

public class AnalysisType extends TestCaseType {

	/**
	 * Setters store values without checks, so any field may be null until set, and subclasses can
	 * reach the fields directly.
	 */
	protected String uuid;
	/**
	 * The setter assigns the given Test as is, without copying it.
	 */
	protected Test test;
	protected String composition;
	protected String callId;
	protected String sequenceModule;
	protected String variableMapping;

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public Test getTest() {
		return test;
	}

	public void setTest(Test test) {
		this.test = test;
	}

	public String getComposition() {
		return composition;
	}

	public void setComposition(String composition) {
		this.composition = composition;
	}

	public String getCallId() {
		return callId;
	}

	public void setCallId(String callId) {
		this.callId = callId;
	}

	public String getSequenceModule() {
		return sequenceModule;
	}

	public void setSequenceModule(String sequenceModule) {
		this.sequenceModule = sequenceModule;
	}

	public String getVariableMapping() {
		return variableMapping;
	}

	public void setVariableMapping(String variableMapping) {
		this.variableMapping = variableMapping;
	}

}
