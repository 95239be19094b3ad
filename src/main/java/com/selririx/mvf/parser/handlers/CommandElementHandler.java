/*
 * Turns command tags into Command objects. On a start tag it builds the class named PACK_NAME plus
 * the tag name, registers it, and makes it the current parent. On the end tag it stores the
 * collected text as the command's content and moves the current parent up one level. currentCommad
 * holds only the most recently started command.
 */
package com.selririx.mvf.parser.handlers;

import com.selririx.mvf.parser.Command;
import com.selririx.mvf.parser.ParseContext;
import com.selririx.mvf.parser.ParsebleObject;
import com.selririx.mvf.parser.ScreenElement;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 
 * Manager of command tags
 */

public class CommandElementHandler extends BaseElementHandler<Command> {
    /**
     * Joined directly with qName. For example, the tag "onDidFail" resolves to
     * "com.selririx.mvf.parser.beans.command.onDidFail".
     */
    protected static String PACK_NAME = "com.selririx.mvf.parser.beans.command.";

    protected Command currentCommad;

    @Override
    public void processEndElement(ParseContext context, String namespaceURI, String localName,
            String qName) throws SAXException {
        // Read before any change, so that its parent can be restored below.
        ScreenElement currentParent = context.getCurrentParentElement();
        if (currentCommad != null) {
            // getValue holds the characters appended since createObject started a fresh buffer.
            currentCommad.setElementContent(getValue().toString());
            currentCommad = null;
        }
        if (currentParent != null) {
            // Moves up one level, so after the end tag the current parent is the command's own
            // parent again.
            context.setCurrentParentElement(currentParent.getParent());
        }
        // The base class discards the text buffer.
        super.processEndElement(context, namespaceURI, localName, qName);
    }

    /**
     * The command is registered under its ID as COMMAND_TYPE, on the current parent or on the screen at
     * top level. It then becomes the current parent, so nested tags attach to it.
     */
    @Override
    public void processStartElement(ParseContext context, String namespaceURI, String localName,
            String qName, Attributes atts) throws SAXException {
        try {
            // Uses qName, not localName, to build the class name.
            Command currObject = createObject(PACK_NAME, qName, atts);
            currObject.setRoot(context.getResultScreen());
            ScreenElement currentParent = context.getCurrentParentElement();
            currObject.setParent(currentParent);
            if (currentParent == null) {
                currentParent = context.getCurrentParentElement();
            }
            if (currentParent == null) {
                context.getResultScreen().addScreenElement(currObject.getID(), currObject, ParsebleObject.COMMAND_TYPE);
            } else {
                currentParent.addScreenElement(currObject.getID(), currObject, ParsebleObject.COMMAND_TYPE);
            }
            // Tags nested inside the command now attach to it.
            context.setCurrentParentElement(currObject);
            currentCommad = currObject;
        } catch (Exception e) {
            throw new SAXException(e);
        }
    }
}
