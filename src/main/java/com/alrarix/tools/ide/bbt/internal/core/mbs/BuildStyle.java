package com.alrarix.tools.ide.bbt.internal.core.mbs;

import com.google.common.base.Predicate;
import com.google.common.base.Predicates;

import org.eclipse.core.resources.IProject;

/** How a project is built: by managed build, or by its own makefiles. */
public enum BuildStyle {
    MANAGED, MAKEFILE;

    /** MANAGED: the project's active configuration is a managed-build one; MAKEFILE otherwise. */
    public Predicate<IProject> matchesProject() {
        Predicate<IProject> managed = Predicates.compose(Predicates.notNull(), MBSUtil.ACTIVE_CONFIGURATION);
        return this == MANAGED ? managed : Predicates.not(managed);
    }
}
