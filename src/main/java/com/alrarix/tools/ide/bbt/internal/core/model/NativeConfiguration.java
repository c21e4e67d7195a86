/*
 * Wraps one app descriptor Container as a BBT configuration. The root wraps the AppDescriptor
 * itself and reports "(All Configurations)", while each child wraps one Configuration inside it.
 * Child and asset wrapper lists are built on first use, after AppDescriptorModel reconciles the
 * EMF model. Later add and remove calls edit both the EMF containment list and the cached wrapper
 * list, which keeps them in step. The active state is read from and written to the CDT project
 * description by matching names. Entry points are derived from assets and joined with the
 * descriptor's invoke targets.
 */
package com.alrarix.tools.ide.bbt.internal.core.model;

import com.google.common.base.Function;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.alrarix.tools.bbt.appdescriptor.AppDescriptor;
import com.alrarix.tools.bbt.appdescriptor.AppDescriptorFactory;
import com.alrarix.tools.bbt.appdescriptor.Asset;
import com.alrarix.tools.bbt.appdescriptor.Configuration;
import com.alrarix.tools.bbt.appdescriptor.Container;
import com.alrarix.tools.bbt.appdescriptor.InvokeTarget;
import com.alrarix.tools.bbt.core.packaging.BBTAsset;
import com.alrarix.tools.bbt.core.sdk.BlackBerryEntryPoint;
import com.alrarix.tools.bbt.core.sdk.IBBTConfiguration;
import com.alrarix.tools.bbt.internal.core.sdk.BBTConfiguration;
import com.alrarix.tools.bbt.xml.core.commands.IStatusWithResult;
import com.alrarix.tools.bbt.xml.core.validation.BBTXMLDiagnostician;
import com.alrarix.tools.bbt.xml.core.validation.ValidationUtil;
import com.alrarix.tools.ide.bbt.internal.core.packaging.BBTAssetPredicates;
import com.alrarix.tools.utils.Reflector;
import com.alrarix.tools.utils.collect.Functions2;
import com.alrarix.tools.utils.collect.Iterables2;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.common.util.BasicDiagnostic;
import org.eclipse.emf.common.util.EList;

public class NativeConfiguration extends BBTConfiguration {
    private final AppDescriptorModel model;
    private Container container;
    /**
     * Read only for non-root instances; getName, getDescription and their setters check isRoot
     * first.
     */
    private Configuration configuration;
    /**
     * Null until the first getAssets call; every asset mutator calls getAssets before touching it.
     */
    private List<NativeAsset> assets;
    /**
     * Null until getChildren runs; removeChild does nothing while it is still null.
     */
    private List<NativeConfiguration> children;
    private NativeAsset bbtxmlAsset;
	/**
	 * Filled on the first getEntryPoints call and returned as is afterwards; asset changes made
	 * later do not rebuild it.
	 */
	private Set<BlackBerryEntryPoint> entryPoints;

    /**
     * Root instance: it has no parent, and its container is the whole app descriptor.
     */
    public NativeConfiguration(final AppDescriptorBlackBerryTabletXML xml) {
        this(xml, null, xml.getAppDescriptor());
    }

    public NativeConfiguration(final AppDescriptorBlackBerryTabletXML xml, final IBBTConfiguration parent,
            final Container container) {
        super(xml, xml.getProject(), parent);

        model = xml.getAppModel();
        this.container = container;
        configuration = Reflector.tryCast(container, Configuration.class);
    }

    Container getModel() {
        return container;
    }

    public String getId() {
        return getName();
    }

    @Override
    public String getName() {
        return !isRoot() ? configuration.getName() : "(All Configurations)"; //$NON-NLS-1$
    }

    public void setName(final String name) {
        if (isRoot()) {
            throw new IllegalStateException("setName"); //$NON-NLS-1$
        }
        configuration.setName(name);
    }

    public String getDescription() {
        return !isRoot() ? configuration.getDescription() : null;
    }

    public void setDescription(final String description) {
        if (isRoot()) {
            throw new IllegalStateException("setDescription"); //$NON-NLS-1$
        }
        configuration.setDescription(description);
    }

