/*
 * Supplies the qmake environment for a Qt project from the SDK registered for that project.
 * createEnv wraps a controller in an inner environment object, but only if the controller has a
 * configuration. That object recomputes the .pro file, the qmake executable path and the
 * QNX-related variables on every getQMakeEnvInfo call. Between init and destroy it listens for SDK
 * changes and asks the controller to schedule an update when its own project's SDK changes.
 */
package com.alrarix.tools.ide.bbt.internal.core;

import com.alrarix.tools.ide.core.ISDKDescriptor;
import com.alrarix.tools.ide.sdk.manager.core.utils.SdkManagerUtils;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.envvar.IEnvironmentVariable;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.qt.core.index.IQMakeEnv;
import org.eclipse.cdt.qt.core.index.IQMakeEnv2;
import org.eclipse.cdt.qt.core.index.IQMakeEnvProvider;
import org.eclipse.cdt.qt.core.index.QMakeEnvInfo;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Platform;

public class BBTQMakeEnvProvider implements IQMakeEnvProvider {

    /**
     * Provides access to QNX_CONFIGURATION.
     */
    @Override
    public IQMakeEnv createEnv(final IController controller) {
        // A controller with no configuration gets null, so no environment is produced; the
        // configuration is read again on each later query.
        ICConfigurationDescription desc = controller.getConfiguration();
        if (desc != null) {
            return new BBTQMakeEnv(controller);
        }
        return null;
    }

    /**
     * Holds only the controller, so nothing is cached and every query reflects the current
     * configuration and SDK.
     */
    private final class BBTQMakeEnv implements IQMakeEnv2, ISDKDescriptor.ISDKChangedListener {
        private static final String VAR_QT_VERSION = "QT_VERSION"; //$NON-NLS-1$

        private static final String VAR_QNX_CONFIGURATION = "QNX_CONFIGURATION"; //$NON-NLS-1$
        private static final String VAR_MAKEFLAGS = "MAKEFLAGS"; //$NON-NLS-1$
        private static final String VAR_QNX_HOST = "QNX_HOST"; //$NON-NLS-1$
        private static final String VAR_QNX_TARGET = "QNX_TARGET"; //$NON-NLS-1$
        private static final String VAR_CPUVARDIR = "CPUVARDIR"; //$NON-NLS-1$
        private final IController controller;

        public BBTQMakeEnv(final IController controller) {
            this.controller = controller;
        }

        @Override
        public void init() {
            // Must be paired with destroy, otherwise the registry keeps a reference to this object
            // and keeps calling sdkChanged.
            ISDKDescriptor.IRegistry.INSTANCE.addSDKChangedListener(this);
        }

        @Override
        public void destroy() {
            ISDKDescriptor.IRegistry.INSTANCE.removeSDKChangedListener(this);
        }

        @SuppressWarnings("deprecation")
        @Override
        public QMakeEnvInfo getQMakeEnvInfo() {
            final IProject project = getProject();

            final ISDKDescriptor sdk = ISDKDescriptor.IRegistry.INSTANCE.getSDK(project);
            // The .pro file is expected at the project root under the project's name, e.g. project
            // "demo" gives demo.pro; it is null without a project.
            final IFile proFile = project != null
                    ? project.getFile(project.getName() + ".pro") : null; //$NON-NLS-1$

            String qmakeFilePath = null;
            final Map<String, String> environment = new HashMap<String, String>();
            // Without an SDK, the info carries only the .pro file, a null qmake path and an empty
            // environment.
            if(sdk != null) {
                final ICConfigurationDescription config = controller.getConfiguration();
                final String host = sdk.getHostPath().toOSString();
                final String target = sdk.getTargetPath().toOSString();
                final IEnvironmentVariable qtVersion = CCorePlugin.getDefault().getBuildEnvironmentManager()
                        .getVariable(VAR_QT_VERSION, config, true);
                // Only the exact value "5" adds the qt5 subfolder, e.g. host /opt/h gives
                // /opt/h/usr/bin/qt5/qmake, otherwise /opt/h/usr/bin/qmake.
                final String qt5 = qtVersion != null && "5".equals(qtVersion.getValue()) //$NON-NLS-1$
                        ? new StringBuilder("qt5").append(File.separator).toString() : ""; //$NON-NLS-1$ //$NON-NLS-2$
                // Only a Windows host gets the .exe suffix.
                final String executable = "win32".equals(Platform.getOS()) ? "qmake.exe" : "qmake"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                qmakeFilePath = new StringBuilder(host).append(File.separator)
                        .append("usr").append(File.separator).append("bin").append(File.separator)//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                        .append(qt5).append(executable).toString();
                environment.put(VAR_QNX_CONFIGURATION, SdkManagerUtils.getQNXConfigurationDir());
                // MAKEFLAGS holds a single include flag for the target headers, e.g. target /opt/t
                // gives -I/opt/t/usr/include.
                environment.put(VAR_MAKEFLAGS,
                        new StringBuilder("-I").append(target).append(File.separator)
                            .append("usr").append(File.separator).append("include").toString());//$NON-NLS-1$//$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

                environment.put(VAR_QNX_HOST, host);
                environment.put(VAR_QNX_TARGET, target);
                final IEnvironmentVariable cpuVarDir = CCorePlugin.getDefault().getBuildEnvironmentManager()
                        .getVariable(VAR_CPUVARDIR, config, true);
                // Falls back to armle-v7 when the build environment defines no CPUVARDIR for this
                // configuration.
                environment.put(VAR_CPUVARDIR, cpuVarDir != null ? cpuVarDir.getValue() : "armle-v7"); //$NON-NLS-1$
            }
            List<IFile> sensitiveFiles = Collections.emptyList();
            return new QMakeEnvInfo(proFile, qmakeFilePath, environment, sensitiveFiles);
        }

        private IProject getProject() {
            final ICConfigurationDescription config = controller.getConfiguration();
            // Null when the controller has no configuration; the SDK lookup above then receives a
            // null project.
            return config != null
                    ? config.getProjectDescription().getProject() : null;
        }

        @Override
        public void sdkChanged(ISDKDescriptor.SDKChangedEvent e) {
            // needs to be updated on this project
            if(e.getProject() == getProject()) {
                controller.scheduleUpdate();
            }
        }
    }
}
