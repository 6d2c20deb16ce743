/*
 * Presents the root exchange-data object to workbench viewers. Its one child is the test campaign
 * when one is set, otherwise the test suite. It has a fixed label, no image and no parent.
 */
package de.vw.exam.client.execution.executionfile.adapter;

import de.vw.exam.shared.common.executionfile.model.ExamExchangeDataType;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.model.IWorkbenchAdapter;

/**
 * This class is the UI part of a {@link ExamExchangeDataType}.
 *
 */
public class ExchangeFileAdapter implements IWorkbenchAdapter {
    @Override
    public Object[] getChildren(Object o) {
        // A campaign takes precedence over the suite, so the returned array always holds exactly
        // one element.
        if (((ExamExchangeDataType) o).getTestCampaign() != null) {
            return new Object[] { ((ExamExchangeDataType) o).getTestCampaign() };
        }
        return new Object[] { ((ExamExchangeDataType) o).getTestSuite() };
    }

    @Override
    public ImageDescriptor getImageDescriptor(Object object) {
        return null;
    }

    @Override
    public String getLabel(Object o) {
        return "ExecutionFile";
    }

    @Override
    public Object getParent(Object o) {
        return null;
    }
}
