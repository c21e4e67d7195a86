// The host's part, as Eclipse and CDT would do it: start the plug-in, open the
// project folder given on the command line, run the full-build job on it, stop.
import com.alrarix.tools.ide.bbt.core.project.ProjectBuildMonitor;
import com.alrarix.tools.ide.bbt.core.project.RunFullBuildJob;
import com.alrarix.tools.ide.bbt.internal.core.BBTCorePlugin;

import java.io.File;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;

public class Example {
	public static void main(String[] args) throws Exception {
		File folder = new File(args[0]).getAbsoluteFile();
		System.setProperty("osgi.instance.area", folder.getParent());
		BBTCorePlugin plugin = new BBTCorePlugin();
		plugin.start(null);
		try {
			Thread.sleep(100); // the monitor registers with the index manager from its own thread

			IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(folder.getName());
			ICProject cProject = CoreModel.getDefault().create(project);
			RunFullBuildJob job = ProjectBuildMonitor.createFullBuildJob(project);
			System.out.println("Full-build job created for " + project.getName() + ", pending");
			CCorePlugin.getIndexManager().setIndexerId(cProject, "fast");
			System.out.println("Indexer set up while pending: " + CCorePlugin.getIndexManager().isProjectIndexed(cProject));

			job.schedule();
			job.join();
			System.out.println("Build finished: " + job.getResult());
			System.out.println("Indexer set up after the build: " + CCorePlugin.getIndexManager().isProjectIndexed(cProject));
		} finally {
			plugin.stop(null);
		}
	}
}
