// Stand-in for the maker's BAR signer (a remote signing authority): refuses without the developer
// certificate file, else adds signature entries to the BAR.
package com.alrarix.tools.bbt.core.signing;

import java.io.File;
import java.net.URI;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class BarSignerTool {
	public IStatus signWithRIMKey(String barPath, String certificatePath, IProgressMonitor monitor) {
		return sign(barPath, certificatePath, "RDK");
	}

	public IStatus signWithDeveloperKey(String barPath, String certificatePath, IProgressMonitor monitor) {
		return sign(barPath, certificatePath, "AUTHOR");
	}

	private IStatus sign(String barPath, String certificatePath, String signer) {
		File certificate = new File(certificatePath);
		if (!certificate.isFile()) {
			return Status.error("Cannot sign " + barPath + ": no developer certificate at '" + certificatePath + "'");
		}
		try (FileSystem bar = FileSystems.newFileSystem(URI.create("jar:" + new File(barPath).toURI()), Map.of())) {
			Path manifest = bar.getPath("META-INF/MANIFEST.MF");
			Files.writeString(bar.getPath("META-INF", signer + ".SF"), "Signature-Version: 1.0\nManifest-SHA-512-Digest: "
					+ digest(Files.readAllBytes(manifest)) + "\nCertificate-SHA-512-Digest: "
					+ digest(Files.readAllBytes(certificate.toPath())) + "\n");
			return Status.OK_STATUS;
		} catch (Exception e) {
			return Status.error("Cannot sign " + barPath, e);
		}
	}

	public static String digest(byte[] bytes) throws Exception {
		return Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-512").digest(bytes));
	}
}
