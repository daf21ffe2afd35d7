package com.pelvaria.xml;

public class RingtoneXmlHandler extends org.xml.sax.helpers.DefaultHandler {
}
