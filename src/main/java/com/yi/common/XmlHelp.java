/*
 * Uses a pull parser to find the first start tag named tag whose first attribute equals name, and
 * returns that tag's second attribute. It returns "" when no tag matches or the input cannot be
 * read.
 */
package com.yi.common;

import android.util.Xml;

import java.io.FileInputStream;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class XmlHelp {
	public static String getString(String xmlFile, String tag,String name) {
		String ret = "";
		try (InputStream in = new FileInputStream(xmlFile)) {
			ret = getString(in, tag,name);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	public static String getString(InputStream xmlInputStream, String tag,String name) throws Exception {
		XmlPullParser pullParser = Xml.newPullParser();
		pullParser.setInput(xmlInputStream, "UTF-8");
		for (int event = pullParser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = pullParser.next()) {
			if (XmlPullParser.START_TAG == event) {
				// Attributes are compared by position, not by attribute name, so their order in
				// the XML decides whether a tag matches.
				if (tag.equals(pullParser.getName()) && name.equals(pullParser.getAttributeValue(0))) {
					return pullParser.getAttributeValue(1);
				}
			}
		}
		return "";
	}
}
