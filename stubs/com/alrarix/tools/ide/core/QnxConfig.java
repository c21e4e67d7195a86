// Stand-in for the maker's QnxConfig (com.alrarix.tools.ide.core): the SDK installs, one XML properties
// file each (name, version, host, target) in <QNX configuration>/qconfig, in file name order.
package com.alrarix.tools.ide.core;

import com.alrarix.tools.ide.sdk.manager.core.utils.SdkManagerUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

public class QnxConfig {
	private List<InstallData> installs = List.of();

	public void reload() throws IOException {
		File[] files = new File(SdkManagerUtils.getQNXConfigurationDir(), "qconfig").listFiles((dir, name) -> name.endsWith(".xml"));
		List<InstallData> read = new ArrayList<>();
		if (files != null) {
			Arrays.sort(files);
			for (File file : files) {
				Properties install = new Properties();
				try (InputStream in = new FileInputStream(file)) {
					install.loadFromXML(in);
				}
				read.add(new InstallData(install.getProperty("name"), install.getProperty("version"),
						install.getProperty("host"), install.getProperty("target")));
			}
		}
		installs = read;
	}

	public List<InstallData> getInstalls() {
		return installs;
	}

	public record InstallData(String name, String version, String hostDir, String targetDir) {
		public String getName() {
			return name;
		}

		public String getHostDir() {
			return hostDir;
		}

		public String getTargetDir() {
			return targetDir;
		}
	}
}
