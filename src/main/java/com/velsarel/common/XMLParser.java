package com.velsarel.common;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Reads the server's XML replies.
 */
public class XMLParser {

	/**
	 * Null when the text is not well-formed XML.
	 */
	public Document getDomElement(String xml) {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(xml)));
		} catch (ParserConfigurationException e) {
			return null;
		} catch (SAXException e) {
			return null;
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * The text of the first element named tag inside item, or "" when there is none.
	 */
	public String getValue(Element item, String tag) {
		NodeList nl = item.getElementsByTagName(tag);
		if (nl.getLength() == 0)
			return "";
		return nl.item(0).getTextContent();
	}
}
