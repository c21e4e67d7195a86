// Stand-in for the maker's AppDescriptor: the <qnx> root of bar-descriptor.xml.
package com.alrarix.tools.bbt.appdescriptor;

import com.alrarix.tools.bbt.appdescriptor.util.DerivedAssetDetector;
import com.alrarix.tools.utils.StringUtil;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.function.Function;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

public class AppDescriptor extends Container {
	private final EList<Configuration> configurations = owned();
	private final EList<InvokeTarget> invokeTargets = new BasicEList<>();
	private final String id, name, packageVersion, platformVersion, buildId, buildIdFile;
	private final IconList iconList;
	private DerivedAssetDetector derivedAssetDetector;

	public AppDescriptor(String id, String name, String packageVersion, String platformVersion, String buildId,
			String buildIdFile, IconList iconList) {
		this.id = id;
		this.name = name;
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

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/** <buildId>, else the number in the <buildIdFile> the resolver finds; 0 without either. */
	public int getBuildID(Function<String, File> resolver) {
		try {
			return !StringUtil.isBlank(buildId) ? Integer.parseInt(buildId) : StringUtil.isBlank(buildIdFile) ? 0
					: Integer.parseInt(Files.readString(resolver.apply(buildIdFile).toPath()).trim());
		} catch (IOException | NumberFormatException e) {
			return 0;
		}
	}

	public String getPackageVersion() {
		return packageVersion;
	}

	public String getPlatformVersion() {
		return platformVersion;
	}

	public DerivedAssetDetector getDerivedAssetDetector() {
		return derivedAssetDetector;
	}

	public void setDerivedAssetDetector(DerivedAssetDetector derivedAssetDetector) {
		this.derivedAssetDetector = derivedAssetDetector;
	}
}
