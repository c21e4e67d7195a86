/*
 * Binds the base XML class, pointed at the project's bar-descriptor file, to the EMF AppDescriptor
 * loaded for that project. Creating the AppDescriptorModel installs its derived-asset detector on
 * that descriptor. getModel exposes the EMF descriptor, and save writes its resource.
 */
package com.alrarix.tools.ide.bbt.internal.core.model;

import com.alrarix.tools.bbt.appdescriptor.AppDescriptor;
import com.alrarix.tools.bbt.core.model.BlackBerryTabletXML;
import com.alrarix.tools.ide.bbt.core.BBTProjectUtil;

import java.io.IOException;

import org.eclipse.core.resources.IProject;
import org.eclipse.emf.ecore.EObject;

public class AppDescriptorBlackBerryTabletXML extends BlackBerryTabletXML {
	private final IProject project;
	private final AppDescriptor appDescriptor;
	private final AppDescriptorModel appModel;
	private NativeConfiguration configuration;

	public AppDescriptorBlackBerryTabletXML(IProject project) {
		super(project.getFile(BBTProjectUtil.PATH_BAR_DESCRIPTOR));
		this.project = project;
		appDescriptor = BBTProjectUtil.getAppDescriptorModel(project);
		appModel = new AppDescriptorModel(project, appDescriptor);
	}

	public AppDescriptor getAppDescriptor() {
		return appDescriptor;
	}

	public AppDescriptorModel getAppModel() {
		return appModel;
	}

	public IProject getProject() {
		return project;
	}

	@Override
	public NativeConfiguration getConfiguration() {
		// Built on first use and then kept, so every caller gets the same NativeConfiguration;
		// there is no synchronization.
		if (configuration == null) {
			configuration = new NativeConfiguration(this);
		}
		return configuration;
	}

	@Override
	public EObject getModel() {
		return appDescriptor;
	}

	public void save() throws IOException {
		// A null options map saves the EMF resource with its default options.
		appDescriptor.eResource().save(null);
	}
}
