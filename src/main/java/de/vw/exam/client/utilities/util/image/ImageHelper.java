package de.vw.exam.client.utilities.util.image;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ResourceLocator;

/**
 * Gives the image descriptors of the icons that this bundle holds.
 */
public final class ImageHelper {

	/**
	 * Private constructor of ImageHelper.
	 */
	private ImageHelper() {}

	/**
	 * @param key one of the {@link ImageConstants}, the bundle-relative path of the icon
	 * @return the descriptor of that icon file, or null if the bundle does not hold it
	 */
	public static ImageDescriptor getImageDescriptor(String key) {
		// The path is looked up in the bundle that holds ImageHelper. An empty result becomes
		// null, so callers must check for it before creating an image.
		return ResourceLocator.imageDescriptorFromBundle(ImageHelper.class, key).orElse(null);
	}
}
