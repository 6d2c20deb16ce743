/*
 * Reads and writes XML execution files through JAXB and keeps one currently open exchange data
 * tree, the file it came from, that file's modification time and a most-recent-first list of file
 * paths that is stored in the preferences. Parsing replaces the current data, while the
 * addTestSuite overloads merge suites from other files into the loaded campaign. The save methods
 * write the data back, and isExchangeFileUpToDate compares the stored timestamp with the file's
 * current one. Most read, write and version errors are logged rather than thrown, and a failed
 * parse or timestamp check clears the data, file and timestamp together.
 */
package de.vw.exam.client.execution.executionfile.control;

import de.vw.exam.client.execution.executionfile.Activator;
import de.vw.exam.client.execution.executionfile.extension.RepeatAnalysisSuiteType;
import de.vw.exam.client.execution.executionfile.preferences.PreferenceConstants;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.common.executionfile.model.ExamExchangeDataType;
import de.vw.exam.shared.common.executionfile.model.FileTypeType;
import de.vw.exam.shared.common.executionfile.model.TestAttributeType;
import de.vw.exam.shared.common.executionfile.model.TestCampaignType;
import de.vw.exam.shared.common.executionfile.model.TestCaseType;
import de.vw.exam.shared.common.executionfile.model.TestGroupType;
import de.vw.exam.shared.common.executionfile.model.TestSuiteType;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.namespace.QName;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;

import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.core.runtime.CoreException;

public class EXAMExchangeFileParser {
	/**
	 * Built once for the whole model package; if it fails, a RuntimeException is thrown while the
	 * class initializes, so the class cannot be used at all.
	 */
	private static final JAXBContext CONTEXT = initContext();
	
	public static final int HISTORY_ITEMS = 9;
	
	/**
	 * Volatile so that the double-checked locking in getInstance never hands another thread a
	 * partly built object.
	 */
	private static volatile EXAMExchangeFileParser instance = null;
	private ExamExchangeDataType exchangeData = null;
	private IFileStore exchangeFile = null;
	/**
	 * Most recent first, holding each file store's toString; it can grow past HISTORY_ITEMS until
	 * getHistoryList trims it.
	 */
	private final List <String> history;
	/**
	 * Last-modified time of exchangeFile when it was parsed or saved; 0 after a reset.
	 */
	private long fileDate;
	
	public static EXAMExchangeFileParser getInstance() {
		if (instance == null) {
			synchronized (EXAMExchangeFileParser.class) {
				if (instance == null) {
					instance = new EXAMExchangeFileParser();
				}
			}
		}
		return instance;
	}
	
	/**
	 * True only when the loaded data's top-level suite, not a campaign suite, is a
	 * RepeatAnalysisSuiteType.
	 */
	public boolean isRepeatAnalysis() {
		if (exchangeData != null && exchangeData.getTestSuite() instanceof RepeatAnalysisSuiteType) {
			return true;
		}
		return false;
	}
	
	public EXAMExchangeFileParser() {
		super();
		this.resetExchangeFile();
		this.history = new LinkedList<String>();
		// Splitting an empty preference gives one empty element, so the check below keeps the
		// history empty instead of holding a single "" entry.
		String [] historyProperty = Activator.getDefault().getPreferenceStore().getString(PreferenceConstants.P_EXCHANGEFILE_HISTORY).split(";");
		if (!"".equals(historyProperty[0])) {
			for (String item: historyProperty) {
				this.history.add(item);
			}
		}
	}
	
  private static JAXBContext initContext() {
    try {
      return JAXBContext.newInstance("de.vw.exam.shared.common.executionfile.model");
    } catch (JAXBException e) {
      throw new RuntimeException("Error creating JAXB Context", e);
    }
  }
	
	public void parseExchangeFile() {
		this.parseExchangeFile(exchangeFile);
	}
	
