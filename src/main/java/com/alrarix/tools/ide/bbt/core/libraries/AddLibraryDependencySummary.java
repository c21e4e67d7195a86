/*
 * Collects the items that describe a pending library-dependency change and renders them as one
 * report through HTMLBuilder, with noHtml passed through to the builder. Each SummaryItem subclass
 * keeps its values in a Bean, which also gives the item its equality, hash and string forms, and
 * each item draws itself through apply. Items enter an insertion-ordered set through addItem or
 * getProjectReference, so adding an equal item again has no effect and output follows first-add
 * order. report picks items out by type. The project-kind section comes first, then make
 * instructions and warnings only for makefile projects, then project references, then the optional
 * BAR descriptor note.
 */
package com.alrarix.tools.ide.bbt.core.libraries;

import com.google.common.base.Objects;
import com.google.common.base.Predicate;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.alrarix.tools.ide.bbt.internal.core.mbs.BuildStyle;
import com.alrarix.tools.utils.Bean;
import com.alrarix.tools.utils.PathUtil;
import com.alrarix.tools.utils.Reflector;
import com.alrarix.tools.utils.collect.Block;
import com.alrarix.tools.utils.collect.Iterables2;
import com.alrarix.tools.utils.ui.controls.HTMLBuilder;

import java.net.URL;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.osgi.util.NLS;

public class AddLibraryDependencySummary
{
	/**
	 * Base for every report entry; subclasses store their values as bean properties, so items with
	 * equal beans compare equal and collapse to one entry in the summary set.
	 */
	public static abstract class SummaryItem implements Block<HTMLBuilder>
	{
		protected final Bean bean=new Bean(this);
		
		public int hashCode()
		{
			return bean.hashCode();
		}
		
		public boolean equals(Object obj)
		{
			// tryCast gives null for objects of other types, which makes equals return false
			// rather than throw.
			SummaryItem other=Reflector.tryCast(obj,SummaryItem.class);
			if(other!=null && Objects.equal(other.bean,this.bean))
				return true;
			return false;
		}
		
		public String toString()
		{
			return bean.toString();
		}
	}
	
	public static class Libname extends SummaryItem
	{
		public static final String PROPERTY_LIBNAME="libname";
		
		public Libname(String libname)
		{
			bean.set(PROPERTY_LIBNAME,libname);
		}
		
		public String getLibname()
		{
			return (String)bean.get(PROPERTY_LIBNAME);
		}
		
		@Override
		public void apply(HTMLBuilder input)
		{
			input.text(getLibname());
		}
	}
	
	static abstract class DirectoryPath extends SummaryItem
	{
		public static final String PROPERTY_PATH="path";
		
		public DirectoryPath(String path)
		{
			bean.set(PROPERTY_PATH,path);
		}
		
		public String getPath()
		{
			return (String)bean.get(PROPERTY_PATH);
		}
		
		@Override
		public void apply(HTMLBuilder input)
		{
			String path=getPath();
			// Workspace locations are printed as workspace-relative paths followed by an italic
			// "(in the workspace)" marker; any other path is printed as given.
			if(PathUtil.isWorkspaceLoc(path))
			{
				input.text(PathUtil.workspaceRelativePath(path));
				input.text(" (").italOn().text("in the workspace").italOff().text(")");
			}
			else input.text(path);
		}
	}

	/**
	 * LibraryPath and IncludePath differ only by class, which is what lets report split them into
	 * the -L and -I groups through items(Class).
	 */
	public static class LibraryPath extends DirectoryPath
	{
		public LibraryPath(String path)
		{
			super(path);
		}
	}

	public static class IncludePath extends DirectoryPath
	{
		public IncludePath(String path)
		{
			super(path);
		}
	}

	public static class Warning extends SummaryItem
	{
		public static final String WARNING="warnings";
		
		public Warning(String warning)
		{
			bean.set(WARNING,warning);
		}
		
		public String getWarning()
		{
			return (String)bean.get(WARNING);
		}
		
