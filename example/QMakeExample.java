// The host's part of CDT Qt: start the plug-in, register its SDK contributions, then for
// each build configuration of the project folder given, make its qmake environment and
// print the qmake that would run and the environment it would run with.
import com.alrarix.tools.bbt.core.sdk.IBlackBerryTabletSDKDescriptor;
import com.alrarix.tools.ide.bbt.core.BBTNativeSDK;
import com.alrarix.tools.ide.bbt.internal.core.BBTCorePlugin;
import com.alrarix.tools.ide.bbt.internal.core.BBTQMakeEnvProvider;
import com.alrarix.tools.ide.bbt.internal.core.BBTSDKDescriptorProvider;
import com.alrarix.tools.ide.core.ISDKDescriptor;

import java.io.File;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.qt.core.index.IQMakeEnv2;
import org.eclipse.cdt.qt.core.index.IQMakeEnvProvider;
import org.eclipse.cdt.qt.core.index.QMakeEnvInfo;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;

public class QMakeExample {
	public static void main(String[] args) throws Exception {
		File folder = new File(args[0]).getAbsoluteFile();
		System.setProperty("osgi.instance.area", folder.getParent());
		BBTCorePlugin plugin = new BBTCorePlugin();
		plugin.start(null);
		try {
			IBlackBerryTabletSDKDescriptor.IRegistry.INSTANCE.addKind(BBTNativeSDK.KIND, BBTNativeSDK::new);
			ISDKDescriptor.IRegistry.INSTANCE.addProvider(new BBTSDKDescriptorProvider());

			IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(folder.getName());
			for (ICConfigurationDescription config : CCorePlugin.getDefault().getProjectDescription(project).getConfigurations()) {
				IQMakeEnv2 env = (IQMakeEnv2) new BBTQMakeEnvProvider().createEnv(new IQMakeEnvProvider.IController() {
					public ICConfigurationDescription getConfiguration() {
						return config;
					}

					public void scheduleUpdate() {
						// read once here: no update to schedule
					}
				});
				env.init();
				QMakeEnvInfo info = env.getQMakeEnvInfo();
				System.out.println(config.getName() + ": " + info.getQMakeFilePath() + " " + info.getEnvironment());
				env.destroy();
			}
		} finally {
			plugin.stop(null);
		}
	}
}