	/**
	 * Resets first, so a failed parse leaves no data behind. The path is taken out of the history
	 * before parsing and put back at the front only on success, so an unreadable file drops out of
	 * the list. When the file type has an id, its version must be "2.0" or everything is reset;
	 * such a file still stays at the front of the history.
	 */
	public void parseExchangeFile(IFileStore newExchangeFile) {
		this.resetExchangeFile();
		exchangeFile = newExchangeFile;
		fileDate = exchangeFile.fetchInfo().getLastModified();
		this.history.remove(exchangeFile.toString());
		try {
			exchangeData = parseFile(exchangeFile);
			history.add(0, exchangeFile.toString());
		} catch (Throwable e) {
			Log.logger(this).error("Error parsing the ExecutionFile: " + exchangeFile.getName(), e);
			this.resetExchangeFile();
		}
		if (exchangeData != null && exchangeData.getFileType().getId() != null && !exchangeData.getFileType().getVersion().equals("2.0")) {
			Log.logger(this).error("The ExecutionFile " + exchangeFile.getName() + " has the wrong Version! ", null);
			this.resetExchangeFile();
			return;
		}
	}
	
	/**
	 * A parse error is only logged and leaves the current data as it was.
	 */
	public void addTestSuite (IFileStore newExchangeFile) {
		try {
			ExamExchangeDataType element = parseFile(newExchangeFile);
			this.addTestSuite(element, newExchangeFile.toString());
		} catch (Throwable e) {
			Log.logger(this).error("Error parsing the ExecutionFile: " + newExchangeFile.getName(), e);
		}
	}

	/**
	 * Needs loaded data that has a campaign. A campaign with no file type id yet (after
	 * createTestCampaign or removeTestSuites(true)) takes the suite's id and version, so the first
	 * suite added fixes the type. Later suites must match only the id, and versions are not
	 * compared. Two null ids count as equal.
	 */
	public void addTestSuite (ExamExchangeDataType newExchangeData, String file) {
		if (newExchangeData.getTestSuite() == null) {
			Log.logger(this).error("The ExecutionFile contains no testSuite: " + file, null);
			return;
		}
		
		FileTypeType suiteFileType = newExchangeData.getFileType();
		FileTypeType campaignFileType = exchangeData.getFileType();
		if (campaignFileType.getId() == null) {
			campaignFileType.setId(suiteFileType.getId());
			campaignFileType.setVersion(suiteFileType.getVersion());
		}

		if (!Objects.equals(campaignFileType.getId(), suiteFileType.getId())) {
			Log.logger(this).error("The TestSuite has not the correct Filetype: " + file, null);
			return;					
		}
		
		this.addTestSuite(newExchangeData.getTestSuite());
	}
	
	/**
	 * The suite is linked back to the campaign as its parent before being appended.
	 */
	public void addTestSuite(TestSuiteType newTestSuiteData) {
		TestCampaignType tc = exchangeData.getTestCampaign();
		newTestSuiteData.setParent(tc);
		tc.getTestSuite().add(newTestSuiteData);
	}
	
	public void saveExchangeFile(IFileStore newExchangeFile) {
		this.exchangeFile = newExchangeFile;
		
		//set the filename in the testCampaign
		TestCampaignType campaign = this.exchangeData.getTestCampaign();
		if (campaign != null) {
			String name = this.exchangeFile.getName();
			// Strips the extension, e.g. "run.xml" becomes "run"; a name without a dot stays whole.
			int dot = name.lastIndexOf(".");
			campaign.setName(dot < 0 ? name : name.substring(0, dot));
			campaign.setFullScopedName(this.exchangeFile.toString());
		}
		this.saveExchangeFile();
	}
	
	public void setExchangeFile(IFileStore newExchangeFile) {
		this.exchangeFile = newExchangeFile;
	}
	
	/**
	 * Clearing the file and timestamp makes this data exist in memory only, so
	 * isExchangeFileUpToDate reports it as current until a file is set.
	 */
	public void setExchangeData(ExamExchangeDataType data) {
		this.resetExchangeFile();
		this.exchangeData = data;
	}
	
	/**
	 * Does nothing unless both data and file are set. History is handled as in parsing, re-added
	 * only when the write succeeds, but the timestamp is refreshed even after a failed write.
	 */
	public void saveExchangeFile() {
		if (exchangeData != null && exchangeFile != null) {
			this.history.remove(exchangeFile.toString());
			try {
				saveFile(exchangeFile, exchangeData);
				this.history.add(0, exchangeFile.toString());
				
			} catch (Throwable e) {
				Log.logger(this).error("Error in saving the ExecutionFile: " + exchangeFile.getName(), e);
			}
			this.fileDate = exchangeFile.fetchInfo().getLastModified();
		}
	}
	
