package de.vw.exam.client.execution.executionfile.adapter;

import org.eclipse.ui.model.IWorkbenchAdapter;

/**
 * This interface accesses to execution state (activated/deactivated)
 * 
 */
public interface IExecutionStateAdapter extends IWorkbenchAdapter {
    /**
     * These values are bit flags so child states can be OR-ed together: ENABLED|DISABLED = 5
     * signals a mix.
     */
    public final static int ENABLED = 1;
    public final static int PART_DISABLED = 2;
    public final static int DISABLED = 4;

    /**
     * @param o
     * @return activation state for an object (or child objects)
     */
    public int getActivationState(Object o);

    /**
     * @param o
     * @param active
     */
    public void setActivationState(Object o, boolean active);

    /**
     * @param o
     * @return if this object has active child objects
     */
    public boolean hasActiveParts(Object o);

    /**
     * @param o
     * @return if this object has inactive child objects
     */
    public boolean hasInactiveParts(Object o);

    /**
     * @param o
     */
    public void updateHierarchy(Object o);
    
    /**
     * @param o
     * @return disabled state for an object (or child objects)
     */
    public int getDisabledState(Object o);

    /**
     * @param o
     * @param enabled
     */
    public void setDisabledState(Object o, boolean enabled);

    /**
     * @param o
     * @return if this object has enabled child objects
     */
    public boolean hasEnabledParts(Object o);

    /**
     * @param o
     * @return if this object has disabled child objects
     */
    public boolean hasDisabledParts(Object o);

    /**
     * @param o
     */
    public void updateDisabledHierarchy(Object o);

}
