/*
 * Drives the shared parser through opening, saving, copying, building a campaign from suites, the
 * history preference, the on-disk file state and the column labels. TestFiles.load leaves its file
 * open in this same parser, as the later calls on parser show. logged collects the log messages
 * that a call writes. Because the parser is a singleton, each test first opens or builds its own
 * data rather than relying on what an earlier test left.
 */
package de.vw.exam.client.execution.executionfile;

import static de.vw.exam.client.execution.executionfile.TestFiles.copy;
import static de.vw.exam.client.execution.executionfile.TestFiles.load;
import static de.vw.exam.client.execution.executionfile.TestFiles.logged;
import static de.vw.exam.client.execution.executionfile.TestFiles.store;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.vw.exam.client.execution.executionfile.control.EXAMExchangeFileParser;
import de.vw.exam.shared.common.executionfile.model.ExamExchangeDataType;
import de.vw.exam.shared.common.executionfile.model.FileTypeType;
import de.vw.exam.shared.common.executionfile.model.TestCampaignType;
import de.vw.exam.shared.common.executionfile.model.TestCaseType;
import de.vw.exam.shared.common.executionfile.model.TestGroupType;
import de.vw.exam.shared.common.executionfile.model.TestSuiteType;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.filesystem.IFileInfo;
import org.eclipse.core.filesystem.IFileStore;
import org.junit.jupiter.api.Test;

/**
 * The parser: open, save, build a campaign, history, file state, column labels.
 */
public class ParserTest {

	/**
	 * getInstance gives the one shared parser. Its open data and history carry over from test to
	 * test.
	 */
	private final EXAMExchangeFileParser parser = EXAMExchangeFileParser.getInstance();

	private final Path dir = TestFiles.folder();

	@Test
	public void openChecksVersionKeepsHistoryAndSetsParents() throws Exception {
		IFileStore suite = copy("suite.xml", dir);
		// After parsing, JAXB's afterUnmarshal has linked the campaign to the exchange data and
		// each suite to the campaign.
		parser.parseExchangeFile(copy("campaign.xml", dir));
		TestCampaignType campaign = parser.getExchangeData().getTestCampaign();
		assertSame(parser.getExchangeData(), campaign.getParent());
		assertSame(campaign, campaign.getTestSuite().get(1).getParent());
		parser.parseExchangeFile(suite);
		// The file opened last goes to the front of the history.
		assertEquals(suite.toString(), parser.getHistoryList().get(0));
		ExamExchangeDataType data = parser.getExchangeData();
		TestGroupType g1 = data.getTestSuite().getTestGroup().get(0);
		TestGroupType g2 = (TestGroupType) g1.getTestGroupOrTestCase().get(2);
		TestCaseType l2 = (TestCaseType) g2.getTestGroupOrTestCase().get(1);
		assertSame(data, data.getTestSuite().getParent());
		assertSame(g1, g2.getParent());
		assertSame(g2, l2.getParent());
		// left-out values read as their defaults
		assertEquals("1", l2.getRuns());
		assertEquals("0", l2.getRetry());
		assertEquals("active", l2.getState());
		assertEquals(1, l2.getDisabled());
		assertEquals("--:--:--:--", l2.getExpectedTime());
		assertEquals("normal", g1.getType());
		assertEquals(-1, g1.getActivationState());

		// The no-argument form parses again the file opened last, which is suite.xml.
		parser.parseExchangeFile();
		assertEquals("Suite", parser.getExchangeData().getTestSuite().getName());

		Path wrong = dir.resolve("old.xml");
		Files.writeString(wrong, Files.readString(dir.resolve("suite.xml")).replace("version=\"2.0\"", "version=\"1.0\""));
		// Changing the version from 2.0 to 1.0 makes the file refused with one log entry, and no
		// data stays open.
		assertEquals(1, logged(() -> parser.parseExchangeFile(store(wrong))).size());
		assertNull(parser.getExchangeData());

		Path broken = dir.resolve("broken.xml");
		Files.writeString(broken, "<examExchangeData>");
		// Truncated XML is logged with the file name, clears the open data and is kept out of the
		// history.
		List<String> log = logged(() -> parser.parseExchangeFile(store(broken)));
		assertEquals("Error parsing the ExecutionFile: broken.xml", log.get(0));
		assertNull(parser.getExchangeData());
		assertFalse(parser.getHistoryList().contains(store(broken).toString()));
	}

