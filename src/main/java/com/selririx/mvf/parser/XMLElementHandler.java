/*
 * Callback contract for SAX parsing. Start, end and character events are each passed along with a
 * shared ParseContext, so a handler can build up state across events.
 */
package com.selririx.mvf.parser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public interface XMLElementHandler {
    public void processStartElement(ParseContext ctx, String uri, String localName, String qName, Attributes attr) throws SAXException;

    public void processEndElement(ParseContext ctx, String uri, String localName, String qName) throws SAXException;

    public void processCharacters(ParseContext ctx, char[] ch, int start, int length) throws SAXException;

}
