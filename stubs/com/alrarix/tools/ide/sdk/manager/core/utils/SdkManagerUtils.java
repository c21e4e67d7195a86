// Stand-in for the maker's SdkManagerUtils: the QNX configuration folder, the p2 agent (its location from the
// eclipse.p2.data.area property, else ~/bbndk/p2) and the install file (see QnxConfig) of a created SDK.
package com.alrarix.tools.ide.sdk.manager.core.utils;

import com.alrarix.tools.bbt.core.BlackBerryTabletHostConfiguration;
import com.alrarix.tools.ide.utils.EnvironmentReader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;
import java.util.Properties;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Status;
import org.eclipse.equinox.internal.p2.core.ProvisioningAgent;
import org.eclipse.equinox.p2.core.IProvisioningAgent;

public final class SdkManagerUtils {
	public static String getQNXConfigurationDir() {
		String dir = EnvironmentReader.get("QNX_CONFIGURATION");
		return dir != null ? dir : BlackBerryTabletHostConfiguration.INSTANCE.getQNXConfigurationPath().toOSString();
	}

	public static IProvisioningAgent getProvisioningAgent() {
		ProvisioningAgent agent = new ProvisioningAgent();
		agent.setLocation(new File(System.getProperty("eclipse.p2.data.area",
				System.getProperty("user.home") + "/bbndk/p2")).toURI());
		return agent;
	}

	/** Writes the install file of the SDK whose host and target folders the args give relative to the install target. */
	public static void createInstallData(Map<String, Object> args, String target, File configDir, String reason)
			throws CoreException {
		Properties install = new Properties();
		args.forEach((key, value) -> install.setProperty(key,
				key.equals("host") || key.equals("target") ? new File(target, (String) value).getPath() : (String) value));
		try (OutputStream out = new FileOutputStream(new File(configDir, install.getProperty("name").replaceAll("\\W+", "_") + ".xml"))) {
			install.storeToXML(out, reason);
		} catch (IOException e) {
			throw new CoreException(Status.error(e.toString(), e));
		}
	}
}
