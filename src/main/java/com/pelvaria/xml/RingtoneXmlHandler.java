/*
 * Handles SAX start-element events. localName is used when the parser gives one, otherwise qName,
 * so the handler works with namespace processing on or off. Every element named ringtone, at any
 * depth, adds one Ringtone to the caller's list in document order. Missing attributes give null
 * fields, and other elements are ignored.
 */
package com.pelvaria.xml;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import com.pelvaria.bean.Ringtone;

/**
 * 解析ringtone.xml：每个&lt;ringtone&gt;元素的属性组成一个Ringtone，加入给定的列表。
 */
public class RingtoneXmlHandler extends DefaultHandler {
	private List ringtones;

	public RingtoneXmlHandler(List ringtones) {
		this.ringtones = ringtones;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		String name = localName.length() > 0 ? localName : qName;
		if (name.equals("ringtone")) {
			ringtones.add(new Ringtone(attributes.getValue("id"), attributes.getValue("name"),
					attributes.getValue("artist"), attributes.getValue("duration"),
					attributes.getValue("size"), attributes.getValue("url")));
		}
	}
}
