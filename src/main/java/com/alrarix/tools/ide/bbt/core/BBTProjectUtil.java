package com.alrarix.tools.ide.bbt.core;

import com.alrarix.tools.bbt.appdescriptor.AppDescriptor;
import com.alrarix.tools.bbt.appdescriptor.Asset;
import com.alrarix.tools.bbt.appdescriptor.IconList;
import com.alrarix.tools.bbt.appdescriptor.Localized;
import com.alrarix.tools.bbt.appdescriptor.util.AppDescriptorResourceFactoryImpl;
import com.alrarix.tools.ide.bbt.internal.core.BBTCorePlugin;

import java.util.Iterator;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;

/**
 * Provides static utility APIs related to native projects.
 */
public class BBTProjectUtil {

	/**
	 * This is relative to the project root when passed to getFile, so the descriptor is looked for
	 * only at the top of the project.
	 */
	public static final IPath PATH_BAR_DESCRIPTOR = new Path("bar-descriptor.xml"); //$NON-NLS-1$
	public static final IPath PATH_DOT_PROJECT = new Path(".project"); //$NON-NLS-1$

	/**
	 * Returns <code>true</code> if the given project has an application descriptor file, <code>false</code> otherwise.
	 * <p>
	 * Note:  This does not indicate if the application descriptor file is valid
	 * </p>
	 * @param project
	 * @return <code>true</code> if the given project has an application descriptor file, <code>false</code> otherwise.
	 */
	public static boolean isApp(IProject project) {
		// Only existence is checked; the file is not parsed here.
		return project.getFile(PATH_BAR_DESCRIPTOR).exists();

	}
	
	/**
	 * Returns the {@link AppDescriptor} model for the given project, or <code>null</code> if unable
	 * to do so.
	 * 
	 * @param project
	 * @return the {@link AppDescriptor} model for the given project, or <code>null</code>
	 */
	public synchronized static AppDescriptor getAppDescriptorModel (IProject project) {
		IFile barDescriptorFile = project.getFile(PATH_BAR_DESCRIPTOR);
		// A missing descriptor gives null without a load attempt, so nothing is logged in that
		// case.
		return barDescriptorFile.exists() ? getAppDescriptorModel(barDescriptorFile.getLocationURI().toString()) : null;
	}
	
	/**
	 * Returns the {@link AppDescriptor} model for the given xml file at the given path.
	 * <p>
	 * Note: this does not have any project or workspace context. It can handle absolute paths
	 * for example
	 * </p>
	 * @param barDescriptorPath
	 * @return the {@link AppDescriptor} model for given xml file, or <code>null</code>
	 */
	public synchronized static AppDescriptor getAppDescriptorModel (String barDescriptorPath) {
		AppDescriptor appDescriptor = null;
		Resource resource = null;
		try {
			// Loading with demand set to true parses the file now. Any failure is logged and
			// leaves resource null, so callers get null rather than an exception.
			resource = createAppDescriptorResourceSet().getResource(URI.createURI(barDescriptorPath), true);
		} catch (Exception e) {
			BBTCorePlugin.error("Error while attempting to read " + barDescriptorPath, e); //$NON-NLS-1$
		}
		if (resource != null) {
			EList<EObject> contents = resource.getContents();
			if (!contents.isEmpty()) {
				// Only the first root object is used. A file whose first root is not an
				// AppDescriptor yields null.
				EObject model = contents.get(0);
				if (model instanceof AppDescriptor) {
					appDescriptor = (AppDescriptor) model;
				}
			}
		}
		return appDescriptor;
	}
	
	/**
	 * Creates a EMF resource set configured to handle bar descriptor xml files
	 *
	 * @return resource set
	 */
	public static ResourceSet createAppDescriptorResourceSet() {
		// A fresh set per call means each call reads the file again, and returned models share no
		// resource set.
		ResourceSet resourceSet = new ResourceSetImpl();
		resourceSet
				.getResourceFactoryRegistry()
				.getExtensionToFactoryMap()
				.put("xml", //$NON-NLS-1$
						new AppDescriptorResourceFactoryImpl());

		return resourceSet;
	}

	/**
	 * Returns a workspace {@link IFile} for the given {@link AppDescriptor}'s 
	 * icon or <code>null</code> if unable to determine the file.
	 *
	 * @param project
	 * @param appDescriptor
	 * @return App Icon
	 */
	public static IFile getIconFile(IProject project, AppDescriptor appDescriptor) {
		IFile iconFile = null;

		IconList iconList = appDescriptor.getIconList();
		if (iconList != null) {
			EList<Localized> images = iconList.getImages();
			// The loop stops at the first image whose source file exists in the project.
			for (Iterator<Localized> imageIter = images.iterator(); imageIter
					.hasNext()
					&& iconFile == null;) {
				Localized image = imageIter.next();
				String targetPath = image.getDefaultValue();
				if (targetPath != null) {
					// map the packaged icon path back to its source file in the project
					String sourcePath = null;
					// There is no break, so when several assets share the target path, the last
					// one listed supplies the source path.
					for (Asset asset : appDescriptor.getAssets()) {
						if (targetPath.equals(asset.getTargetPath())) {
							sourcePath = asset.getSourcePath();
						}
					}
					if (sourcePath != null) {
						iconFile = project.getFile(sourcePath);
						// A mapped file that does not exist is discarded, so the loop goes on to
						// try the next image.
						if (!iconFile.exists()) {
							iconFile = null;
						}
					}
				}
			}
		}
		return iconFile;
	}
}