		@Override
		public void apply(HTMLBuilder input)
		{
			input.text(getWarning());
		}
	}
	
	public static class ProjectReference extends SummaryItem
	{
		public static final String PROPERTY_PROJECT_NAME="projectName";
		
		public static final String PROPERTY_CONFIGURATIONS="configurations";

		public ProjectReference(String projectName)
		{
			bean.set(PROPERTY_PROJECT_NAME,projectName);
			// A linked map keeps the configuration pairs in the order they were added, and that is
			// the order the bullets appear in apply.
			bean.set(PROPERTY_CONFIGURATIONS,Maps.<String,String>newLinkedHashMap());
		}
		
		public String getProjectName()
		{
			return (String)bean.get(PROPERTY_PROJECT_NAME);
		}
		
		public void addReference(String fromConfig,String toConfig)
		{
			// Records that configuration fromConfig references configuration toConfig of the
			// referenced project; each pair becomes one bullet in the report.
			bean.set(PROPERTY_CONFIGURATIONS,fromConfig,toConfig);
		}
		
		public Map<String,String> getConfigurations()
		{
			return (Map<String,String>)bean.get(PROPERTY_CONFIGURATIONS);
		}
		
		@SuppressWarnings("nls")
		@Override
		public void apply(HTMLBuilder input)
		{
			input.text("Reference project ").text(getProjectName()).text(":");
			input.ulistStart();
			for(Map.Entry<String,String> next:getConfigurations().entrySet())
				input.item(NLS.bind("Configuration \"{0}\" references {1} of the referenced project",next.getKey(),next.getValue()));
			input.ulistEnd();
		}
	}
	
	public static class ProjectKind extends SummaryItem
	{
		public static final String PROPERTY_KIND="kind";

		public ProjectKind(IProject project)
		{
			// Only projects matching the managed build style count as managed; every other project
			// is treated as makefile-based.
			BuildStyle kind=BuildStyle.MANAGED.matchesProject().apply(project)?BuildStyle.MANAGED:BuildStyle.MAKEFILE;
			bean.set(PROPERTY_KIND,kind);
		}
		
		public BuildStyle getKind()
		{
			return (BuildStyle)bean.get(PROPERTY_KIND);
		}
		
		@SuppressWarnings("nls")
		@Override
		public void apply(HTMLBuilder input)
		{
			switch(getKind())
			{
				case MANAGED:
					input.heading("Updates to build configurations");
					input.paraStart().text("The project build configurations will be updated by Momentics.").paraEnd();
					break;
				case MAKEFILE:
					input.warningHeading("Manual intervention required");
					input.paraStart()
						.text("The wizard will update indexer settings, but is ").boldOn().text("unable to update makefiles; ").boldOff()
						.text("only provide instructions on how to ").boldOn().text("update them manually.").boldOff().paraEnd();
					break;
				default:
					break;
			}
		}
		
		@Override
		public String toString()
		{
			return getKind().toString();
		}
	}
	
	public static class UpdateBARDescriptor extends SummaryItem
	{
		@SuppressWarnings("nls")
		public void apply(HTMLBuilder input)
		{
			input.heading("Update application BAR descriptor file");
			input.paraStart()
				.text("You must add the required shared libraries to the BAR package if they are not installed in the target OS.")
				.paraEnd();
		}
	}
	
	/**
	 * Insertion-ordered set: report output follows the order items were first added, and equal
	 * items are kept once.
	 */
	private final Set<SummaryItem> items=Sets.newLinkedHashSet();
	
	public void addItem(SummaryItem item)
	{
		items.add(item);
	}
		
