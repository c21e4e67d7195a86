package com.alrarix.tools.ide.bbt.internal.core.model;

import com.google.common.collect.Iterables;
import com.alrarix.tools.bbt.appdescriptor.Asset;
import com.alrarix.tools.bbt.appdescriptor.Configuration;
import com.alrarix.tools.bbt.appdescriptor.util.DerivedAssetDetector;
import com.alrarix.tools.utils.Reflector;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/**
 * <p>Works with {@link AppDescriptorModel} to determine if a given asset resolved path is part of the project's executables or build artefacts.
 */
public class BuildOutputAssetDetector implements DerivedAssetDetector {

    private final AppDescriptorModel model;

    BuildOutputAssetDetector(final AppDescriptorModel model) {
        this.model = model;
    }

    /* (non-Javadoc)
     * @see com.alrarix.tools.bbt.appdescriptor.util.DerivedAssetDetector#isDerived(com.alrarix.tools.bbt.appdescriptor.Asset, java.lang.String)
     */
    public boolean isDerived(final Asset asset, final String resolvedSourcePath) {
        
        boolean result = false;
        
        // Only assets held directly by a Configuration are examined; an asset in any other
        // container is never derived.
        Configuration configModel = Reflector.tryCast(asset.eContainer(), Configuration.class);
        
        if (configModel != null) {
            IPath path = new Path(resolvedSourcePath);

            // For a managed build, only the entry point of this asset's own configuration counts,
            // and a missing one gives false.
            if (model.isManagedBuildProject()) {
                IPath executablePath = model.getManagedBuildEntryPointPath(configModel);
                result = executablePath != null && executablePath.equals(path);
            } else if (model.isRecursiveMakeProject()) {
                Iterable<IPath> executablePaths = model.getRecursiveMakeEntryPointPaths();
                result = Iterables.contains(executablePaths, path)
                        | isBuildArtefact(model.getProject(), resolvedSourcePath);
            }        
        }
        
        return result;
    }

    /**
     * @param proj
     * @param targetPath
     * @return <code>true</code> if <code>targetPath</code> maps to a know build output
     * artefact within the <code>proj</code>. <code>false</code> otherwise.
     */
    private static boolean isBuildArtefact(IProject proj, String targetPath) {

        String projectPath = proj.getLocation().toString();

        // Example: with project location /ws/app, /ws/app/x86/o-g/bin/app matches, while
        // /ws/app/x86/o-g alone does not, because .+ needs at least one more character.
        if (targetPath.matches(projectPath + "/arm/(o\\.le-v7|o\\.le-v7-g)/.+") //$NON-NLS-1$
                || targetPath.matches(projectPath + "/x86/(o|o-g)/.+") //$NON-NLS-1$
                || targetPath.matches(projectPath + "/arm-p/(o\\.le-v7|o\\.le-v7-g)/.+")) { //$NON-NLS-1$

            return true;
        } else {
            return false;
        }
    }
}
