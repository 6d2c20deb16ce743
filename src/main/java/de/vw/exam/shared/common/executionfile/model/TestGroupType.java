package de.vw.exam.shared.common.executionfile.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

/**
 * A test group: nested test groups and test cases in document order. Its parent is a group or a
 * suite.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "testGroupType", propOrder = { "testGroupOrTestCase" })
public class TestGroupType extends ExecutionElementType {

    // Groups and cases share one list in document order, so each entry's type must be checked
    // before it is cast.
    @XmlElements({
        @XmlElement(name = "testGroup", type = TestGroupType.class),
        @XmlElement(name = "testCase", type = TestCaseType.class)
    })
    protected List<Object> testGroupOrTestCase;
    @XmlAttribute
    protected String type;
    /** Negative while not yet computed from the children */
    @XmlTransient
    protected int activationState = -1;

    /**
     * @return the live list of the nested {@link TestGroupType}s and {@link TestCaseType}s
     */
    public List<Object> getTestGroupOrTestCase() {
        if (testGroupOrTestCase == null) {
            testGroupOrTestCase = new ArrayList<Object>();
        }
        return this.testGroupOrTestCase;
    }

    // A left-out type reads as "normal" without being stored.
    public String getType() {
        if (type == null) {
            return "normal"; //$NON-NLS-1$
        }
        return type;
    }

    public int getActivationState() {
        return activationState;
    }

    public void setActivationState(int value) {
        this.activationState = value;
    }
}
