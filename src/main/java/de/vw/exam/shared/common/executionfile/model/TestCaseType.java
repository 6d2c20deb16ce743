/*
 * A test case is a leaf of the tree. Its only children are the attribute entries of the
 * testAttribute list. The getters put a default in place of a left-out attribute but leave the
 * field null, so a file that is written back still leaves that attribute out.
 */
package de.vw.exam.shared.common.executionfile.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * A test case with its attributes. Its parent is a test group.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "testCaseType", propOrder = { "testAttribute" })
public class TestCaseType extends ExecutionElementType {

    protected List<TestAttributeType> testAttribute;
    @XmlAttribute
    protected String fullScopedName;
    @XmlAttribute
    protected String type;
    @XmlAttribute
    protected String retry;
    @XmlAttribute
    protected String expectedTime;

    /**
     * @return the live list of the test attributes
     */
    public List<TestAttributeType> getTestAttribute() {
        // This is made on first use like the other model lists, and it hands out the live field.
        if (testAttribute == null) {
            testAttribute = new ArrayList<TestAttributeType>();
        }
        return this.testAttribute;
    }

    public String getFullScopedName() {
        return fullScopedName;
    }

    public String getType() {
        // With no type attribute the case reads as "testCase". TestCaseTypeHelper then finds it to
        // be neither an admin nor a legacy case.
        if (type == null) {
            return "testCase"; //$NON-NLS-1$
        }
        return type;
    }

    public String getRetry() {
        if (retry == null) {
            return "0"; //$NON-NLS-1$
        }
        return retry;
    }

    public String getExpectedTime() {
        // "--:--:--:--" marks a case without an expected time. TimeCalculator cannot parse it,
        // because Long.parseLong("--") throws.
        if (expectedTime == null) {
            return "--:--:--:--"; //$NON-NLS-1$
        }
        return expectedTime;
    }
}
