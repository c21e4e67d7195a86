package com.alrarix.tools.ide.bbt.internal.core.mbs;

import com.google.common.base.Function;
import com.alrarix.tools.ide.utils.target.TargetCPU;

import java.util.Arrays;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.envvar.IEnvironmentVariable;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IProject;

/** Managed build helpers. A configuration's variant is read from its id's segments, as in com.alrarix.qcc.configuration.exe.debug.123. */
public final class MBSUtil {

    /** The project's active managed-build configuration; null when it has none. */
    public static final Function<IProject, IConfiguration> ACTIVE_CONFIGURATION = project -> {
        ICProjectDescription description = CCorePlugin.getDefault().getProjectDescription(project);
        return description == null ? null
                : ManagedBuildManager.getConfigurationForDescription(description.getActiveConfiguration());
    };

    private MBSUtil() {
    }

    private static boolean hasSegment(IConfiguration config, String segment) {
        return Arrays.asList(config.getId().split("\\.")).contains(segment); //$NON-NLS-1$
    }

    /** A debug configuration; the profile and coverage ones (debug builds too) are not. */
    public static boolean isDebug(IConfiguration config) {
        return hasSegment(config, "debug") && !isProfile(config) && !isCoverage(config); //$NON-NLS-1$
    }

    public static boolean isProfile(IConfiguration config) {
        return hasSegment(config, "profile"); //$NON-NLS-1$
    }

    public static boolean isCoverage(IConfiguration config) {
        return hasSegment(config, "coverage"); //$NON-NLS-1$
    }

    /** The configuration's target CPU, from its CPUVARDIR build variable. */
    public static TargetCPU.Variant getCPU(ICConfigurationDescription config) {
        IEnvironmentVariable cpu = CCorePlugin.getDefault().getBuildEnvironmentManager().getVariable("CPUVARDIR", config, true); //$NON-NLS-1$
        return cpu == null ? TargetCPU.Variant.NULL : TargetCPU.Variant.forKey(cpu.getValue());
    }

    /** armle-v7 for every ARM variant. */
    public static TargetCPU.Variant normalize(TargetCPU.Variant cpu) {
        return cpu.cpu() == TargetCPU.ARM ? TargetCPU.Variant.ARMLE_V7 : cpu;
    }
}
