/*
 * Runs plug-in tests that load campaign.xml and suite.xml through TestFiles.load into the
 * EXAMExchangeFileParser singleton. They then check what ExecutionFile, the expression property
 * tester and CodepathProvider report about the loaded data. Each load or setExchangeData call
 * replaces the shared exchange data, so every assertion reads whatever was set last, and the order
 * of steps inside each test matters. The last test checks that the OSGi host has started this
 * bundle.
 */
package de.vw.exam.client.execution.executionfile;

import static de.vw.exam.client.execution.executionfile.TestFiles.load;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.vw.exam.client.execution.executionfile.control.EXAMExchangeFileParser;
import de.vw.exam.client.execution.executionfile.control.ExecutionFile;
import de.vw.exam.client.execution.executionfile.extension.RepeatAnalysisSuiteType;
import de.vw.exam.client.execution.executionfile.preferences.CodepathProvider;
import de.vw.exam.shared.common.executionfile.model.ExamExchangeDataType;
import de.vw.exam.shared.common.executionfile.model.TestCampaignType;
import de.vw.exam.shared.common.executionfile.model.TestSuiteType;

import java.nio.file.Path;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.expressions.EvaluationContext;
import org.eclipse.core.expressions.EvaluationResult;
import org.eclipse.core.expressions.ExpressionConverter;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.junit.jupiter.api.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;
import org.w3c.dom.Element;

/**
 * Configurations of a campaign, expression properties, code path and life cycle of the plug-in.
 */
public class PluginTest {

	/**
	 * Symbolic name of the bundle under test, also used as the namespace of the expression
	 * properties.
	 */
	private static final String BUNDLE = "de.vw.exam.client.execution.executionfile";

	/**
	 * A fresh temp folder for each test instance, because Files.copy in TestFiles.copy throws if
	 * the target file already exists.
	 */
	private final Path dir = TestFiles.folder();

	/**
	 * Evaluates {@code <test property="BUNDLE.property"/>} as a menu or handler expression does.
	 */
	private static EvaluationResult evaluate(String property) throws Exception {
		Element test = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument().createElement("test");
		test.setAttribute("property", BUNDLE + "." + property);
		// ExpressionConverter turns the element into a property test that is resolved by namespace
		// and name when evaluated, with a plain Object as the receiver.
		return ExpressionConverter.getDefault().perform(test).evaluate(new EvaluationContext(null, new Object()));
	}

	@Test
	public void campaignWithDifferentConfigurations() throws Exception {
		TestCampaignType campaign = load("campaign.xml", dir).getTestCampaign();
		assertTrue(ExecutionFile.isCampaignWithDiffConfigs());
		TestSuiteType s2 = campaign.getTestSuite().get(1);
		// Disabled value 4 makes the second suite inactive, so the campaign no longer has
		// differing configurations; runs of 0 and state inactive below have the same effect.
		s2.setDisabled(4);
		assertFalse(ExecutionFile.isActive(s2));
		assertFalse(ExecutionFile.isCampaignWithDiffConfigs());
		s2.setDisabled(1);
		s2.setRuns("0");
		assertFalse(ExecutionFile.isCampaignWithDiffConfigs());
		s2.setRuns("1");
		s2.setState("inactive");
		assertFalse(ExecutionFile.isCampaignWithDiffConfigs());
		// A default suite inserted at the front makes the check true again.
		campaign.getTestSuite().add(0, new TestSuiteType());
		assertTrue(ExecutionFile.isCampaignWithDiffConfigs());
		// Loading a single suite replaces the campaign in the parser, so the check is false.
		load("suite.xml", dir);
		assertFalse(ExecutionFile.isCampaignWithDiffConfigs());
	}

	@Test
	public void expressionPropertiesReachTheTester() throws Exception {
		load("campaign.xml", dir);
		assertEquals(EvaluationResult.TRUE, evaluate("isCampaign"));
		assertEquals(EvaluationResult.FALSE, evaluate("isRepeatAnalysis"));
		ExamExchangeDataType data = load("suite.xml", dir);
		assertEquals(EvaluationResult.FALSE, evaluate("isCampaign"));
		// The suite is swapped for a repeat-analysis suite, and the data is set on the parser
		// again before the property is evaluated.
		data.setTestSuite(new RepeatAnalysisSuiteType());
		EXAMExchangeFileParser.getInstance().setExchangeData(data);
		assertEquals(EvaluationResult.TRUE, evaluate("isRepeatAnalysis"));
		// With no data the property evaluates to false rather than failing, while an unregistered
		// property name such as isSuite throws CoreException.
		EXAMExchangeFileParser.getInstance().setExchangeData(null);
		assertEquals(EvaluationResult.FALSE, evaluate("isCampaign"));
		assertThrows(CoreException.class, () -> evaluate("isSuite"));
	}

	@Test
	public void codepathFromFileElseFromTestRunner() throws Exception {
		// Stores the fallback code path in the test runner bundle's instance preferences.
		InstanceScope.INSTANCE.getNode("de.vw.exam.client.execution.testrunner")
				.put(CodepathProvider.P_SYSTEMCONFIGURATION_PATH, "/code/runner");
		load("suite.xml", dir);
		// suite.xml supplies its own path, while campaign.xml and no data at all both yield the
		// runner's preference.
		assertEquals("/code/suite", CodepathProvider.getCodepath());
		load("campaign.xml", dir);
		assertEquals("/code/runner", CodepathProvider.getCodepath());
		EXAMExchangeFileParser.getInstance().setExchangeData(null);
		assertEquals("/code/runner", CodepathProvider.getCodepath());
	}

	@Test
	public void hostStartsThePlugin() {
		Bundle bundle = FrameworkUtil.getBundle(Activator.class);
		assertEquals(BUNDLE, bundle.getSymbolicName());
		// ACTIVE shows that the host started the bundle before the test ran.
		assertEquals(Bundle.ACTIVE, bundle.getState());
		assertEquals(bundle, Activator.getDefault().getBundle());
		assertNotNull(Activator.getDefault().getPreferenceStore());
	}
}