	public void saveHistory() {
		StringBuffer historyValue = new StringBuffer();
		// Writes at most HISTORY_ITEMS entries joined by ";", so a path containing ";" is split
		// apart on the next load.
		for (int i=0; i<this.history.size() && i<HISTORY_ITEMS; i++) {
			if (i > 0) {
				historyValue.append(";");
			}
			historyValue.append(this.history.get(i));
		}
		Activator.getDefault().getPreferenceStore().setValue(PreferenceConstants.P_EXCHANGEFILE_HISTORY, historyValue.toString());
	}
	
	/**
	 * No file and no data gives false; data without a file gives true; otherwise a modification
	 * time newer than the stored one gives false. Any error resets the state and returns false.
	 */
	public boolean isExchangeFileUpToDate() {
		try {
			if (exchangeFile == null && exchangeData == null) {
				this.resetExchangeFile();
				return false;
			} else if (exchangeFile == null) {
				return true;
			}
			long newFileDate = exchangeFile.fetchInfo().getLastModified();
			if (newFileDate > this.fileDate) {
				return false;
			} else {
				return true;
			}
		} catch (Throwable e) {
			Log.logger(this).error("Error checking the timestamps of the ExecutionFiles", e);
			this.resetExchangeFile();
			return false;
		}
	}
	
	/**
	 * Writes the data to another file without changing exchangeFile, the history or the stored
	 * timestamp.
	 */
	public void copyExchangeFile(IFileStore newExchangeFile) {
		if (exchangeData != null && newExchangeFile != null) {
			try {
				saveFile(newExchangeFile, exchangeData);
			} catch (Throwable e) {
				Log.logger(this).error("Error in saving the ExecutionFile: " + newExchangeFile.getName(), e);
			}
		}
	}
	
	public ExamExchangeDataType getExchangeData() {
		return exchangeData;
	}
	
	/**
	 * Returns the internal list itself, so changes made by callers change the history.
	 */
	public List<String> getHistoryList() {
		// Trims to HISTORY_ITEMS entries, as many as saveHistory keeps.
		for (int i=this.history.size()-1; i>=HISTORY_ITEMS; i--) {
			this.history.remove(i);
		}
		return this.history;
	}
	
	public String getExchangeFileName() {
		if (exchangeFile != null) {
			return this.exchangeFile.getName();
		}
		return "";
	}

	private void resetExchangeFile() {
		fileDate = 0;
		exchangeFile = null;
		exchangeData = null;
	}

	/**
	 * Builds an empty tree whose FileTypeType has no id, so the first addTestSuite sets it. The
	 * campaign name is the file name without its extension, for example "night.xml" gives "night".
	 */
	public void createTestCampaign(String filename, String description) {
		this.resetExchangeFile();
		
		try {
			exchangeFile = EFS.getStore(new File(filename).toURI());
		} catch (CoreException e) {
			Log.logger(this).error("Error in parser saving the ExecutionFile: " + filename, e);
		}
		exchangeData = new ExamExchangeDataType();
		FileTypeType ft = new FileTypeType();
		exchangeData.setFileType(ft);
		
		TestCampaignType tc = new TestCampaignType();
		exchangeData.setTestCampaign(tc);
		tc.setDescription(description);
		tc.setFullScopedName(filename);
		
		String name = exchangeFile.getName();
		int dot = name.lastIndexOf(".");
		tc.setName(dot < 0 ? name : name.substring(0, dot));
	}
	
	/**
	 * Returns "Testname" followed by the attribute labels of the first runnable test case found.
	 * It searches the campaign's suites in order, or the lone top-level suite when there is no
	 * campaign. For example, a case with labels A and B gives {"Testname", "A", "B"}; with no such
	 * case, only {"Testname"} is returned.
	 */
	public String[] getTestAttributes() {
		if (exchangeData != null) {
			List<TestSuiteType> testSuites = null;
			if (exchangeData.getTestCampaign() != null) {
				testSuites = exchangeData.getTestCampaign().getTestSuite();
			} else {
				testSuites = new ArrayList<TestSuiteType>(1);
				testSuites.add(exchangeData.getTestSuite());
			}
			TestCaseType tc = null;
			for (Object testSuite: testSuites) {
				tc = getTestCase(testSuite);
				if (tc != null) {
					break;
				}
			}
				
			if (tc != null && tc.getTestAttribute() != null) {
				int size = tc.getTestAttribute().size()+1;
				String [] attributes = new String [size];
				attributes[0] = "Testname";
				int index = 1;
				for (TestAttributeType ta: tc.getTestAttribute()) {
					attributes[index] = ta.getLabel();
					index++;
				}
				return attributes;
			}
		}
		return new String [] {"Testname"};
	}
	
