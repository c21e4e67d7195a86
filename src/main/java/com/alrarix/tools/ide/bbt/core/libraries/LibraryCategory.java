/*
 * Defines library categories: identified, named groups that hold library descriptors sorted and
 * deduplicated by name. Two shared static instances stand for static and shared libraries, and a
 * caller reaches them from a build-configuration id prefix or from a library file-name suffix.
 * Other categories come from the Builder or newUncategorizedInstance. Descriptors join a category
 * through addLibrary when they are constructed, so the shared instances gather every descriptor
 * assigned to them. Static predicates let callers filter categories by the uncategorized marker or
 * by whether they hold libraries.
 */
package com.alrarix.tools.ide.bbt.core.libraries;

import com.google.common.base.Predicate;
import com.google.common.base.Predicates;
import com.google.common.collect.ImmutableList;
import com.alrarix.tools.ide.bbt.internal.core.BBTCorePlugin;
import com.alrarix.tools.utils.StringUtil;
import com.alrarix.tools.utils.collect.Predicates2;

import java.util.Collection;
import java.util.Comparator;
import java.util.TreeSet;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.util.NLS;

public class LibraryCategory
{
	/**
	 * Marker id that isUncategorized tests for; newUncategorizedInstance is the only code here
	 * that creates a category with it.
	 */
	private static final String UNCATEGORIZED_LIBRARIES_ID="---";

	/**
	 * Ordering by name alone makes the TreeSet treat same-named descriptors as one element. This
	 * field must stay above the category constants: their library sets are built during static
	 * initialization and would otherwise get a null comparator.
	 */
	private static final Comparator<LibraryDescriptor> LIBRARY_COMPARATOR=new Comparator<LibraryDescriptor>() {
		@Override
		public int compare(LibraryDescriptor a,LibraryDescriptor b)
		{
			return a.getName().compareTo(b.getName());
		}
	};

	private static final LibraryCategory staticLibCategory=new LibraryCategory("com.alrarix.qcc.configuration.staticLib","StaticLib","");  //$NON-NLS-1$//$NON-NLS-2$

	private static final LibraryCategory sharedLibCategory=new LibraryCategory("com.alrarix.qcc.configuration.sharedLib","SharedLib","");  //$NON-NLS-1$//$NON-NLS-2$

	private final String id;
	
	private final String name;
	
	private String description;

	private Collection<LibraryDescriptor> libraries=new TreeSet<LibraryDescriptor>(LIBRARY_COMPARATOR);
	
	protected LibraryCategory(String id,String name,String description)
	{
		this.id=id;
		this.name=name;
		this.description=description;
	}

	public String getID()
	{
		return id;
	}
	
	public String getName()
	{
		return name;
	}

	public String getDescription()
	{
		return description;
	}
	
	public void setDescription(String description)
	{
		this.description=description;
	}
	
	void addLibrary(LibraryDescriptor library)
	{
		// a newer descriptor replaces the one of the same name
		libraries.remove(library);
		// TreeSet.add keeps an existing element that compares equal, so the removal above is what
		// lets the newer descriptor win.
		libraries.add(library);
	}
	
	public Collection<LibraryDescriptor> getLibraries()
	{
		// The copy is in name order and is unaffected by later additions.
		return ImmutableList.copyOf(libraries);
	}
	
	public boolean isUncategorized()
	{
		return UNCATEGORIZED_LIBRARIES_ID.equals(id);
	}

	public boolean isQccStaticLib()
	{
		return "com.alrarix.qcc.configuration.staticLib".equals(id);
	}
	
	@SuppressWarnings("nls")
	@Override
	public String toString()
	{
		return String.format("Category(%s: %s)", id, name);
	}
	
	@SuppressWarnings("nls")
	public static LibraryCategory newUncategorizedInstance()
	{
		return new LibraryCategory(UNCATEGORIZED_LIBRARIES_ID,"Uncategorized","Other uncategorized libraries.");
	}
	
	public static LibraryCategory getQccLibCategoryInstance(String configId)
	{
		// Prefix match, so a configuration id that continues past the static-library prefix still
		// maps to the static category; ids matching neither prefix give null.
		if(configId.startsWith("com.alrarix.qcc.configuration.staticLib"))
			return staticLibCategory;
		if(configId.startsWith("com.alrarix.qcc.configuration.sharedLib"))
			return sharedLibCategory;
		return null;
	}
	
	public static LibraryCategory getExtLibCategory(String libName)
	{
		// Matches a bare file name such as "libm.a" or one followed by a parenthesized note such
		// as "libm.a (arm)"; the ".a" test runs first, and names matching neither give null.
		if(libName.endsWith(".a") || libName.contains(".a ("))
			return staticLibCategory;
		if(libName.endsWith(".so") || libName.contains(".so ("))
			return sharedLibCategory;
		return null;
	}
	
	public static Predicate<LibraryCategory> uncategorizedPredicate()
	{
		// The predicate refers to isUncategorized by its name as a string, so renaming that method
		// requires changing this string too.
		return Predicates2.forMethod(LibraryCategory.class,"isUncategorized",null,LibraryCategory.class,Predicates2.VARIABLE); //$NON-NLS-1$
	}
	
	public static Predicate<LibraryCategory> emptyPredicate()
	{
		return new Predicate<LibraryCategory>()
		{
			@Override
			public boolean apply(LibraryCategory input)
			{
				// getLibraries copies the set on each call, so this test pays for one copy per
				// category checked.
				return input.getLibraries().isEmpty();
			}
		};
	}
	
	public static Predicate<LibraryCategory> hasLibrariesPredicate()
	{
		return Predicates.not(emptyPredicate());
	}
	
	public static Builder builder()
	{
		return new Builder();
	}
	
	public static class Builder
	{
		private String id;
		
		private String name;

		/**
		 * This default remains unless a non-blank description is supplied.
		 */
		private String description="(no description)"; //$NON-NLS-1$
		
		protected Builder()
		{
		}
		
		public Builder addID(String id)
		{
			// Blank values are ignored, so an earlier non-blank id stays in place.
			if(!StringUtil.isBlank(id))
				this.id=id;
			return this;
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
		
		public IStatus validate()
		{
			IStatus result=Status.OK_STATUS;
			// Name is checked before id, and only the first problem is reported; build does not
			// call this, so callers must check the status first.
			if(StringUtil.isBlank(name))
				result=BBTCorePlugin.status(IStatus.ERROR,"Category name is required in library category.",null); //$NON-NLS-1$
			else if(StringUtil.isBlank(id))
				result=BBTCorePlugin.status(IStatus.ERROR,NLS.bind("Category ID is required for category \"{0}\".",name),null); //$NON-NLS-1$
			return result;
		}
		
		public LibraryCategory build()
		{
			return new LibraryCategory(id,name,description);
		}
	}
}
