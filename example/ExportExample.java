// The host's part of an export wizard: an SDK, the developer certificate (optional second argument);
// then the project folder given first is exported as a BAR beside its sources.
import com.alrarix.tools.bbt.core.BlackBerryTabletCorePlugin;
import com.alrarix.tools.bbt.core.sdk.IBlackBerryTabletSDKDescriptor;
import com.alrarix.tools.ide.bbt.core.BBTNativeSDK;
import com.alrarix.tools.ide.bbt.core.packaging.ExportReleaseBuildDescriptor;
import com.alrarix.tools.ide.bbt.core.packaging.ExportReleaseBuildOperation;
import com.alrarix.tools.ide.core.*;

import java.io.File;
import java.util.List;
import java.util.zip.ZipFile;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;

public class ExportExample {
	public static void main(String[] args) throws Exception {
		File folder = new File(args[0]).getAbsoluteFile();
		System.setProperty("osgi.instance.area", folder.getParent());
		ISDKDescriptor sdk = new InstallDataDescriptor(new QnxConfig.InstallData("SDK", "10.3.1.995", "/h", "/t"));
		IBlackBerryTabletSDKDescriptor.IRegistry.INSTANCE.addKind(BBTNativeSDK.KIND, BBTNativeSDK::new);
		ISDKDescriptor.IRegistry.INSTANCE.addProvider(new ISDKDescriptor.IProvider() {
			public void init(QnxConfig config) {
			}

			public Iterable<ISDKDescriptor> getSDKDescriptors() {
				return List.of(sdk);
			}

			public ISDKDescriptor getSDKDescriptor(IProject project) {
				return sdk;
			}
		});
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(folder.getName());
		ExportReleaseBuildDescriptor export = new ExportReleaseBuildDescriptor(project);
		if (args.length > 1) {
			BlackBerryTabletCorePlugin.getDefault().getPreferenceStore().put("DEVELOPER_CERTIFICATE_PATH", args[1]);
			export.setSigningEnabled(true);
		}
		new ExportReleaseBuildOperation(export).execute(null);
		for (File bar : folder.listFiles((dir, name) -> name.endsWith(".bar"))) {
			try (ZipFile zip = new ZipFile(bar)) {
				System.out.println(bar + ": " + zip.stream().map(Object::toString).toList());
			}
		}
	}
}
