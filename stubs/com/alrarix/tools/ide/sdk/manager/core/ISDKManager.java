// Stand-in for the maker's ISDKManager (com.alrarix.tools.ide.sdk.manager.core): the SDKs installed in the folder above the
// p2 agent location, each a feature folder features/<id>_<version> whose p2.inf "instructions.<phase>" are its touchpoint.
package com.alrarix.tools.ide.sdk.manager.core;

import com.alrarix.tools.ide.sdk.manager.core.utils.SdkManagerUtils;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.equinox.p2.core.IAgentLocation;
import org.eclipse.equinox.p2.core.ProvisionException;
import org.eclipse.equinox.p2.metadata.IInstallableUnit;
import org.eclipse.equinox.p2.metadata.MetadataFactory;
import org.eclipse.equinox.p2.metadata.MetadataFactory.InstallableUnitDescription;
import org.eclipse.equinox.p2.metadata.Version;

public interface ISDKManager {
	ISDKManager INSTANCE = new ISDKManager() {
		private List<IInstallableSdkComponent> installed = List.of();

		public void refreshInstalledSDKs(IProgressMonitor monitor) throws ProvisionException {
			File root = new File(SdkManagerUtils.getProvisioningAgent().getService(IAgentLocation.class).getRootLocation());
			File[] features = new File(root.getParentFile(), "features").listFiles(File::isDirectory);
			List<IInstallableSdkComponent> found = new ArrayList<>();
			for (File feature : features == null ? new File[0] : features) {
				IInstallableUnit group = MetadataFactory.createInstallableUnit(describe(feature));
				found.add(() -> List.of(group));
			}
			installed = found;
		}

		private InstallableUnitDescription describe(File feature) throws ProvisionException {
			String name = feature.getName();
			InstallableUnitDescription group = new InstallableUnitDescription();
			group.setId(name.substring(0, name.lastIndexOf('_')) + ".feature.group");
			group.setVersion(Version.create(name.substring(name.lastIndexOf('_') + 1)));
			group.setProperty(InstallableUnitDescription.PROP_TYPE_GROUP, Boolean.TRUE.toString());
			Properties advice = new Properties();
			File inf = new File(feature, "p2.inf");
			if (inf.isFile()) {
				try (Reader in = new FileReader(inf)) {
					advice.load(in);
				} catch (IOException e) {
					throw new ProvisionException(e.toString());
				}
			}
			Map<String, Object> instructions = new HashMap<>();
			for (String key : advice.stringPropertyNames()) {
				if (key.startsWith("instructions.")) {
					instructions.put(key.substring("instructions.".length()), advice.getProperty(key));
				}
			}
			if (!instructions.isEmpty()) {
				group.addTouchpointData(MetadataFactory.createTouchpointData(instructions));
			}
			return group;
		}

		public List<IInstallableSdkComponent> getInstalledSDKs() {
			return installed;
		}
	};

	void refreshInstalledSDKs(IProgressMonitor monitor) throws ProvisionException;

	List<IInstallableSdkComponent> getInstalledSDKs();
}
