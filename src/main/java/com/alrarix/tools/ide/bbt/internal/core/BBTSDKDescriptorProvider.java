/*
 * Builds SDK descriptors from the install records kept under the QNX configuration directory. init
 * makes sure that directory and its qconfig subfolder exist, then refreshes the SDK manager's
 * installed SDKs. For each install instruction of the form sdkcreateconfigxmlaction(key:value,...)
 * in their group units, it writes install data into qconfig. It then reloads the configuration and
 * keeps one descriptor per distinct host dir, target dir and name, plus a map from each install
 * record to its descriptor. getSDKDescriptors and getSDKDescriptor only read that state, so init
 * has to run first.
 */
package com.alrarix.tools.ide.bbt.internal.core;

import com.alrarix.tools.bbt.core.BlackBerryTabletHostConfiguration;
import com.alrarix.tools.bbt.core.sdk.IBlackBerryTabletSDKDescriptor;
import com.alrarix.tools.ide.bbt.core.BBTNativeSDK;
import com.alrarix.tools.ide.bbt.core.libraries.ILibraryDescriptorProvider;
import com.alrarix.tools.ide.core.ISDKDescriptor;
import com.alrarix.tools.ide.core.InstallDataDescriptor;
import com.alrarix.tools.ide.core.QNXIdePlugin;
import com.alrarix.tools.ide.core.QnxConfig;
import com.alrarix.tools.ide.sdk.manager.core.IInstallableSdkComponent;
import com.alrarix.tools.ide.sdk.manager.core.ISDKManager;
import com.alrarix.tools.ide.sdk.manager.core.utils.SdkManagerUtils;
import com.alrarix.tools.ide.utils.EnvironmentReader;
import com.alrarix.tools.utils.Adaptables;
import com.alrarix.tools.utils.ExtendedVersion;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.equinox.p2.core.IAgentLocation;
import org.eclipse.equinox.p2.core.ProvisionException;
import org.eclipse.equinox.p2.metadata.IInstallableUnit;
import org.eclipse.equinox.p2.metadata.ITouchpointData;
import org.eclipse.equinox.p2.metadata.ITouchpointInstruction;

public class BBTSDKDescriptorProvider implements ISDKDescriptor.IProvider {

    /**
     * Adds a version that is computed once from the install data and the display name, plus a
     * lookup of target library paths.
     */
    private static class BBTSDKDescriptor extends InstallDataDescriptor {

        /**
         * Stays null until the first getVersion call fills it.
         */
        private String cachedVersion;

        public BBTSDKDescriptor(final QnxConfig.InstallData install) {
            super(install);
        }

        @Override
        public String getVersion() {
            if (cachedVersion == null) {
                final String installDataVersion = super.getVersion();
                String nameVersion = null;

                // take the last token of the name that looks like a version
                // string, and prefer whichever version has more segments
                final Matcher m = AbstractBBTSDKDescriptor.VERSION_PATTERN.matcher(""); //$NON-NLS-1$
                final StringTokenizer tokens = new StringTokenizer(getName(), " \t\r\n"); //$NON-NLS-1$
                while (tokens.hasMoreTokens()) {
                    m.reset(tokens.nextToken());
                    if (m.matches()) {
                        nameVersion = m.group();
                    }
                }

                if (nameVersion == null) {
                    cachedVersion = installDataVersion;
                } else {
                    // The comparison is strict, so a tie picks the name version, e.g. install
                    // version 10.2 and name token 10.2.0.1155 give 10.2.0.1155 because 2 segments
                    // are not more than 4.
                    cachedVersion =
                            ExtendedVersion.parseString(installDataVersion).getSegmentCount()
                                    > ExtendedVersion.parseString(nameVersion).getSegmentCount()
                                            ? installDataVersion : nameVersion;
                }
            }

            return cachedVersion;
        }

        public List<String> getTargetLibPaths(final IProject project) {
            // The project only selects the registered tablet SDK of BBTNativeSDK kind; this
            // descriptor's own install data plays no part. With no such SDK the result is an empty
            // list.
            final IBlackBerryTabletSDKDescriptor sdk = IBlackBerryTabletSDKDescriptor.IRegistry.INSTANCE.getSDK(
                    BBTNativeSDK.KIND, project);
            if (sdk != null) {
                ILibraryDescriptorProvider provider = Adaptables.adapt(sdk, ILibraryDescriptorProvider.class);
                return provider.getLibrarySearchPaths();
            }
            return Collections.emptyList();
        }
    }

    /**
     * Descriptors in order of first appearance among the installs; several install records can
     * resolve to one entry.
     */
    private List<ISDKDescriptor> ndks;
    /**
     * Keyed by install record, so getSDKDescriptor works only for records equal to ones loaded by
     * the last init.
     */
    private Map<QnxConfig.InstallData, BBTSDKDescriptor> installToNdkMap;

