// Stand-in for the host's Platform: the operating system the host runs on.
package org.eclipse.core.runtime;

public final class Platform {
	public static String getOS() {
		String os = System.getProperty("os.name").toLowerCase();
		// Every system other than Windows or macOS is reported as linux here, while Eclipse also
		// reports others, such as solaris.
		return os.startsWith("windows") ? "win32" : os.startsWith("mac") ? "macosx" : "linux";
	}
}