	/**
	 * Depth-first search: a suite leads to its groups, a group to its mixed children, and a case
	 * matches only when its type is "testCase". The first match ends the search.
	 */
	private TestCaseType getTestCase(Object o) {
		TestCaseType tc = null;
		if (o instanceof TestSuiteType) {
			List<TestGroupType> testGroups = ((TestSuiteType)o).getTestGroup();
			for (TestGroupType testGroup: testGroups) {
				tc = getTestCase(testGroup);
				if (tc != null) {
					return tc;
				}
			}
		}
		if (o instanceof TestGroupType) {
			TestGroupType tg = (TestGroupType)o;
			for (Object t: tg.getTestGroupOrTestCase()) {
				tc = getTestCase(t);
				if (tc != null) {
					return tc;
				}
			}
		}
		if (o instanceof TestCaseType) {
			tc = (TestCaseType)o;
			if (tc.getType().equals("testCase")) {
				return tc;
			}
		}
		
		return null;
	}

	/**
	 * Needs a campaign. Clearing the id and version lets the next addTestSuite adopt a new file
	 * type.
	 */
	public void removeTestSuites(boolean clearFileType) {
		if (exchangeData != null) {
			this.exchangeData.getTestCampaign().getTestSuite().clear();
			if (clearFileType) {
				this.exchangeData.getFileType().setId(null);
				this.exchangeData.getFileType().setVersion(null);
			}
		}
	}
	
	/**
	 * The root element comes back as a JAXBElement whose value is the data tree. The stream is
	 * closed in the finally block, and an error on close is only printed.
	 */
	private static ExamExchangeDataType parseFile(final IFileStore file) throws JAXBException, CoreException, XMLStreamException {
		final Unmarshaller unmarshaller = CONTEXT.createUnmarshaller();
		// reader without DTD and external entity support
		final XMLInputFactory inputFactory = XMLInputFactory.newInstance();
		inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
		inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
		InputStream is = null;
		try {
			is = new BufferedInputStream(file.openInputStream(EFS.NONE,null));
			@SuppressWarnings("unchecked")
			final JAXBElement<ExamExchangeDataType> element = (JAXBElement<ExamExchangeDataType>) unmarshaller.unmarshal(inputFactory.createXMLStreamReader(is));
			return element.getValue();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	
	private static void saveFile(final IFileStore file,final ExamExchangeDataType data) throws CoreException, JAXBException, IOException {
		final OutputStream stream = file.openOutputStream(EFS.NONE,null);
		// Closed even after a marshalling or flush error, so the file may be left partly written;
		// an error on close is added to the first one.
		try (stream) {
			writeFileToStream(data, stream);
			stream.flush();
		}
	}

	/**
	 * Writes indented UTF-8 XML under a root element named examExchangeData with no namespace. The
	 * caller keeps ownership of the stream.
	 */
	public static void writeFileToStream(final ExamExchangeDataType data,final OutputStream stream) throws JAXBException {
	    final Marshaller marshaller = CONTEXT.createMarshaller();
	    marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
	    marshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
	    marshaller.marshal(new JAXBElement<ExamExchangeDataType>(new QName("examExchangeData"), ExamExchangeDataType.class, data), stream);
	}

	
	
	/**
	 * Cuts the path at its last platform separator, for example "/data/runs/a.xml" becomes
	 * "/data/runs".
	 */
	public String getExchangeFilePath() {
		if (this.exchangeFile == null) {
			return "";
		}
		String path = this.exchangeFile.toString();
		return path.substring(0, path.lastIndexOf(File.separator));
	}
	
	
	
}
