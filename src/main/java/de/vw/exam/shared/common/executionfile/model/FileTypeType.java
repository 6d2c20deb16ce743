/*
 * Holds the id and version of the fileType element, both XML attributes. Unlike the execution
 * elements, they have no defaults, so a left-out attribute reads as null.
 */
package de.vw.exam.shared.common.executionfile.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * The file type of an execution file: its id and version.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "fileTypeType")
public class FileTypeType {

    @XmlAttribute
    protected String id;
    @XmlAttribute
    protected String version;

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String value) {
        this.version = value;
    }
}
