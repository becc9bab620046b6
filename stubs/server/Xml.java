// Small replacement of the EAM server for this project's tests and runs: XML reading by local
// element names, and a minimal element tree that writes the response envelopes.
package server;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

class Xml {

	/** Parses without namespace processing: prefixes are dropped by local() wherever names are compared. */
	static Element parse(byte[] bytes) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(false);
		factory.setExpandEntityReferences(false);
		factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		Document document = factory.newDocumentBuilder().parse(new ByteArrayInputStream(bytes));
		return document.getDocumentElement();
	}

	static String local(Node node) {
		String name = node.getNodeName();
		return name.substring(name.indexOf(':') + 1);
	}

	static List<Element> children(Element element) {
		List<Element> list = new ArrayList<Element>();
		for (Node n = element == null ? null : element.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element)
				list.add((Element) n);
		return list;
	}

	static Element child(Element element, String localName) {
		for (Element e : children(element))
			if (local(e).equals(localName))
				return e;
		return null;
	}

	/** First element named localName at any depth below element (element itself included). */
	static Element find(Element element, String localName) {
		if (element == null)
			return null;
		if (local(element).equals(localName))
			return element;
		for (Element e : children(element)) {
			Element found = find(e, localName);
			if (found != null)
				return found;
		}
		return null;
	}

	/** Every element named localName below element, in document order. */
	static List<Element> all(Element element, String localName) {
		List<Element> list = new ArrayList<Element>();
		for (Element e : children(element)) {
			if (local(e).equals(localName))
				list.add(e);
			list.addAll(all(e, localName));
		}
		return list;
	}

	static String text(Element element) {
		return element == null ? null : element.getTextContent();
	}

	static String attr(Element element, String localName) {
		if (element == null)
			return null;
		NamedNodeMap attributes = element.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++)
			if (local(attributes.item(i)).equals(localName))
				return attributes.item(i).getNodeValue();
		return null;
	}

	static String esc(String text) {
		StringBuilder b = new StringBuilder(text.length());
		for (char c : text.toCharArray()) {
			switch (c) {
				case '&': b.append("&amp;"); break;
				case '<': b.append("&lt;"); break;
				case '>': b.append("&gt;"); break;
				case '"': b.append("&quot;"); break;
				default: b.append(c);
			}
		}
		return b.toString();
	}

	/** An element of a response: attributes, then either text or child elements. */
	static class X {
		final String name;
		final Map<String, String> attrs = new LinkedHashMap<String, String>();
		final List<X> kids = new ArrayList<X>();
		String text;

		X(String name) {
			this.name = name;
		}

		X(String name, Object text) {
			this.name = name;
			this.text = text == null ? null : String.valueOf(text);
		}

		X add(X kid) {
			kids.add(kid);
			return kid;
		}

		X add(String name, Object text) {
			add(new X(name, text));
			return this;
		}

		X attr(String name, Object value) {
			attrs.put(name, value == null ? "" : String.valueOf(value));
			return this;
		}

		/** The child named name, created when missing. */
		X at(String name) {
			for (X kid : kids)
				if (kid.name.equals(name))
					return kid;
			return add(new X(name));
		}

		void write(StringBuilder b) {
			b.append('<').append(name);
			for (Map.Entry<String, String> a : attrs.entrySet())
				b.append(' ').append(a.getKey()).append("=\"").append(esc(a.getValue())).append('"');
			if (kids.isEmpty() && (text == null || text.isEmpty())) {
				b.append("/>");
				return;
			}
			b.append('>');
			if (text != null)
				b.append(esc(text));
			for (X kid : kids)
				kid.write(b);
			b.append("</").append(name).append('>');
		}
	}
}