	@SuppressWarnings("nls")
	public String report(URL stylesheet, boolean noHtml)
	{
		HTMLBuilder result=new HTMLBuilder(stylesheet,noHtml);
		
		// Make project kind explanation
		ProjectKind projKind=any(ProjectKind.class);
		// The ProjectKind item is used without a null check, so one must be added before report is
		// called.
		projKind.apply(result);
		if(projKind.getKind()==BuildStyle.MAKEFILE)
		{
			Collection<Libname> libnames=items(Libname.class);
			Collection<LibraryPath> libPaths=items(LibraryPath.class);
			Collection<IncludePath> incPaths=items(IncludePath.class);
			addMakeInstructions(result,libnames,libPaths,incPaths);
			// Include paths appear in the make instructions and are also applied to indexer
			// settings, hence this extra note.
			if(!incPaths.isEmpty())
				result.paraStart().text("The include paths listed above will be added to the project's indexer settings.").paraEnd();
			Collection<Warning> warnings=items(Warning.class);
			// Warnings are rendered only in the makefile branch; for managed projects they do not
			// appear in the report.
			if(!warnings.isEmpty())
			{
				result.paraStart().text("The following warnings were generated while attempting to match makefile configurations:");
				result.ulistStart();
				for(Warning warning:warnings)
					result.itemStart().colorOn("#D13838").text(warning.getWarning()).colorOff().itemEnd();
				result.ulistEnd();
				result.paraEnd();
			}
		}
		
		Collection<ProjectReference> projRefs=items(ProjectReference.class);
		if(!projRefs.isEmpty())
		{
			result.heading("Project references");
			result.paraStart().text("Project references will be set up on a per-configuration basis as follows:");
			result.ulistStart();
			result.items(projRefs);
			result.ulistEnd();
		}
		
		// Unlike ProjectKind, the BAR item is optional, and its section is skipped when none was
		// added.
		UpdateBARDescriptor barDesc=any(UpdateBARDescriptor.class);
		if(barDesc!=null) barDesc.apply(result);
		
		return result.done();
	}
	
	@SuppressWarnings("nls")
	private void addMakeInstructions(HTMLBuilder result,Collection<Libname> libnames,Collection<LibraryPath> libPaths,Collection<IncludePath> incPaths)
	{
		// The outer list gets one entry per non-empty group (libnames for -l, library dirs for -L,
		// include dirs for -I), each with a nested list of items drawn by their own apply; if all
		// three groups are empty, an empty list is emitted.
		result.ulistStart();
		if(!libnames.isEmpty())
		{
			result.itemStart().text("Add library names to the linker command (").beginTT().text("-l").endTT().text(" option):").ulistStart();
			result.items(libnames);
			result.ulistEnd().itemEnd();
		}
		if(!libPaths.isEmpty())
		{
			result.itemStart().text("Add directories to the linker's library search path (").beginTT().text("-L").endTT().text(" option):").ulistStart();
			result.items(libPaths);
			result.ulistEnd().itemEnd();
		}
		if(!incPaths.isEmpty())
		{
			result.itemStart().text("Add directories to the compiler's include path (").beginTT().text("-I").endTT().text(" option):").ulistStart();
			result.items(incPaths);
			result.ulistEnd().itemEnd();
		}
		result.ulistEnd();
	}
	
	private <I extends SummaryItem> I any(Class<I> type)
	{
		// report checks the BAR result of this lookup for null, so callers treat a missing item as
		// null.
		return Iterables2.any(items,type);
	}
	
	<I extends SummaryItem> List<I> items(Class<I> type)
	{
		// Returns an immutable snapshot of the matching items, subclasses included, in set order,
		// so callers cannot change the summary through it.
		return ImmutableList.copyOf(Iterables.filter(items,type));
	}
	
	public ProjectReference getProjectReference(String projectName)
	{
		// Matches on exact project name; projectName must not be null because equals is called on
		// it.
		ProjectReference result=Iterables2.any(Iterables.filter(items,ProjectReference.class),new Predicate<ProjectReference>() {
			@Override
			public boolean apply(ProjectReference input)
			{
				return (projectName.equals(input.getProjectName()));
			}
		});
		// When no reference exists, a new empty one is created and registered, so repeated calls
		// with one name share a single item that callers fill through addReference.
		if(result==null)
		{
			result=new ProjectReference(projectName);
			addItem(result);
		}
		return result;
	}
	
	@Override
	public String toString()
	{
		return items.toString();
	}
}
