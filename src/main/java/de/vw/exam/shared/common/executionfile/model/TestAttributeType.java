package de.vw.exam.shared.common.executionfile.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * An attribute of a test case, shown as a column of the test table.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "testAttributeType")
public class TestAttributeType {

    /**
     * Only the label is mapped. The tests show the first case's labels following a leading
     * "Testname" column.
     */
    @XmlAttribute
    protected String label;

    public String getLabel() {
        return label;
    }
}