	@Test
	public void saveSaveAsAndCopy() throws Exception {
		load("campaign.xml", dir);
		IFileStore saved = store(dir.resolve("run2.xml"));
		// Saving under a new path renames the campaign after the file's base name, "run2", and
		// sets its full scoped name to that path. The path also goes to the front of the history.
		parser.saveExchangeFile(saved);
		TestCampaignType campaign = parser.getExchangeData().getTestCampaign();
		assertEquals("run2", campaign.getName());
		assertEquals(saved.toString(), campaign.getFullScopedName());
		assertEquals(saved.toString(), parser.getHistoryList().get(0));

		campaign.getTestSuite().get(1).setRuns("7");
		parser.saveExchangeFile();
		IFileStore copied = store(dir.resolve("copy.xml"));
		// copyExchangeFile(null) must return without throwing. The copy that follows leaves
		// run2.xml as the open file.
		parser.copyExchangeFile(null);
		parser.copyExchangeFile(copied);
		assertEquals("run2.xml", parser.getExchangeFileName());

		parser.parseExchangeFile(copied);
		campaign = parser.getExchangeData().getTestCampaign();
		// The copy keeps the name run2, while a save-as renames. The runs value 7 set before the
		// last save is written.
		assertEquals("run2", campaign.getName());
		assertEquals("7", campaign.getTestSuite().get(1).getRuns());
		assertEquals("T2", ((TestCaseType) campaign.getTestSuite().get(0).getTestGroup().get(0).getTestGroupOrTestCase().get(1)).getName());
		// left-out values stay left out
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		EXAMExchangeFileParser.writeFileToStream(parser.getExchangeData(), out);
		String xml = out.toString("UTF-8");
		// The root element is written without a namespace.
		assertTrue(xml.contains("<examExchangeData>"));
		// No state attribute is written, because the fields stay null when only defaults were
		// read.
		assertFalse(xml.contains("state="));
	}

	@Test
	public void buildCampaignFromSuites() throws Exception {
		IFileStore suite = copy("suite.xml", dir);
		String file = dir.resolve("new.xml").toString();
		// The campaign's name comes from the base name of the path. The second argument becomes
		// its description.
		parser.createTestCampaign(file, "built");
		TestCampaignType campaign = parser.getExchangeData().getTestCampaign();
		assertEquals("new", campaign.getName());
		assertEquals("built", campaign.getDescription());

		parser.addTestSuite(suite);
		// The first added suite gives the campaign its file type id and version.
		assertEquals("executionFile", parser.getExchangeData().getFileType().getId());
		assertEquals("2.0", parser.getExchangeData().getFileType().getVersion());
		assertSame(campaign, campaign.getTestSuite().get(0).getParent());

		ExamExchangeDataType other = new ExamExchangeDataType();
		other.setFileType(new FileTypeType());
		other.getFileType().setId("OTHER");
		other.setTestSuite(new TestSuiteType());
		// A suite whose file type id differs is logged and not added.
		assertEquals(List.of("The TestSuite has not the correct Filetype: other.xml"),
				logged(() -> parser.addTestSuite(other, "other.xml")));
		other.getFileType().setId("executionFile");
		parser.addTestSuite(other, "other.xml");
		parser.addTestSuite(new TestSuiteType());
		// The suites of suite.xml and other.xml and the bare new suite make three.
		assertEquals(3, campaign.getTestSuite().size());

		Path broken = dir.resolve("broken.xml");
		Files.writeString(broken, "<testSuite>");
		assertEquals(List.of("Error parsing the ExecutionFile: broken.xml"), logged(() -> parser.addTestSuite(store(broken))));
		parser.removeTestSuites(true);
		assertTrue(campaign.getTestSuite().isEmpty());
		// removeTestSuites(true) empties the campaign and clears its file type id.
		assertNull(parser.getExchangeData().getFileType().getId());
		other.getFileType().setId(null);
		// Once the campaign has no id, a suite whose id is null is accepted.
		parser.addTestSuite(other, "other.xml");
		assertEquals(1, campaign.getTestSuite().size());

		parser.setExchangeData(parser.getExchangeData());
		// Setting the same data again leaves the error handling for a broken file unchanged.
		assertEquals(List.of("Error parsing the ExecutionFile: broken.xml"), logged(() -> parser.addTestSuite(store(broken))));
	}

