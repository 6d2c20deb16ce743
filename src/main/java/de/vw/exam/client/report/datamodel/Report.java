package de.vw.exam.client.report.datamodel;

/**
 * Placeholder of a report of the report data model, which this plug-in only refers to.
 */
public class Report {
}
