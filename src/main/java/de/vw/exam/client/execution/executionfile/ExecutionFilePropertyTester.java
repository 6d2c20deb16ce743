package de.vw.exam.client.execution.executionfile;

import de.vw.exam.client.execution.executionfile.control.EXAMExchangeFileParser;
import de.vw.exam.shared.common.executionfile.model.ExamExchangeDataType;

import org.eclipse.core.expressions.PropertyTester;

/**
 * This class implements a property tester to detect repeat analysis.
 */
public class ExecutionFilePropertyTester extends PropertyTester {
    
    // ------------------------------------------------------------------------
    // Constants
    // ------------------------------------------------------------------------
    
    /** If true, then in the exchange file repeat analysis is defined */
    public static final String IS_REPEATANALYSIS = "isRepeatAnalysis"; //$NON-NLS-1$
    /**
     * If true, then within the exchange file a test campaign instead of a test
     * suite is defined
     */
    public static final String IS_CAMPAIGN = "isCampaign"; //$NON-NLS-1$

    // ------------------------------------------------------------------------
    // Methods
    // ------------------------------------------------------------------------

    @Override
    public boolean test(Object receiver, String property, Object[] args,
            Object expectedValue) {
        // Any property other than the two known names evaluates to false, regardless of the
        // expected value or arguments.
        if (IS_REPEATANALYSIS.equals(property)) {
            // test if repeat analysis is activated
            return EXAMExchangeFileParser.getInstance().isRepeatAnalysis();
        } else if (IS_CAMPAIGN.equals(property)) {
            // test if the execution file contains a test campaign
            ExamExchangeDataType data = EXAMExchangeFileParser.getInstance().getExchangeData();
            // A missing exchange file (null data) counts as "not a campaign" rather than an error.
            if (data != null && data.getTestCampaign() != null) {
                return true;
            }

            return false;
        }

        return false;
    }

}
