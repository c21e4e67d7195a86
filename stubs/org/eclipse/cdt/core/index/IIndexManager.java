// Stand-in for CDT's index manager: it sets up a project's indexer once no
// setup participant postpones it, and says so.
package org.eclipse.cdt.core.index;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.core.resources.IProject;

public class IIndexManager {
	private final List<IndexerSetupParticipant> participants = new CopyOnWriteArrayList<>();
	private final Set<IProject> pending = ConcurrentHashMap.newKeySet();
	private final Set<IProject> indexed = ConcurrentHashMap.newKeySet();

	public void addIndexerSetupParticipant(IndexerSetupParticipant participant) {
		participants.add(participant);
	}

	public void removeIndexerSetupParticipant(IndexerSetupParticipant participant) {
		participants.remove(participant);
		pending.forEach(project -> setIndexerId(() -> project, null));
	}

	/** Asks for the project's indexer to be set up; postponed while a participant says so. */
	public void setIndexerId(ICProject project, String indexerId) {
		for (IndexerSetupParticipant participant : participants) {
			if (participant.postponeIndexerSetup(project)) {
				pending.add(project.getProject());
				System.out.println("Indexer setup of " + project.getProject().getName() + " postponed");
				return;
			}
		}
		// The indexerId is never read here, while CDT's setIndexerId uses it to choose the
		// project's indexer.
		if (pending.remove(project.getProject()) | indexed.add(project.getProject())) {
			System.out.println("Indexer set up for " + project.getProject().getName());
		}
	}

	public boolean isProjectIndexed(ICProject project) {
		return indexed.contains(project.getProject());
	}

	void notifyIndexerSetup(ICProject project) {
		if (pending.contains(project.getProject())) {
			setIndexerId(project, null);
		}
	}
}
