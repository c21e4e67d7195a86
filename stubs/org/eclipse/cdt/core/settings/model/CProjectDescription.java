// Stand-in for CDT's settings model: a project's build configurations, read from
// its .cproject file in this plain form:
//   <cproject managed="true">
//     <configuration id="..." name="Device-Debug" active="true">
//       <variable name="CPUVARDIR" value="armle-v7"/>
//     </configuration>
//   </cproject>
package org.eclipse.cdt.core.settings.model;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.cdt.core.settings.model.extension.CConfigurationData;
import org.eclipse.core.resources.IProject;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Parses a plain .cproject layout into build configurations, kept by id in file order, instead of
 * CDT's own settings storage; read returns null when the project has no .cproject file.
 */
public class CProjectDescription implements ICProjectDescription {
	private final IProject project;
	private final boolean managed;
	private final Map<String, Configuration> configurations = new LinkedHashMap<>();
	private ICConfigurationDescription active;

	public static CProjectDescription read(IProject project) throws Exception {
		File file = project.getFile(".cproject").getLocation().toFile();
		return file.isFile() ? new CProjectDescription(project,
				DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement()) : null;
	}

	private CProjectDescription(IProject project, Element root) {
		this.project = project;
		managed = Boolean.parseBoolean(root.getAttribute("managed"));
		NodeList nodes = root.getElementsByTagName("configuration");
		for (int i = 0; i < nodes.getLength(); i++) {
			Configuration configuration = new Configuration((Element) nodes.item(i));
			configurations.put(configuration.id, configuration);
			// The first configuration stays active until one marked active="true" appears; if
			// several are marked, the last one wins.
			if (active == null || Boolean.parseBoolean(configuration.element.getAttribute("active"))) {
				active = configuration;
			}
		}
	}

	public boolean isManaged() {
		return managed;
	}

	public IProject getProject() {
		return project;
	}

	public ICConfigurationDescription[] getConfigurations() {
		return configurations.values().toArray(new ICConfigurationDescription[0]);
	}

	public ICConfigurationDescription getConfigurationByName(String name) {
		for (ICConfigurationDescription configuration : configurations.values()) {
			if (configuration.getName().equals(name)) {
				return configuration;
			}
		}
		return null;
	}

	public ICConfigurationDescription getConfigurationById(String id) {
		return configurations.get(id);
	}

	public ICConfigurationDescription getActiveConfiguration() {
		return active;
	}

	public void setActiveConfiguration(ICConfigurationDescription configuration) {
		active = configuration;
	}

	public class Configuration implements ICConfigurationDescription {
		private final Element element;
		private final String id;

		Configuration(Element element) {
			this.element = element;
			id = element.getAttribute("id");
		}

		/** The configuration's build variable, or null. */
		public String getVariable(String name) {
			NodeList variables = element.getElementsByTagName("variable");
			for (int i = 0; i < variables.getLength(); i++) {
				Element variable = (Element) variables.item(i);
				if (variable.getAttribute("name").equals(name)) {
					return variable.getAttribute("value");
				}
			}
			return null;
		}

		public String getId() {
			return id;
		}

		public String getName() {
			return element.getAttribute("name");
		}

		public CConfigurationData getConfigurationData() {
			return () -> id;
		}

		public ICProjectDescription getProjectDescription() {
			return CProjectDescription.this;
		}

		@Override
		public String toString() {
			return getName();
		}
	}
}