	@Test
	public void historyIsReadTrimmedAndSaved() throws Exception {
		StringBuilder paths = new StringBuilder("/f0");
		for (int i = 1; i < 12; i++) {
			paths.append(";/f").append(i);
		}
		// Twelve paths, /f0 to /f11, are joined by ';' in the preference.
		Activator.getDefault().getPreferenceStore().setValue("ExchangeFileHistoryPreference", paths.toString());
		EXAMExchangeFileParser created = new EXAMExchangeFileParser();
		List<String> history = created.getHistoryList();
		// A new parser reads the preference, keeps its order and cuts it to HISTORY_ITEMS.
		assertEquals(EXAMExchangeFileParser.HISTORY_ITEMS, history.size());
		assertEquals("/f0", history.get(0));

		IFileStore file = copy("campaign.xml", dir);
		created.parseExchangeFile(file);
		created.saveHistory();
		// The opened file goes to the front and the oldest entries drop off, so the saved string
		// holds nine paths.
		assertEquals(file.toString() + ";/f0;/f1;/f2;/f3;/f4;/f5;/f6;/f7",
				Activator.getDefault().getPreferenceStore().getString("ExchangeFileHistoryPreference"));
		Activator.getDefault().getPreferenceStore().setValue("ExchangeFileHistoryPreference", "");
		// An empty preference gives an empty list, not one empty entry.
		assertTrue(new EXAMExchangeFileParser().getHistoryList().isEmpty());
	}

	@Test
	public void fileStateFollowsTheDisk() throws Exception {
		ExamExchangeDataType data = load("suite.xml", dir);
		IFileStore file = store(dir.resolve("suite.xml"));
		assertTrue(parser.isExchangeFileUpToDate());
		assertEquals("suite.xml", parser.getExchangeFileName());
		assertEquals(dir.toString(), parser.getExchangeFilePath());

		IFileInfo info = file.fetchInfo();
		// Moving the file's last-modified time 5 s forward makes the open data count as out of
		// date.
		info.setLastModified(info.getLastModified() + 5000);
		file.putInfo(info, EFS.SET_LAST_MODIFIED, null);
		assertFalse(parser.isExchangeFileUpToDate());

		// Setting data detaches it from any file. It counts as up to date, and its name and path
		// read as empty strings.
		parser.setExchangeData(data);
		assertTrue(parser.isExchangeFileUpToDate());
		assertEquals("", parser.getExchangeFileName());
		assertEquals("", parser.getExchangeFilePath());
		parser.setExchangeFile(file);
		assertEquals("suite.xml", parser.getExchangeFileName());
		// With no data the state is never up to date.
		parser.setExchangeData(null);
		assertFalse(parser.isExchangeFileUpToDate());
	}

	@Test
	public void columnLabelsComeFromTheFirstTestCase() throws Exception {
		load("suite.xml", dir);
		// Testname is always the first column. suite.xml adds Speed and Voltage, while
		// campaign.xml and no open data give Testname alone.
		assertArrayEquals(new String[] { "Testname", "Speed", "Voltage" }, parser.getTestAttributes());
		load("campaign.xml", dir);
		assertArrayEquals(new String[] { "Testname" }, parser.getTestAttributes());
		parser.setExchangeData(null);
		assertArrayEquals(new String[] { "Testname" }, parser.getTestAttributes());
	}
}
