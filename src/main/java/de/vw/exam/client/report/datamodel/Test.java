package de.vw.exam.client.report.datamodel;

/**
 * Placeholder of a test of the report data model, which this plug-in only refers to.
 */
public class Test {
}
