// Stand-in for the maker's AppDescriptorResourceFactoryImpl: reads bar-descriptor.xml into the model and
// writes its assets and configurations back, keeping the rest of the document.
package com.alrarix.tools.bbt.appdescriptor.util;

import com.alrarix.tools.bbt.appdescriptor.AppDescriptor;
import com.alrarix.tools.bbt.appdescriptor.AppDescriptorFactory;
import com.alrarix.tools.bbt.appdescriptor.Asset;
import com.alrarix.tools.bbt.appdescriptor.Configuration;
import com.alrarix.tools.bbt.appdescriptor.IconList;
import com.alrarix.tools.bbt.appdescriptor.InvokeTarget;
import com.alrarix.tools.bbt.appdescriptor.Localized;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceFactoryImpl;
import org.eclipse.emf.ecore.resource.impl.ResourceImpl;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class AppDescriptorResourceFactoryImpl extends ResourceFactoryImpl {
	@Override
	public Resource createResource(URI uri) {
		return new ResourceImpl(uri) {
			private Document doc;
			private final Map<EObject, Element> elements = new IdentityHashMap<>();

			@Override
			protected void doLoad(InputStream in, Map<?, ?> options) throws IOException {
				try {
					doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
				} catch (Exception e) {
					throw new IOException(e);
				}
				Element root = doc.getDocumentElement();
				if (!root.getTagName().equals("qnx")) {
					throw new IOException(uri + " is not a bar descriptor");
				}
				IconList icon = null;
				for (Element e : children(root, "icon")) {
					icon = new IconList();
					for (Element image : children(e, "image")) {
						icon.getImages().add(new Localized(image.getTextContent().trim()));
					}
				}
				AppDescriptor app = new AppDescriptor(text(root, "id"), text(root, "name"), text(root, "versionNumber"),
						text(root, "platformVersion"), text(root, "buildId"), text(root, "buildIdFile"), icon);
				readAssets(root, app.getAssets());
				for (Element e : children(root, "configuration")) {
					Configuration c = AppDescriptorFactory.eINSTANCE.createConfiguration();
					c.setName(e.getAttribute("name"));
					c.setDescription(attribute(e, "description"));
					readAssets(e, c.getAssets());
					app.getConfigurations().add(c);
					elements.put(c, e);
				}
				for (Element e : children(root, "invoke-target")) {
					app.getInvokeTargets().add(new InvokeTarget(e.getAttribute("id"), text(e, "invoke-target-type"),
							text(e, "entry-point-id")));
				}
				getContents().add(app);
			}

			private void readAssets(Element parent, List<Asset> assets) {
				for (Element e : children(parent, "asset")) {
					Asset a = AppDescriptorFactory.eINSTANCE.createAsset();
					a.setSourcePath(attribute(e, "path"));
					a.setTargetPath(e.hasAttribute("dest") ? e.getAttribute("dest") : e.getTextContent().trim());
					a.setType(attribute(e, "type"));
					a.setEntryPointId(attribute(e, "entryPointId"));
					a.setEntry(Boolean.parseBoolean(e.getAttribute("entry")));
					assets.add(a);
					elements.put(a, e);
				}
			}

			@Override
			protected void doSave(OutputStream out, Map<?, ?> options) throws IOException {
				AppDescriptor app = (AppDescriptor) getContents().get(0);
				Element root = doc.getDocumentElement();
				writeAssets(root, app.getAssets());
				children(root, "configuration").forEach(root::removeChild);
				for (Configuration c : app.getConfigurations()) {
					Element e = element(c, "configuration");
					set(e, "name", c.getName());
					set(e, "description", c.getDescription());
					writeAssets(e, c.getAssets());
					root.appendChild(e);
				}
				strip(root);
				try {
					Transformer transformer = TransformerFactory.newInstance().newTransformer();
					transformer.setOutputProperty(OutputKeys.INDENT, "yes");
					transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
					transformer.transform(new DOMSource(doc), new StreamResult(out));
				} catch (Exception e) {
					throw new IOException(e);
				}
			}

			/** Drops the white space between elements, so that the saved file is indented anew. */
			private void strip(Node node) {
				for (Node n = node.getFirstChild(), next; n != null; n = next) {
					next = n.getNextSibling();
					if (n.getNodeType() == Node.TEXT_NODE && n.getTextContent().isBlank()) {
						node.removeChild(n);
					} else {
						strip(n);
					}
				}
			}

			private void writeAssets(Element parent, List<Asset> assets) {
				children(parent, "asset").forEach(parent::removeChild);
				for (Asset a : assets) {
					Element e = element(a, "asset");
					set(e, "path", a.getSourcePath());
					set(e, "type", a.getType());
					set(e, "entryPointId", a.getEntryPointId());
					set(e, "entry", a.isEntry() ? "true" : null);
					if (e.hasAttribute("dest")) {
						e.setAttribute("dest", a.getTargetPath());
					} else {
						e.setTextContent(a.getTargetPath());
					}
					parent.appendChild(e);
				}
			}

			private Element element(EObject object, String tag) {
				return elements.computeIfAbsent(object, o -> doc.createElement(tag));
			}
		};
	}

	private static List<Element> children(Element parent, String tag) {
		List<Element> result = new ArrayList<>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && ((Element) n).getTagName().equals(tag)) {
				result.add((Element) n);
			}
		}
		return result;
	}

	private static String text(Element parent, String tag) {
		List<Element> found = children(parent, tag);
		return found.isEmpty() ? null : found.get(0).getTextContent().trim();
	}

	private static String attribute(Element e, String name) {
		return e.hasAttribute(name) ? e.getAttribute(name) : null;
	}

	private static void set(Element e, String name, String value) {
		if (value == null) {
			e.removeAttribute(name);
		} else {
			e.setAttribute(name, value);
		}
	}
}
