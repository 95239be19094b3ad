/*
 * Turns view tags into View objects from the view package. For example, the tag "webView" builds
 * the webView class. Each view is registered and stays the current parent until its end tag. That
 * end tag stores the collected text as the view's content and moves the current parent back up one
 * level.
 */
package com.selririx.mvf.parser.handlers;

import com.selririx.mvf.parser.ParseContext;
import com.selririx.mvf.parser.ParsebleObject;
import com.selririx.mvf.parser.View;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Handles view MVF tags
 */

public class ViewElementHandler extends BaseElementHandler<View> {
    protected static final String PACK_NAME = "com.selririx.mvf.parser.beans.view.";
    /**
     * The view from the most recent start tag, cleared once its content has been stored.
     */
    View result;

    @Override
    public void processEndElement(ParseContext context, String namespaceURI, String localName,
            String qName) throws SAXException {
        // When no view is pending, nothing is stored.
        if (result != null) {
            result.setContent(getValue().toString());
            result = null;
        }
        super.processEndElement(context, namespaceURI, localName, qName);
        // Runs after the buffer is cleared. The current parent must not be null here, or this
        // throws NullPointerException.
        context.setCurrentParentElement(context.getCurrentParentElement().getParent());
    }

    @Override
    public void processStartElement(ParseContext context, String namespaceURI, String localName,
            String qName, Attributes atts) throws SAXException {
        // Views register as VIEW_TYPE, with a parent only when nested. They then become the current
        // parent for nested tags.
        try {
            // The class name is PACK_NAME plus qName. A tag with no matching class fails here and
            // is rethrown as a SAXException that names the tag.
            result = createObject(PACK_NAME, qName, atts);
            if (context.getCurrentParentElement() == null) {
                context.getResultScreen().addScreenElement(result.getID(), result, ParsebleObject.VIEW_TYPE);
            } else {
                context.getCurrentParentElement().addScreenElement(result.getID(), result, ParsebleObject.VIEW_TYPE);
                result.setParent(context.getCurrentParentElement());
            }
            result.setRoot(context.getResultScreen());
            context.setCurrentParentElement(result);
        } catch (Exception e) {
            throw new SAXException("Error for attribute: " + qName, e);
        }
    }
}
