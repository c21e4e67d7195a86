/*
 * Checks the jobs made by ProjectBuildMonitor.createFullBuildJob. While a job is pending, the
 * indexer leaves its project unindexed, though other projects are indexed. Running the job runs
 * make on the project's Makefile and then releases the project to the indexer. Abandoning it
 * releases the project without building. A failing make gives an ERROR result holding make's
 * output, and the project is still released. The plug-in is started in a fresh temp workspace
 * before each test and stopped after it.
 */
package com.alrarix.tools.ide.bbt.core.project;

import static org.junit.jupiter.api.Assertions.*;

import com.alrarix.tools.ide.bbt.internal.core.BBTCorePlugin;

import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.index.IIndexManager;
import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FullBuildJobTest {
	@TempDir
	Path workspace;
	private final BBTCorePlugin plugin = new BBTCorePlugin();
	private final IIndexManager indexer = CCorePlugin.getIndexManager();

	@BeforeEach
	void start() throws Exception {
		System.setProperty("osgi.instance.area", workspace.toString());
		plugin.start(null);
		// Gives the monitor time to register with the index manager before a test creates its job.
		Thread.sleep(100);
	}

	@AfterEach
	void stop() throws Exception {
		plugin.stop(null);
	}

	/**
	 * The Makefile's all target runs makeCommand, whose effects the tests look for in the project
	 * folder.
	 */
	private ICProject project(String name, String makeCommand) throws Exception {
		Files.createDirectories(workspace.resolve(name));
		Files.writeString(workspace.resolve(name).resolve("Makefile"), "all:\n\t" + makeCommand + "\n");
		return CoreModel.getDefault().create(ResourcesPlugin.getWorkspace().getRoot().getProject(name));
	}

	@Test
	void indexerWaitsForTheFullBuildOfItsProjectOnly() throws Exception {
		ICProject built = project("fullbuild", "touch built");
		ICProject other = project("fullbuildOther", "true");
		RunFullBuildJob job = ProjectBuildMonitor.createFullBuildJob(built.getProject());
		indexer.setIndexerId(built, "fast");
		indexer.setIndexerId(other, "fast");
		// Only the project with a pending job is held back from indexing.
		assertFalse(indexer.isProjectIndexed(built));
		assertTrue(indexer.isProjectIndexed(other));

		job.schedule();
		job.join();
		assertTrue(job.getResult().isOK());
		// The file touched by make shows that the build really ran.
		assertTrue(Files.exists(workspace.resolve("fullbuild/built")));
		assertTrue(indexer.isProjectIndexed(built));
	}

	@Test
	void abandonReleasesTheProjectWithoutBuilding() throws Exception {
		ICProject project = project("fullbuildAbandon", "touch built");
		RunFullBuildJob job = ProjectBuildMonitor.createFullBuildJob(project.getProject());
		indexer.setIndexerId(project, "fast");
		// The job is never scheduled, so make never runs.
		job.abandon();
		assertTrue(indexer.isProjectIndexed(project));
		assertFalse(Files.exists(workspace.resolve("fullbuildAbandon/built")));
	}

	@Test
	void failingMakeFailsTheJob() throws Exception {
		ICProject project = project("fullbuildFailing", "echo broken; false");
		RunFullBuildJob job = ProjectBuildMonitor.createFullBuildJob(project.getProject());
		indexer.setIndexerId(project, "fast");
		job.schedule();
		job.join();
		assertEquals(IStatus.ERROR, job.getResult().getSeverity());
		// The result message carries what make printed before failing.
		assertTrue(job.getResult().getMessage().contains("broken"));
		assertTrue(indexer.isProjectIndexed(project));
	}
}
