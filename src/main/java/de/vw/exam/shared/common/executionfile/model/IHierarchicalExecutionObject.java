package de.vw.exam.shared.common.executionfile.model;

/**
 * An object of the execution file tree: the exchange data at the root, the test campaign, test
 * suites, test groups and test cases below it.
 */
public interface IHierarchicalExecutionObject {
}
