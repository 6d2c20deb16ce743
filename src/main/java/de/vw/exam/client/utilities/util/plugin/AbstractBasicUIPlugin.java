package de.vw.exam.client.utilities.util.plugin;

import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * Common base class of the UI plug-ins; it adds nothing to {@link AbstractUIPlugin}.
 */
public abstract class AbstractBasicUIPlugin extends AbstractUIPlugin {
}
