/*
 * Describes a library by name, description, category, libnames, library and include directories
 * and warnings, with the lists held immutably. Descriptors are made through Builder, or through
 * the project-aware builder that BuilderFactory returns. The builder skips blank entries,
 * validates that a name and at least one libname exist, and settles the category on build.
 * Constructing a descriptor registers it with its category, where it replaces any earlier
 * descriptor of the same name.
 */
package com.alrarix.tools.ide.bbt.core.libraries;

import com.google.common.base.Joiner;
import com.google.common.collect.ImmutableList;
import com.alrarix.tools.ide.bbt.internal.core.BBTCorePlugin;
import com.alrarix.tools.utils.StringUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.util.NLS;

public class LibraryDescriptor
{
	/**
	 * Placeholder with a null category, so it is never registered with any category.
	 */
	static final LibraryDescriptor EMPTY=new LibraryDescriptor("<empty>", "No library.", null, Collections.<String>emptyList(), Collections.<String>emptyList(), Collections.<String>emptyList(), Collections.<String>emptyList()); //$NON-NLS-1$//$NON-NLS-2$
	
	private final String name;
	
	private final String description;
	
	private final LibraryCategory category;

	private final List<String> libnames;
	
	private final List<String> libraryDirs;
	
	private final List<String> includeDirs;

	private final List<String> warnings;
	
	protected LibraryDescriptor(String name,String description,LibraryCategory category,Iterable<String> libnames,Iterable<String> libraryDirs,Iterable<String> includeDirs,Iterable<String> warnings)
	{
		this.name=name;
		this.description=description;
		this.category=category;
		// copyOf makes these lists independent of the caller's iterables; Guava throws on null
		// elements here.
		this.libnames=ImmutableList.copyOf(libnames);
		this.libraryDirs=ImmutableList.copyOf(libraryDirs);
		this.includeDirs=ImmutableList.copyOf(includeDirs);
		this.warnings=ImmutableList.copyOf(warnings);
		// Registering from the constructor means a category lists each descriptor as soon as it is
		// built, replacing any predecessor with the same name.
		if(category!=null) category.addLibrary(this);
	}
	
	public String getName()
	{
		return name;
	}
	
	public String getDescription()
	{
		return description;
	}
	
	public LibraryCategory getCategory()
	{
		return category;
	}

	public List<String> getLibnames()
	{
		return libnames;
	}
	
	public List<String> getLibraryDirs()
	{
		return libraryDirs;
	}

	public List<String> getIncludeDirs()
	{
		return includeDirs;
	}

	public List<String> getWarnings()
	{
		return warnings;
	}
	
	@SuppressWarnings("nls")
	public String toString()
	{
		return String.format("Library(%s: %s)",name,Joiner.on(", ").join(libnames));
	}
	
	public static Builder builder()
	{
		return new Builder();
	}
	
	public static BuilderFactory builderFactory()
	{
		return new BuilderFactory();
	}
	
	public static class BuilderFactory
	{
		protected BuilderFactory()
		{
		}
		
		public Builder createBuilder()
		{
			return new Builder();
		}
		
		/**
		 * The project-aware builder lets build derive the category from the project's
		 * configurations.
		 */
		public ProjectBuilder createBuilder(ICProjectDescription projectDescription)
		{
			return new ProjectBuilder(projectDescription);
		}
	}
	
	public static class Builder
	{
		private String name;
		
		private String description;
		
		private LibraryCategory category;
		
		/**
		 * Tracked separately because an ImmutableList.Builder cannot report its size; validate
		 * relies on this flag.
		 */
		private boolean hasLibname;
		
		private final ImmutableList.Builder<String> libnames=ImmutableList.builder();

		private final ImmutableList.Builder<String> includeDirs=ImmutableList.builder();
		
		private final ImmutableList.Builder<String> libraryDirs=ImmutableList.builder();
		
		private boolean hasLibraryDirs=false;
		
		private final ImmutableList.Builder<String> warnings=ImmutableList.builder();
		
		protected Builder()
		{
		}
		
		public Builder addName(String name)
		{
			if(!StringUtil.isBlank(name))
				this.name=name;
			return this;
		}
		
		public Builder addDescription(String description)
		{
			if(!StringUtil.isBlank(description))
				this.description=description;
			return this;
		}
		
		public Builder addLibname(String libname)
		{
			if(!StringUtil.isBlank(libname))
			{
				hasLibname=true;
				libnames.add(libname);
			}
			return this;
		}
		
		public Builder addIncludeDir(String includeDir)
		{
			if(!StringUtil.isBlank(includeDir))
				includeDirs.add(includeDir);
			return this;
		}
		
		public Builder addLibraryDir(String libraryDir)
		{
			if(!StringUtil.isBlank(libraryDir))
			{
				libraryDirs.add(libraryDir);
				hasLibraryDirs=true;
			}
			return this;
		}
		
		public boolean hasLibraryDirs()
		{
			return hasLibraryDirs;
		}
		
		public Builder addCategory(LibraryCategory category)
		{
			if(category!=null)
				this.category=category;
			return this;
		}
		
		public void addWarnings(Set<String> warnings)
		{
			// Unlike the other adders, the warning methods do not filter blank values and do not
			// return the builder for chaining.
			this.warnings.addAll(warnings);
		}
		
		public void addWarnings(String...warnings)
		{
			this.warnings.addAll(Arrays.asList(warnings));
		}
		
		public IStatus validate()
		{
			IStatus result=Status.OK_STATUS;
			// Name is checked before libname, and only the first failure is reported.
			if(StringUtil.isBlank(name))
				result=BBTCorePlugin.status(IStatus.ERROR,"Library name is required in library descriptor.",null); //$NON-NLS-1$
			else if(!hasLibname)
				result=BBTCorePlugin.status(IStatus.ERROR,NLS.bind("Library libname is required for library \"{0}\".",name),null); //$NON-NLS-1$
			return result;
		}
		
		public LibraryDescriptor build()
		{
			ImmutableList<String> libDirs=libraryDirs.build();
			// This branch applies only to project builders with at least one library directory; a
			// project builder without directories falls through to the file-name check below.
			if(!libDirs.isEmpty() && this instanceof ProjectBuilder)
			{
				// The last segment of the first library directory names the project configuration
				ICProjectDescription pd=((ProjectBuilder)this).getProjectDescription();
				String libDir=libDirs.get(0);
				// For example, "/ws/proj/Device-Debug" gives the configuration name
				// "Device-Debug"; a directory without '/' is used whole, because lastIndexOf
				// returns -1.
				ICConfigurationDescription cd=pd.getConfigurationByName(libDir.substring(libDir.lastIndexOf('/')+1));
				// A matching configuration overrides any category set through addCategory, and
				// sets it to null if its id has neither library prefix; with no matching
				// configuration, the category stays as it was.
				if(cd!=null)
					category=LibraryCategory.getQccLibCategoryInstance(cd.getConfigurationData().getId()); 
			}
			else if(name!=null && category==null)
			{
				// Derives the category from the name's suffix, for example "libfoo.so" maps to the
				// shared category, and only when no category was given.
				category=LibraryCategory.getExtLibCategory(name);
			}
			// build does not call validate, so a missing name or libname still reaches the
			// constructor.
			return new LibraryDescriptor(name,description,category,libnames.build(),libDirs,includeDirs.build(),warnings.build());
		}
	}
}
