// The host's part of the export wizard: start the plug-in, register its SDK
// contributions, set the developer certificate (optional second argument);
// then export the project folder given first as a BAR beside its sources;
// a refused export prints its status's children (a descriptor check's reasons).
import com.alrarix.tools.bbt.core.BlackBerryTabletCorePlugin;
import com.alrarix.tools.bbt.core.sdk.IBlackBerryTabletSDKDescriptor;
import com.alrarix.tools.ide.bbt.core.BBTNativeSDK;
import com.alrarix.tools.ide.bbt.core.packaging.ExportReleaseBuildDescriptor;
import com.alrarix.tools.ide.bbt.core.packaging.ExportReleaseBuildOperation;
import com.alrarix.tools.ide.bbt.internal.core.BBTCorePlugin;
import com.alrarix.tools.ide.bbt.internal.core.BBTSDKDescriptorProvider;
import com.alrarix.tools.ide.core.ISDKDescriptor;

import java.io.File;
import java.util.zip.ZipFile;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;

public class ExportExample {
	public static void main(String[] args) throws Exception {
		File folder = new File(args[0]).getAbsoluteFile();
		// The workspace root becomes the folder's parent, so the project looked up below by the
		// folder's name is the folder given.
		System.setProperty("osgi.instance.area", folder.getParent());
		BBTCorePlugin plugin = new BBTCorePlugin();
		plugin.start(null);
		try {
			// Registers the native SDK kind and the descriptor provider before any lookup, since
			// the descriptor's constructor asks the registry for the SDK of kind
			// BBTNativeSDK.KIND.
			IBlackBerryTabletSDKDescriptor.IRegistry.INSTANCE.addKind(BBTNativeSDK.KIND, BBTNativeSDK::new);
			ISDKDescriptor.IRegistry.INSTANCE.addProvider(new BBTSDKDescriptorProvider());

			IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(folder.getName());
			ISDKDescriptor sdk = ISDKDescriptor.IRegistry.INSTANCE.getSDK(project);
			System.out.println("SDK of " + project.getName() + ": " + sdk.getName() + " " + sdk.getVersion());
			ExportReleaseBuildDescriptor export = new ExportReleaseBuildDescriptor(project);
			// With a certificate path as second argument, it is stored as the developer
			// certificate preference and signing is turned on; without one the BAR stays unsigned,
			// the descriptor's default.
			if (args.length > 1) {
				BlackBerryTabletCorePlugin.getDefault().getPreferenceStore().put("DEVELOPER_CERTIFICATE_PATH", args[1]);
				export.setSigningEnabled(true);
			}
			try {
				// A null progress monitor is passed, so no progress is reported.
				new ExportReleaseBuildOperation(export).execute(null);
			} catch (CoreException e) {
				// A refused export carries its reasons as child statuses; they are printed, then
				// the exception is rethrown so the run still fails and the finally block stops the
				// plug-in.
				for (IStatus child : e.getStatus().getChildren()) {
					System.err.println(child.getMessage());
				}
				throw e;
			}
			// The container defaults to the project, so the BAR is written into the folder; each
			// one found is listed with its zip entries.
			for (File bar : folder.listFiles((dir, name) -> name.endsWith(".bar"))) {
				try (ZipFile zip = new ZipFile(bar)) {
					System.out.println(bar + ": " + zip.stream().map(Object::toString).toList());
				}
			}
		} finally {
			plugin.stop(null);
		}
	}
}