    /**
     * Creates the initial configuration for the installed SDKs and builds a
     * descriptor for each configured install.
     */
    @Override
    public void init(final QnxConfig config) {
        // Rebuilt on each init, so descriptors from an earlier init are dropped.
        ndks = new ArrayList<ISDKDescriptor>(1);
        final String qnxConfigDirPath = getQNXConfigurationLocation();

        // qconfig is created up front so createInstallData has a directory to write into.
        File configDir = new File(qnxConfigDirPath, "qconfig"); //$NON-NLS-1$
        if (!configDir.exists()) {
            configDir.mkdirs();
        }

        final ISDKManager sdkManager = ISDKManager.INSTANCE;
        try {
            // A refresh failure is only logged; the loop then uses whatever list the manager
            // returns.
            sdkManager.refreshInstalledSDKs(new NullProgressMonitor());
        } catch (ProvisionException e1) {
            BBTCorePlugin.log(IStatus.ERROR, e1.getLocalizedMessage(), e1);
        }

        // setup initial config
        for (IInstallableSdkComponent sdk : sdkManager.getInstalledSDKs()) {
            final List<IInstallableUnit> groupius = sdk.getGroupIUs();
            for (IInstallableUnit iu : groupius) {
                final Collection<ITouchpointData> tpData = iu.getTouchpointData();
                for (ITouchpointData data : tpData) {
                    ITouchpointInstruction instr = data.getInstruction("install");//$NON-NLS-1$
                    if (instr == null) {
                        continue;
                    }
                    String body = instr.getBody().trim();
                    // With the greedy groups, "sdkcreateconfigxmlaction(a:1,b:2)" splits into the
                    // name sdkcreateconfigxmlaction and the argument text "a:1,b:2".
                    Pattern pattern = Pattern.compile("(.*)\\((.*)\\)");//$NON-NLS-1$
                    Matcher matcher = pattern.matcher(body);
                    if (matcher.matches()) {
                        String name = matcher.group(1);
                        if (name.contentEquals("sdkcreateconfigxmlaction")) { //$NON-NLS-1$
                            Map<String, Object> args = new HashMap<String, Object>();
                            String argsstr = matcher.group(2);
                            String[] argslist = argsstr.split(","); //$NON-NLS-1$
                            for (String arg : argslist) {
                                // Each comma-separated argument is trimmed and split on colons,
                                // e.g. " a:1 " puts key a with value 1. A repeated key overwrites
                                // the earlier value, and any text after a second colon is not
                                // kept.
                                String[] list = arg.trim().split(":");//$NON-NLS-1$
                                args.put(list[0], list[1]);
                            }
                            try {
                                IAgentLocation agentLocation = (IAgentLocation) SdkManagerUtils.getProvisioningAgent()
                                        .getService(IAgentLocation.SERVICE_NAME);
                                // Install data is written relative to the directory above the
                                // provisioning agent's root location, with ".." resolved by
                                // getCanonicalPath.
                                String target = new File(new File(agentLocation.getRootLocation()), "..")//$NON-NLS-1$
                                        .getCanonicalPath();
                                // Failures are logged per instruction, and processing continues
                                // with the next touchpoint data.
                                SdkManagerUtils.createInstallData(args, target, configDir, "init");//$NON-NLS-1$
                            } catch (CoreException e) {
                                BBTCorePlugin.log(e.getStatus());
                            } catch (IOException e) {
                                BBTCorePlugin.log(IStatus.ERROR, e.getLocalizedMessage(), e);
                            }
                        }
                    }
                }
            }
        }

        try {
            // The reload picks up the install data written into qconfig just above.
            config.reload();
            final List<QnxConfig.InstallData> installs = config.getInstalls();
            installToNdkMap = new HashMap<QnxConfig.InstallData, BBTSDKDescriptor>();

            for (QnxConfig.InstallData install : installs) {
                BBTSDKDescriptor desc = null;
                // Linear match on host path string, target path string and name. Installs that
                // agree on all three share one descriptor instead of adding a duplicate.
                for (ISDKDescriptor next : ndks) {
                    BBTSDKDescriptor ndk = (BBTSDKDescriptor) next;
                    if (ndk.getHostPath().toString().equals(install.getHostDir())
                            && ndk.getTargetPath().toString().equals(install.getTargetDir())
                            && ndk.getName().equals(install.getName())) {
                        desc = ndk;
                        break;
                    }
                }

                if (desc == null) {
                    desc = new BBTSDKDescriptor(install);
                    ndks.add(desc);
                }

                installToNdkMap.put(install, desc);
            }
        } catch (IOException e) {
            // A read failure is logged, and whatever was built before it is left in place.
            BBTCorePlugin.log(IStatus.ERROR, e.getLocalizedMessage(), e);
        }
    }

    @Override
    public Iterable<ISDKDescriptor> getSDKDescriptors() {
        QNXIdePlugin.getQnxConfig();
        // A read-only view of the list built by the last init.
        return Collections.unmodifiableList(ndks);
    }

    @Override
    public ISDKDescriptor getSDKDescriptor(final IProject project) {
        // Null when the project has no current install or when that install was not mapped by
        // init.
        final QnxConfig.InstallData install = QNXIdePlugin.getCurrentInstall(project);
        return install == null
                ? null : installToNdkMap.get(install);
    }

    public String getQNXConfigurationLocation() {
        // A QNX_CONFIGURATION value from the environment overrides the host configuration's
        // default path.
        final String env = EnvironmentReader.get("QNX_CONFIGURATION"); //$NON-NLS-1$
        IPath qnxConfigDirPath = env == null
                ? BlackBerryTabletHostConfiguration.INSTANCE.getQNXConfigurationPath() : Path.fromOSString(env);

        final File ret = qnxConfigDirPath.toFile();
        // An existing plain file at this path is deleted so that mkdirs can create the directory
        // in its place.
        if (ret.exists() && !ret.isDirectory()) {
            // oops, not a directory!
            ret.delete();
        }

        // Leaves an existing directory untouched, so repeated calls return the same path.
        ret.mkdirs();

        return ret.toString();
    }
}
