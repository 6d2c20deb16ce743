package de.vw.exam.shared.common.executionfile.model;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * Declares the root element of an execution file, "examExchangeData" without a namespace.
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * The name has no namespace, so written files start with a plain "<examExchangeData>" tag.
     */
    private static final QName EXAM_EXCHANGE_DATA = new QName("examExchangeData"); //$NON-NLS-1$

    /**
     * @param value the exchange data
     * @return the root element holding the exchange data
     */
    @XmlElementDecl(name = "examExchangeData")
    public JAXBElement<ExamExchangeDataType> createExamExchangeData(ExamExchangeDataType value) {
        // The wrapper is needed because ExamExchangeDataType carries no @XmlRootElement.
        return new JAXBElement<ExamExchangeDataType>(EXAM_EXCHANGE_DATA, ExamExchangeDataType.class, value);
    }
}
