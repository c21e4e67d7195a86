/*
 * Postpones CDT indexer setup for a project while a full-build job for that project is pending.
 * Jobs are recorded when `createFullBuildJob` creates them and removed by `done`, which then tells
 * the indexer it may set up the project. `start` launches a background thread that registers this
 * participant with the index manager and waits on the reference queue. `stop` interrupts and joins
 * that thread, which then clears the pending jobs and unregisters. All shared state is guarded by
 * `lock`.
 */
package com.alrarix.tools.ide.bbt.core.project;

import com.alrarix.tools.ide.bbt.internal.core.BBTCorePlugin;

import java.lang.ref.ReferenceQueue;
import java.util.Map;
import java.util.WeakHashMap;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.index.IndexerSetupParticipant;
import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.core.resources.IProject;

public class WaitForBuildMonitor extends IndexerSetupParticipant {

	private IndexWaiterThread thread = null;
	private final ReferenceQueue<RunFullBuildJob> queue = new ReferenceQueue<RunFullBuildJob>();
	/**
	 * Weak keys let a job drop out of the pending set once nothing else references it; the values
	 * are unused.
	 */
	private final Map<RunFullBuildJob, Object> map = new WeakHashMap<RunFullBuildJob, Object>();
	private final Object lock = new Object();

	public RunFullBuildJob createFullBuildJob(IProject project) {

		synchronized (lock) {
			RunFullBuildJob job = new RunFullBuildJob(project, this);
			map.put(job, null);
			return job;
		}
	}

	public void done(RunFullBuildJob job) {

		if (job == null) {
			return;
		}
		try {
			synchronized (lock) {
				map.remove(job);
			}
		} finally {
			// Runs in `finally` so the indexer is notified even if the removal fails.
			ICProject project = CoreModel.getDefault().create(
					job.getProject());
			notifyIndexerSetup(project);
		}
	}

	@Override
	public boolean postponeIndexerSetup(ICProject cProject) {

		synchronized (lock) {
			IProject project = cProject.getProject();
			for (RunFullBuildJob job : map.keySet()) {
				// Projects are compared by identity, and any single pending job for the project is
				// enough to postpone indexing.
				if (job.getProject() == project) {
					return true;
				}
			}
			return false;
		}
	}

	public void start() {
		
		synchronized (lock) {
			thread = new IndexWaiterThread();
		}	
	}

	public void stop() {
		
		try {
			thread.done();
		} catch (InterruptedException e) {
			BBTCorePlugin
					.warning("could not join WaitForBuildMonitor thread", e);
		} finally {
			thread = null;
		}
	}

	private class IndexWaiterThread extends Thread {

		private boolean done = false;

		public IndexWaiterThread() {
			start();
		}

		/**
		 * The interrupt breaks the thread out of its blocking wait on the queue, and `join` makes
		 * the caller wait until cleanup has finished.
		 */
		public void done() throws InterruptedException {

			done = true;
			interrupt();
			join();
		}

		@Override
		public void run() {

			CCorePlugin.getIndexManager().addIndexerSetupParticipant(
					WaitForBuildMonitor.this);

			while (!done) {
				try {
					// Blocks until a reference is enqueued and treats its referent as a finished
					// job; `done` ignores a null referent.
					WaitForBuildMonitor.this.done(queue.remove().get());
				} catch (InterruptedException e) {
					break;
				}
			}

			// On exit, pending jobs are forgotten and the participant is removed, so no project
			// stays postponed after shutdown.
			synchronized (lock) {
				map.clear();
				CCorePlugin.getIndexManager().removeIndexerSetupParticipant(
						WaitForBuildMonitor.this);
			}
		}
	}
}
