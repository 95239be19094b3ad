/*
 * Creates the root Screen from the screen package for the root tag and stores it in the
 * ParseContext. The other handlers later fetch it there through getResultScreen.
 */
package com.selririx.mvf.parser.handlers;

import com.selririx.mvf.parser.ParseContext;
import com.selririx.mvf.parser.Screen;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Root element handler
 */

public class ScreenElementHandler extends BaseElementHandler<Screen> {
    protected static final String PACK_NAME = "com.selririx.mvf.parser.beans.screen.";

    /**
     * Text directly inside the screen tag is discarded, and no buffer is created for it.
     */
    @Override
    public void processCharacters(ParseContext context, char[] ch, int start, int length)
            throws SAXException {
    }

    @Override
    public void processStartElement(ParseContext context, String namespaceURI, String localName,
            String qName, Attributes atts) throws SAXException {
        try {
            Screen currObject = createObject(PACK_NAME, qName, atts);
            // This must run before any child handler, because child handlers register top-level
            // objects through getResultScreen.
            context.setResultScreen(currObject);
        } catch (Exception e) {
            throw new SAXException(e);
        }
    }
}
