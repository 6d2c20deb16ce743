/*
 * A campaign is the top of the tree when a file holds several suites. JAXB fills the suite list
 * from repeated testSuite elements and then calls afterUnmarshal, so each parsed campaign points
 * back to the exchange data that holds it. The name, description and full scoped name are plain
 * attributes with setters. They are written back as they stand.
 */
package de.vw.exam.shared.common.executionfile.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

/**
 * A test campaign: a list of test suites.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "testCampaignType", propOrder = { "testSuite" })
public class TestCampaignType implements IHierarchicalExecutionObject {

    protected List<TestSuiteType> testSuite;
    @XmlAttribute
    protected String name;
    @XmlAttribute
    protected String description;
    @XmlAttribute
    protected String fullScopedName;
    // parent is transient, so it is never written to the file. It is only set when JAXB parses a
    // campaign.
    @XmlTransient
    protected IHierarchicalExecutionObject parent;

    /**
     * @return the live list of the test suites
     */
    public List<TestSuiteType> getTestSuite() {
        // JAXB leaves the field null when the file has no testSuite element, so the list is made
        // on first use. Callers get the field itself, and adding, removing or reordering in it
        // changes the campaign.
        if (testSuite == null) {
            testSuite = new ArrayList<TestSuiteType>();
        }
        return this.testSuite;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String value) {
        this.description = value;
    }

    public String getFullScopedName() {
        return fullScopedName;
    }

    public void setFullScopedName(String value) {
        this.fullScopedName = value;
    }

    public IHierarchicalExecutionObject getParent() {
        return parent;
    }

    /**
     * Called by JAXB when the element is parsed: keeps the enclosing exchange data as parent.
     */
    void afterUnmarshal(Unmarshaller unmarshaller, Object parentObject) {
        // The cast throws ClassCastException if the enclosing object does not implement
        // IHierarchicalExecutionObject. ExamExchangeDataType, the only shown holder of a campaign,
        // does.
        this.parent = (IHierarchicalExecutionObject) parentObject;
    }
}
