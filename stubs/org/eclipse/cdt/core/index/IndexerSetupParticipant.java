// Stand-in for CDT's IndexerSetupParticipant: may postpone a project's indexer setup.
package org.eclipse.cdt.core.index;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.model.ICProject;

public abstract class IndexerSetupParticipant {
	public abstract boolean postponeIndexerSetup(ICProject project);

	public final void notifyIndexerSetup(ICProject project) {
		CCorePlugin.getIndexManager().notifyIndexerSetup(project);
	}
}
