// Stand-in for the maker's native BAR packager: a zip of META-INF/MANIFEST.MF and each asset at its target path (a folder asset adds its files).
package com.alrarix.tools.bbt.internal.core.packaging;

import com.alrarix.tools.bbt.appdescriptor.AppDescriptor;
import com.alrarix.tools.bbt.core.packaging.AbstractBarPackagerTool;
import com.alrarix.tools.bbt.core.packaging.BBTAsset;
import com.alrarix.tools.bbt.core.sdk.IBBTConfiguration;
import com.alrarix.tools.bbt.core.sdk.SDKToolResult;
import com.alrarix.tools.bbt.core.signing.BarSignerTool;
import com.alrarix.tools.utils.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Status;

public class NativeBarPackagerTool extends AbstractBarPackagerTool {
	private IBBTConfiguration configuration;
	private Iterable<? extends BBTAsset> assets;
	private String architecture, platformVersion, extraOptions;

	public void setConfiguration(IBBTConfiguration configuration) {
		this.configuration = configuration;
	}

	public void setPackageArchitecture(String architecture) {
		this.architecture = architecture;
	}

	public void setAssets(Iterable<? extends BBTAsset> assets) {
		this.assets = assets;
	}

	public void setExtraPackagingOptions(String extraOptions) {
		this.extraOptions = extraOptions;
	}

	public void setPlatformVersion(String platformVersion) {
		this.platformVersion = platformVersion;
	}

	public SDKToolResult packageBar(String barPath, File projectFolder, PackagingMethod method, IProgressMonitor monitor) {
		AppDescriptor app = (AppDescriptor) configuration.getBlackBerryTabletXML().getModel();
		String version = StringUtil.isBlank(app.getPackageVersion()) ? "1.0.0" : app.getPackageVersion();
		StringBuilder manifest = new StringBuilder("Archive-Manifest-Version: 1.5\n\nPackage-Name: ").append(app.getId())
				.append("\nPackage-Version: ").append(version)
				.append("\nPackage-Build-Id: ").append(app.getBuildID(path -> new File(projectFolder, path)))
				.append("\nPackage-Architecture: ").append(architecture)
				.append("\nApplication-Name: ").append(app.getName())
				.append("\nApplication-Requires-System: Tablet/")
				.append(StringUtil.isBlank(app.getPlatformVersion()) ? platformVersion : app.getPlatformVersion());
		if (!StringUtil.isBlank(extraOptions)) {
			manifest.append("\nPackage-Options: ").append(extraOptions);
		}
		try {
			Map<String, byte[]> files = new LinkedHashMap<>();
			for (BBTAsset asset : assets) {
				File file = asset.getLocalOSPath(configuration).toFile();
				if (!file.isFile() && !file.isDirectory()) {
					return new SDKToolResult(Status.error("Asset file not found: " + file));
				}
				List<Path> paths;
				try (Stream<Path> walk = Files.walk(file.toPath())) {
					paths = walk.filter(Files::isRegularFile).sorted().toList();
				}
				for (Path path : paths) {
					String relative = file.toPath().relativize(path).toString().replace(File.separatorChar, '/');
					String target = relative.isEmpty() ? asset.getTargetPath() : asset.getTargetPath() + "/" + relative;
					byte[] bytes = Files.readAllBytes(path);
					files.put(target, bytes);
					manifest.append("\n\nArchive-Asset-Name: ").append(target)
							.append("\nArchive-Asset-SHA-512-Digest: ")
							.append(BarSignerTool.digest(bytes));
				}
			}
			try (ZipOutputStream bar = new ZipOutputStream(new FileOutputStream(barPath))) {
				bar.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
				bar.write(manifest.append('\n').toString().getBytes(StandardCharsets.UTF_8));
				for (Map.Entry<String, byte[]> file : files.entrySet()) {
					bar.putNextEntry(new ZipEntry(file.getKey()));
					bar.write(file.getValue());
				}
			}
			return new SDKToolResult(Status.OK_STATUS);
		} catch (Exception e) {
			return new SDKToolResult(Status.error("Could not write " + barPath, e));
		}
	}
}
