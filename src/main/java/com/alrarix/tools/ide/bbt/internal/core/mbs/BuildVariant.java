/*
 * Names the build variants, each with a one-letter key and a display label, and classifies CDT
 * managed-build configurations by comparing MBSUtil's debug, profile and coverage flags with the
 * variant's own. matches() and matchesProject() offer that same test as Guava predicates, the
 * second one applied to a project's active configuration.
 */
package com.alrarix.tools.ide.bbt.internal.core.mbs;

import com.google.common.base.Predicate;
import com.google.common.base.Predicates;
import com.alrarix.tools.utils.IEnumerator;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.core.resources.IProject;

public enum BuildVariant implements IEnumerator<BuildVariant> {

    @NullValue
    NULL("", "<None>"), //$NON-NLS-1$ //$NON-NLS-2$
    DEBUG("g", "Debug"), //$NON-NLS-1$ //$NON-NLS-2$
    RELEASE("r", "Release"), //$NON-NLS-1$ //$NON-NLS-2$
    PROFILE("p", "Profile"), //$NON-NLS-1$ //$NON-NLS-2$
    COVERAGE("c", "Coverage"); //$NON-NLS-1$ //$NON-NLS-2$

    private final String displayName;
    private final String key;
    /**
     * Built once per constant, so matches() returns the same predicate instance each time; it
     * calls matches(IConfiguration).
     */
    private final Predicate<IConfiguration> matches = new Predicate<IConfiguration>() {

        @Override
        public boolean apply(final IConfiguration input) {
            return matches(input);
        }
    };

    private BuildVariant(final String key, final String displayName) {
        this.key = key;
        this.displayName = displayName;
    }

    public String displayName() {
        return displayName;
    }

    public String key() {
        return key;
    }

    public boolean isRelease() {
        return this == RELEASE;
    }

    public boolean isDebug() {
        return this == DEBUG;
    }

    public boolean isProfile() {
        return this == PROFILE;
    }

    public boolean isCoverage() {
        return this == COVERAGE;
    }

    /**
     * True only for DEBUG and RELEASE; PROFILE, COVERAGE and NULL return false.
     */
    public boolean isMakefileCompatible() {
        return this == DEBUG || this == RELEASE;
    }

    /**
     * All three flags must agree. A configuration flagged debug only matches DEBUG, while one
     * flagged both debug and profile matches none of DEBUG, PROFILE, COVERAGE or RELEASE.
     */
    public boolean matches(final IConfiguration config) {
        return MBSUtil.isDebug(config) == isDebug()
                && MBSUtil.isProfile(config) == isProfile()
                && MBSUtil.isCoverage(config) == isCoverage();
    }

    public Predicate<IConfiguration> matches() {
        return matches;
    }

    /**
     * Gets the project's active configuration through MBSUtil.ACTIVE_CONFIGURATION and yields
     * false when that is null, so matches never receives null.
     */
    public Predicate<IProject> matchesProject() {
        return Predicates.compose(
                Predicates.<IConfiguration> and(Predicates.<IConfiguration> notNull(), matches()),
                MBSUtil.ACTIVE_CONFIGURATION);
    }

    public static BuildVariant forKey(final String key) {
        return IEnumerator.Util.valueForKey(BuildVariant.class, key);
    }

    public boolean isNull() {
        return this == NULL;
    }

    @Override
    public BuildVariant[] otherValues() {
        return IEnumerator.Util.otherValues(this);
    }
}