    /**
     * @return {@code true} if this configuration is the active configuration
     */
    public boolean isActive() {
        final ICConfigurationDescription cConfiguration = CCorePlugin.getDefault().getProjectDescription(getProject())
                .getActiveConfiguration();

        // False when the project has no active CDT configuration; otherwise the names must be
        // equal.
        return (cConfiguration != null) ? this.getName().equals(cConfiguration.getName()) : false;
    }

    /**
     * Makes this configuration the active configuration of the project.
     * 
     * @param active
     *            not used
     */
    public void setActive(final boolean active) {
        final ICProjectDescription cProjectDesc = CCorePlugin.getDefault().getProjectDescription(getProject());
        final ICConfigurationDescription cConfiguration = cProjectDesc.getConfigurationByName(getName());

        // Nothing happens when no CDT configuration has this name. The change takes effect only
        // once the description is passed back through setProjectDescription.
        if (cConfiguration != null) {
            cProjectDesc.setActiveConfiguration(cConfiguration);
            CCorePlugin.getDefault().setProjectDescription(getProject(), cProjectDesc);
        }
    }

    private boolean isRoot() {
        return container instanceof AppDescriptor;
    }

    @Override
    public Iterable<? extends IBBTConfiguration> getChildren() {
        // Built once. A non-root gets an empty list, and a root first reconciles the model so the
        // wrappers reflect the reconciled configuration list.
        if (children == null) {
            if (!isRoot()) {
                children = Collections.emptyList();
            } else {
                final AppDescriptor root = (AppDescriptor) getModel();

                model.reconcileConfigurations(root.getConfigurations());

                // forConstructor calls the three-argument constructor for each Configuration, with
                // the VARIABLE slot filled by that Configuration and this instance as parent.
                children = Lists.newArrayList(Iterables.transform(root.getConfigurations(),
                        Functions2.forConstructor(
                                NativeConfiguration.class,
                                new Class<?>[] { AppDescriptorBlackBerryTabletXML.class, IBBTConfiguration.class,
                                        Container.class }, Container.class, new Object[] { getBlackBerryTabletXML(),
                                        this, Functions2.VARIABLE })));
            }
        }

        return children;
    }

    public IBBTConfiguration createChild(final String id, final String name) {
        NativeConfiguration result = null;
        // The id argument is not used; only the name goes to the model.
        final IStatusWithResult<Configuration> config = model.createConfiguration(getModel(), name);

        // Accepts OK, INFO and WARNING results; on ERROR it returns null and changes nothing.
        if (config.getSeverity() < IStatus.ERROR) {
            // Builds the children cache before the model changes, so the new configuration is
            // wrapped only once, below, and the list exists for the add.
            getChildren();

            final AppDescriptor app = (AppDescriptor) getModel();

            // Skips the add when createConfiguration has already put the configuration into the
            // descriptor.
            if (!app.getConfigurations().contains(config.getResult())) {
                app.getConfigurations().add(config.getResult());
            }

            result = new NativeConfiguration((AppDescriptorBlackBerryTabletXML) getBlackBerryTabletXML(), this,
                    config.getResult());

            this.children.add(result);
        }

        return result;
    }

    public boolean removeChild(final IBBTConfiguration config) {
        boolean result = false;

        if (isRoot() && children != null && config instanceof NativeConfiguration) {
            final NativeConfiguration nativeConfig = (NativeConfiguration) config;

            // The EMF list is the source of truth; the cached wrapper is dropped only if the model
            // removal succeeded.
            result = ((AppDescriptor) container).getConfigurations().remove(nativeConfig.getModel());
            if (result) {
                children.remove(nativeConfig);
            }
        }

        return result;
    }

    private BBTAsset getBBTXMLAsset() {
        if (bbtxmlAsset == null) {
            // Source and target are both the project-relative path of the descriptor file, so a
            // file at proj/conf/app.xml gives conf/app.xml. The asset is never added to any
            // container.
            final String path = getBlackBerryTabletXML().getFile().getProjectRelativePath().toString();
            final Asset asset = AppDescriptorFactory.eINSTANCE.createAsset();
            asset.setSourcePath(path);
            asset.setTargetPath(path);
            bbtxmlAsset = new NativeAsset(model, asset);
        }

        return bbtxmlAsset;
    }

