/*
 * Parses sqlDataSet tags into either a command or a data set, depending on the enclosing element.
 * It registers the object on the current parent or on the screen using the type chosen when the
 * object was created. On the end tag it stores the collected text as the object's content.
 * processStartElement records parent before calling createObject, because getSpecificClassNames
 * reads parent and sets type during that call.
 */
package com.selririx.mvf.parser.handlers;

import android.util.Log;

import com.selririx.mvf.parser.Command;
import com.selririx.mvf.parser.DataSet;
import com.selririx.mvf.parser.ParseContext;
import com.selririx.mvf.parser.ParsebleObject;
import com.selririx.mvf.parser.ScreenElement;
import com.selririx.mvf.parser.beans.command.sqlDataSetCommand;
import com.selririx.mvf.parser.beans.dataset.sqlDataSet;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Handles sqlDataSet MVF tags.
 * 
 */

public class SqlDataSetElementHandler extends BaseElementHandler<DataSet> {
    /**
     * Used only when getSpecificClassNames returns null, that is, for a tag not named
     * "sqlDataSet".
     */
    protected static final String PACK_NAME = "com.selririx.mvf.parser.beans.dataset.";
    /**
     * The object from the most recent start tag, which receives the content on the end tag.
     */
    private ScreenElement currObject;
    /**
     * The enclosing element at the start tag, which getSpecificClassNames uses to choose the
     * class.
     */
    private ScreenElement parent;
    /**
     * Set during createObject and read right after it, when the object is registered.
     */
    private int type;

    /**
     * A sqlDataSet under a Command becomes sqlDataSetCommand with COMMAND_TYPE. Anywhere else, including
     * at top level, it becomes sqlDataSet with DATA_SET_TYPE. Other tag names return null and leave type
     * at its previous value.
     */
    @Override
    protected String getSpecificClassNames(String localName) {
        Log.d("sqlDataSet", "Name = " + localName);
        if ("sqlDataSet".equals(localName)) {
            if (parent instanceof Command) {
                type = ParsebleObject.COMMAND_TYPE;
                Log.d("sqlDataSet", "it's command " + localName);
                return sqlDataSetCommand.class.getName();
            } else {
                type = ParsebleObject.DATA_SET_TYPE;
                Log.d("sqlDataSet", "It's dataset = " + localName);
                return sqlDataSet.class.getName();
            }
        }
        return null;
    }

    @Override
    public void processEndElement(ParseContext context, String namespaceURI, String localName,
            String qName) throws SAXException {
        // Stores the characters collected since createObject reset the buffer.
        currObject.setElementContent(getValue().toString());
        super.processEndElement(context, namespaceURI, localName, qName);
    }

    @Override
    public void processStartElement(ParseContext context, String namespaceURI, String localName,
            String qName, Attributes atts) throws SAXException {
        try {
            // Must come before createObject, which decides between command and data set from this
            // value.
            parent = context.getCurrentParentElement();
            ScreenElement currObject = createObject(PACK_NAME, qName, atts);
            Log.d("--sqlDataSet--", "ScreenElement = " + currObject);
            if (context.getCurrentParentElement() == null) {
                // Uses the type set inside createObject, so a command-form object registers as
                // COMMAND_TYPE.
                context.getResultScreen().addScreenElement(currObject.getID(), currObject, type);
            } else {
                context.getCurrentParentElement().addScreenElement(currObject.getID(), currObject, type);
                Log.d("--sqlDataSet--", "ParentElement = "
                        + context.getCurrentParentElement());
                // A parent is set only for nested tags. Top-level objects keep only the root.
                currObject.setParent(context.getCurrentParentElement());
            }
            currObject.setRoot(context.getResultScreen());
            this.currObject = currObject;
        } catch (Exception e) {
            throw new SAXException(e);
        }
    }
}
