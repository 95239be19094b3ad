package com.selririx.mvf.parser.handlers;

import com.selririx.mvf.parser.Command;
import com.selririx.mvf.parser.ParseContext;
import com.selririx.mvf.parser.ParsebleObject;
import com.selririx.mvf.parser.ScreenElement;
import com.selririx.mvf.parser.View;
import com.selririx.mvf.parser.beans.command.switchCommand;
import com.selririx.mvf.parser.beans.view.switchViewElement;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Common handler for switch command and switch view.
 * 
 */
public class SwitchElementHandler extends BaseElementHandler<ParsebleObject> {

    private ScreenElement parent;
    private int type;

    @Override
    protected String getSpecificClassNames(String localName) {
        // A switch under a Command becomes switchCommand with COMMAND_TYPE. Under a View or at top level
        // it becomes switchViewElement with VIEW_TYPE. For any other parent this returns null, and
        // because no package prefix is passed, the class lookup fails with a SAXException.
        if ("switch".equals(localName)) {
            if (parent instanceof Command) {
                type = ParsebleObject.COMMAND_TYPE;
                return switchCommand.class.getName();
            } else if (parent == null || parent instanceof View) {
                type = ParsebleObject.VIEW_TYPE;
                return switchViewElement.class.getName();
            }
        }
        return null;
    }

    @Override
    public void processEndElement(ParseContext context, String namespaceURI, String localName,
            String qName) throws SAXException {
        // parent is reset so a stale value never picks the class for the next switch.
        parent = null;
        ScreenElement currentParent = context.getCurrentParentElement();
        if (currentParent != null)
            context.setCurrentParentElement(currentParent.getParent());
        super.processEndElement(context, namespaceURI, localName, qName);
    }

    @Override
    public void processStartElement(ParseContext context, String namespaceURI, String localName,
            String qName, Attributes atts) throws SAXException {
        try {
            // The parent has to be read before createObject, because getSpecificClassNames depends
            // on it and sets type.
            parent = context.getCurrentParentElement();
            ScreenElement result = (ScreenElement) createObject(null, qName, atts);
            if (parent == null) {
                context.getResultScreen().addScreenElement(result.getID(), result, type);
            } else {
                parent.addScreenElement(result.getID(), result, type);
                result.setParent(parent);
            }
            // The switch becomes the current parent so its children nest under it.
            // processEndElement restores the previous parent.
            context.setCurrentParentElement(result);
            result.setRoot(context.getResultScreen());
        } catch (Exception e) {
            throw new SAXException("Error for attribute: " + qName, e);
        }
    }
}