    @Override
    public Iterable<? extends BBTAsset> getAssets() {
        if (assets == null) {
            model.reconcileAssets(getModel());

            assets = Lists.newArrayList(Iterables.transform(container.getAssets(),
                    Functions2.forConstructor(NativeAsset.class, new Class<?>[] { AppDescriptorModel.class, Asset.class },
                            Asset.class, new Object[] { model, Functions2.VARIABLE })));
        }

        final Iterable<? extends BBTAsset> result;

        // Only the root prepends the descriptor asset, unless an equal asset is already listed.
        // Both branches return read-only views over the cached list rather than copies.
        if (isRoot() && !assets.contains(getBBTXMLAsset())) {
            result = Iterables.concat(Collections.singletonList(getBBTXMLAsset()), assets);
        } else {
            result = Collections.unmodifiableList(assets);
        }

        return result;
    }

    @Override
    public Iterable<? extends BBTAsset> getAssets(final boolean includeInherited) {
        Iterable<? extends BBTAsset> result = getAssets();

        // Only one level is inherited: the parent's own assets come first, then this
        // configuration's. A parent with [a, b] and a child with [c] give [a, b, c]. No concat is
        // made when either side is empty.
        if (includeInherited && !isRoot()) {
            final Iterable<? extends BBTAsset> inherited = getParent().getAssets();

            result = Iterables.isEmpty(inherited) ? result : (Iterables.isEmpty(result) ? inherited : Iterables.concat(
                    inherited, result));
        }

        return result;
    }

    public BBTAsset getEntryPoint() {
        // Searches inherited assets too, so a child without its own entry point can report the
        // root's.
        return Iterables2.any(getAssets(true), BBTAssetPredicates.isA(BBTAsset.BBTAssetType.ENTRY_POINT));
    }

    public BBTAsset addAsset(final String sourcePath) {
        NativeAsset result = null;
        // Follows the same pattern as createChild: create in the model, build the cache, add to
        // the container if absent, then wrap and cache.
        final IStatusWithResult<Asset> asset = model.createAsset(getModel(), sourcePath);

        if (asset.getSeverity() < IStatus.ERROR) {
            getAssets();

            if (!getModel().getAssets().contains(asset.getResult())) {
                getModel().getAssets().add(asset.getResult());
            }

            result = new NativeAsset(model, asset.getResult());

            assets.add(result);
        }

        return result;
    }

    public BBTAsset addAsset(BBTAsset asset) {
        BBTAsset result = addAsset(asset.getLocalPath());

        if (result != null) {
            IPath sourcePath = new Path(asset.getLocalPath());
            IPath targetPath;

            // Target path rule, for local path src/img/icon.png: a null target gives icon.png;
            // assets/ gives assets/icon.png; assets/logo.png is kept as is.
            if (asset.getTargetPath() == null) {
                targetPath = new Path(sourcePath.lastSegment());
            } else {
                targetPath = new Path(asset.getTargetPath());
                if (targetPath.hasTrailingSeparator()) {
                    targetPath = targetPath.append(sourcePath.lastSegment());
                }
            }

            result.setTargetPath(targetPath.toString());
            result.setType(asset.getType());
        }

        return result;
    }

    /* (non-Javadoc)
     * @see com.alrarix.tools.bbt.internal.core.sdk.BBTConfiguration#addAssets(java.lang.Iterable)
     */
    @Override
    public Iterable<? extends BBTAsset> addAssets(final Iterable<? extends BBTAsset> assets) {
        // copyOf runs the lazy transform at once, so each asset is added exactly once, here,
        // rather than whenever the result is iterated.
        return ImmutableList.copyOf(Iterables.transform(assets, new Function<BBTAsset, BBTAsset>() {

            @Override
            public BBTAsset apply(final BBTAsset input) {
                return addAsset(input);
            }
        }));
    }

