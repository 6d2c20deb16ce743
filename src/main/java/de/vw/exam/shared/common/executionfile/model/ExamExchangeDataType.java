/*
 * JAXB reads and writes the root of an execution file through this type by field access. fileType,
 * testCampaign and testSuite become child elements in that order, and codePath becomes an
 * attribute. A file fills either the campaign or the lone suite, and the tests reach the tree
 * through these getters.
 */
package de.vw.exam.shared.common.executionfile.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * The root of an execution file: its file type and either a test campaign or one test suite.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "examExchangeDataType", propOrder = { "fileType", "testCampaign", "testSuite" })
public class ExamExchangeDataType implements IHierarchicalExecutionObject {

    protected FileTypeType fileType;
    protected TestCampaignType testCampaign;
    protected TestSuiteType testSuite;
    // codePath has no setter here; JAXB fills the protected field straight from the attribute.
    @XmlAttribute
    protected String codePath;

    public FileTypeType getFileType() {
        return fileType;
    }

    public void setFileType(FileTypeType value) {
        this.fileType = value;
    }

    public String getCodePath() {
        return codePath;
    }

    public TestCampaignType getTestCampaign() {
        return testCampaign;
    }

    public void setTestCampaign(TestCampaignType value) {
        this.testCampaign = value;
    }

    public TestSuiteType getTestSuite() {
        return testSuite;
    }

    public void setTestSuite(TestSuiteType value) {
        this.testSuite = value;
    }
}
