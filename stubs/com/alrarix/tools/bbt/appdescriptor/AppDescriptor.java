// Stand-in for the maker's AppDescriptor: the <qnx> root of bar-descriptor.xml.
package com.alrarix.tools.bbt.appdescriptor;

import com.alrarix.tools.bbt.appdescriptor.util.DerivedAssetDetector;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

public class AppDescriptor extends Container {
	private final EList<Configuration> configurations = owned();
	private final EList<InvokeTarget> invokeTargets = new BasicEList<>();
	private final String packageVersion, platformVersion, buildId, buildIdFile;
	private final IconList iconList;
	private DerivedAssetDetector derivedAssetDetector;

	public AppDescriptor(String packageVersion, String platformVersion, String buildId, String buildIdFile,
			IconList iconList) {
		this.packageVersion = packageVersion;
		this.platformVersion = platformVersion;
		this.buildId = buildId;
		this.buildIdFile = buildIdFile;
		this.iconList = iconList;
	}

	public EList<Configuration> getConfigurations() {
		return configurations;
	}

	public Configuration getConfigurationByName(String name) {
		for (Configuration configuration : configurations) {
			if (name.equals(configuration.getName())) {
				return configuration;
			}
		}
		return null;
	}

	public EList<InvokeTarget> getInvokeTargets() {
		return invokeTargets;
	}

	public IconList getIconList() {
		return iconList;
	}

	public String getPackageVersion() {
		return packageVersion;
	}

	public String getPlatformVersion() {
		return platformVersion;
	}

	public String getBuildId() {
		return buildId;
	}

	public String getBuildIdFile() {
		return buildIdFile;
	}

	public DerivedAssetDetector getDerivedAssetDetector() {
		return derivedAssetDetector;
	}

	public void setDerivedAssetDetector(DerivedAssetDetector derivedAssetDetector) {
		this.derivedAssetDetector = derivedAssetDetector;
	}
}