    NativeAsset getAsset(final BBTAsset asset) {
        NativeAsset result = null;

        // Ensures the wrapper cache exists; the match uses NativeAsset.equals, not identity.
        getAssets();
        for (final NativeAsset next : assets) {
            if (next.equals(asset)) {
                result = next;
                break;
            }
        }

        return result;
    }

    public boolean removeAsset(final BBTAsset asset) {
        boolean result = false;
        final NativeAsset nativeAsset = getAsset(asset);

        if (nativeAsset != null) {
            result = container.getAssets().remove(nativeAsset.getModel());
            if (result) {
                assets.remove(nativeAsset);
            }
        }

        return result;
    }

    @Override
    public boolean removeAssets(final Iterable<? extends BBTAsset> assets) {
        boolean result = false;

        // Copies the input first, since callers may pass this configuration's own live asset view,
        // which removeAsset shrinks while it is being iterated.
        for (final BBTAsset next : ImmutableList.copyOf(assets)) {
            // removeAsset goes first so that a true result does not skip the remaining removals;
            // the result is true if any asset was removed.
            result = removeAsset(next) || result;
        }

        return result;
    }

    @Override
    public IStatus validate() {
        // Validates only this container's subtree, with a context built from the descriptor file.
        return BasicDiagnostic.toIStatus(BBTXMLDiagnostician.INSTANCE.validate(getModel(),
                ValidationUtil.createValidationContext(getBlackBerryTabletXML().getFile())));
    }

    @Override
    public String toString() {
        return getName();
    }

	public Set<BlackBerryEntryPoint> getEntryPoints() {
		if (entryPoints!=null) return entryPoints;
		
		entryPoints = new LinkedHashSet<BlackBerryEntryPoint>();
		AppDescriptor appd = null;
		// The root's container is the descriptor itself; a child's descriptor is its EMF parent.
		if (this.container instanceof AppDescriptor) appd = (AppDescriptor)this.container;
		else if (this.container.eContainer() instanceof AppDescriptor) appd = (AppDescriptor)this.container.eContainer();
		
		if (appd==null) return entryPoints;
		// the root's entry points are its own assets
		final Container conf = isRoot() ? appd : appd.getConfigurationByName(this.configuration.getName());
		if (conf==null) return entryPoints;
		final EList<InvokeTarget> invokeTargets = appd.getInvokeTargets();
		

		for (Asset a : conf.getAssets()) {
			// only entry point assets have an entry point id attribute;
			// assets marked as entry without one fall back to their target path
			String epId = a.getEntryPointId();
			if (epId==null && a.isEntry()) epId = a.getTargetPath();
			if (epId!=null) {
				final BlackBerryEntryPoint bep = new BlackBerryEntryPoint(epId, a.getSourcePath());
				// Every invoke target is checked. If several share the entry point id, the last
				// one's id and type are the ones kept.
				for (final Iterator<InvokeTarget> iterator = invokeTargets.iterator(); iterator.hasNext();) {
					final InvokeTarget invkTrg = iterator.next();
					
					if (epId.equals(invkTrg.getEntryPointId())) {
						bep.setInvokeTargetId(invkTrg.getId());
						bep.setInvokeTargetType(invkTrg.getType());
					}
				}
				// LinkedHashSet keeps the entry points in asset order, which getFirstEntryPoint
				// depends on.
				entryPoints.add(bep);
			}
		}
		return entryPoints;
	}

	public BlackBerryEntryPoint getEntryPoint(String entryPointId) {
		// Linear search over the cached set; returns null when no id matches.
		for (final Iterator<BlackBerryEntryPoint> iterator = getEntryPoints().iterator(); iterator.hasNext();) {
			BlackBerryEntryPoint bbep = iterator.next();
			if (bbep.getEntryPointId().equals(entryPointId)) return bbep;
		}
		
		return null;
	}

	public BlackBerryEntryPoint getFirstEntryPoint() {
		// Returns the entry point from the earliest qualifying asset, or null when there is none.
		for (final Iterator<BlackBerryEntryPoint> iterator = getEntryPoints().iterator(); iterator.hasNext();) {
			return iterator.next();
		}
		return null;
	}
}
