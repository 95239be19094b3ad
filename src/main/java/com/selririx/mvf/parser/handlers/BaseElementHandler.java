package com.selririx.mvf.parser.handlers;

import com.selririx.mvf.parser.ParseContext;
import com.selririx.mvf.parser.ParsebleObject;
import com.selririx.mvf.parser.XMLElementHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 
 * Common handler for every MVF object
 */
public abstract class BaseElementHandler<T extends ParsebleObject> implements XMLElementHandler {

    private StringBuffer charsValue;

    /**
     * The class name comes from getSpecificClassNames when that is non-null. Otherwise it is
     * packName + localName, e.g. "com.selririx.mvf.parser.beans.view." + "webView". The class needs
     * a public no-argument constructor, and any failure surfaces as a SAXException.
     */
    protected T createObject(String packName, String localName, Attributes att)
            throws SAXException {
        try {
            String className = getSpecificClassNames(localName);
            T result = (T) Class
                    .forName(className == null ? packName + localName
                            : className).newInstance();
            result.handleAttributes(att);
            // The text buffer starts empty for each new element.
            charsValue = new StringBuffer();
            return result;
        } catch (Exception e) {
            throw new SAXException(e);
        }
    }

    /**
     * Used by inherited class to handle several control tags (like command)
     *
     * @param localName - object which should be created
     * @return - class name which should be used for parsing this command.
     */
    protected String getSpecificClassNames(String localName) {
        return null;
    }

    protected StringBuffer getValue() {
        // The buffer is created on demand, so reading after processEndElement yields empty text
        // instead of null.
        if (charsValue == null) {
            charsValue = new StringBuffer();
        }
        return charsValue;
    }

    @Override
    public void processCharacters(ParseContext context, char[] ch, int start, int length)
            throws SAXException {
        if (charsValue == null) {
            charsValue = new StringBuffer();
        }
        // SAX may deliver an element's text over several calls. Only ch[start, start+length) is
        // valid, and each chunk is appended.
        char[] charValues = new char[length];
        System.arraycopy(ch, start, charValues, 0, charValues.length);
        charsValue.append(new String(charValues));
    }

    @Override
    public void processEndElement(ParseContext context, String namespaceURI, String localName,
            String qName) throws SAXException {
        // The buffer is cleared so text does not carry over into the next element.
        charsValue = null;
    }
}
