package de.vw.exam.shared.common.executionfile.model;

import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlTransient;

/**
 * What test suites, test groups and test cases share: name, description, runs, run state,
 * disabled state and parent. A value that the file leaves out reads as its default.
 */
@XmlTransient
@XmlAccessorType(XmlAccessType.FIELD)
public abstract class ExecutionElementType implements IHierarchicalExecutionObject {

    @XmlAttribute
    protected String name;
    @XmlAttribute
    protected String description;
    @XmlAttribute
    protected String runs;
    @XmlAttribute
    protected String state;
    /** 1 enabled, 2 partly disabled, 4 disabled */
    @XmlAttribute
    protected Integer disabled;
    /**
     * Kept out of the XML. It stays null for an element built in code until a parent is given to
     * it.
     */
    @XmlTransient
    protected IHierarchicalExecutionObject parent;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getRuns() {
        // The defaults are returned without being stored, so a left-out attribute stays left out
        // when the data is written back.
        if (runs == null) {
            return "1"; //$NON-NLS-1$
        }
        return runs;
    }

    public void setRuns(String value) {
        this.runs = value;
    }

    public String getState() {
        if (state == null) {
            return "active"; //$NON-NLS-1$
        }
        return state;
    }

    public void setState(String value) {
        this.state = value;
    }

    public int getDisabled() {
        if (disabled == null) {
            return 1;
        }
        return disabled;
    }

    /**
     * After this call the attribute is always written, even when the value equals the default 1.
     */
    public void setDisabled(int value) {
        this.disabled = value;
    }

    public IHierarchicalExecutionObject getParent() {
        return parent;
    }

    /**
     * Called by JAXB when the element is parsed: keeps the enclosing element as parent.
     */
    void afterUnmarshal(Unmarshaller unmarshaller, Object parentObject) {
        // Throws ClassCastException if the enclosing object is not an
        // IHierarchicalExecutionObject.
        this.parent = (IHierarchicalExecutionObject) parentObject;
    }
}
