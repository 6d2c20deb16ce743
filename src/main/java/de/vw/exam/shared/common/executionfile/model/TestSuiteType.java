package de.vw.exam.shared.common.executionfile.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

/**
 * A test suite: a list of test groups, run with one system configuration. Its parent is the
 * campaign, or the exchange data when the file holds this suite alone.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "testSuiteType", propOrder = { "testGroup" })
public class TestSuiteType extends ExecutionElementType {

    // Mapped to repeated "testGroup" child elements in document order.
    protected List<TestGroupType> testGroup;
    @XmlAttribute
    protected String fullScopedName;
    @XmlAttribute
    protected String configUUID;
    @XmlAttribute
    protected String systemConfiguration;
    /** Negative while not yet computed from the children */
    @XmlTransient
    protected int activationState = -1;

    /**
     * @return the live list of the test groups
     */
    public List<TestGroupType> getTestGroup() {
        // Created on first access. Adding to the returned list changes the suite directly.
        if (testGroup == null) {
            testGroup = new ArrayList<TestGroupType>();
        }
        return this.testGroup;
    }

    public String getFullScopedName() {
        return fullScopedName;
    }

    // This class has no setter for configUUID; it is filled from the file.
    public String getConfigUUID() {
        return configUUID;
    }

    public String getSystemConfiguration() {
        return systemConfiguration;
    }

    public void setSystemConfiguration(String value) {
        this.systemConfiguration = value;
    }

    public int getActivationState() {
        return activationState;
    }

    public void setActivationState(int value) {
        this.activationState = value;
    }

    // Needed when a suite moves into a campaign built in code, because afterUnmarshal pointed the
    // parent at the suite file's exchange data.
    public void setParent(IHierarchicalExecutionObject value) {
        this.parent = value;
    }
}
