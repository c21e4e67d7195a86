// Stand-in for the maker's BBTXMLDiagnostician (com.alrarix.tools.bbt.xml.core.validation): the descriptor's rules.
package com.alrarix.tools.bbt.xml.core.validation;

import com.alrarix.tools.bbt.appdescriptor.AppDescriptor;
import com.alrarix.tools.bbt.appdescriptor.Asset;
import com.alrarix.tools.bbt.appdescriptor.Configuration;
import com.alrarix.tools.bbt.appdescriptor.Container;
import com.alrarix.tools.bbt.appdescriptor.util.DerivedAssetDetector;
import com.alrarix.tools.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.emf.common.util.BasicDiagnostic;
import org.eclipse.emf.common.util.Diagnostic;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;

public class BBTXMLDiagnostician {
	public static final BBTXMLDiagnostician INSTANCE = new BBTXMLDiagnostician();

	/** Each asset of the configuration (or whole descriptor) has a path to an existing or derived file. */
	public Diagnostic validate(EObject object, Map<Object, Object> context) {
		BasicDiagnostic result = new BasicDiagnostic();
		IFile file = (IFile) context.get(IFile.class);
		DerivedAssetDetector detector = ((AppDescriptor) EcoreUtil.getRootContainer(object)).getDerivedAssetDetector();
		List<Asset> assets = new ArrayList<>(((Container) object).getAssets());
		if (object instanceof AppDescriptor) {
			((AppDescriptor) object).getConfigurations().forEach(c -> assets.addAll(c.getAssets()));
		}
		for (Asset asset : assets) {
			String path = asset.getSourcePath();
			String name = asset.eContainer() instanceof Configuration ? ((Configuration) asset.eContainer()).getName() : null;
			IPath resolved = StringUtil.isBlank(path) ? null : ValidationUtil.resolve(file.getProject(), name, path);
			if (resolved == null || !resolved.toFile().exists()
					&& (detector == null || !detector.isDerived(asset, resolved.toString()))) {
				result.add(new BasicDiagnostic(Diagnostic.ERROR, "com.alrarix.tools.bbt.xml.core", 0,
						resolved == null ? "An asset has no path" : "The asset source " + path + " does not exist",
						new Object[] { asset }));
			}
		}
		return result;
	}
}
