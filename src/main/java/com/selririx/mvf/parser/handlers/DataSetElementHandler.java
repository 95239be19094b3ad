/*
 * Turns dataSet tags into DataSet objects from the dataset package and registers each one on the
 * current parent, or on the screen at top level. On the end tag it stores the collected text as
 * the object's content. The currObject field carries the object from its start tag to its end tag.
 */
package com.selririx.mvf.parser.handlers;

import android.util.Log;

import com.selririx.mvf.parser.DataSet;
import com.selririx.mvf.parser.ParseContext;
import com.selririx.mvf.parser.ParsebleObject;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Handles dataSet MVF tags.
 */

public class DataSetElementHandler extends BaseElementHandler<DataSet> {
    protected static final String PACK_NAME = "com.selririx.mvf.parser.beans.dataset.";
    /**
     * The data set created by the most recent start tag. An end tag that arrives before any start
     * tag throws NullPointerException at the content step.
     */
    private DataSet currObject;

    @Override
    public void processEndElement(ParseContext context, String namespaceURI, String localName,
            String qName) throws SAXException {
        // Stores the characters collected since createObject reset the buffer.
        currObject.setElementContent(getValue().toString());
        super.processEndElement(context, namespaceURI, localName, qName);
    }

    /**
     * Data sets register as DATA_SET_TYPE, with a parent only when nested. They never become the current
     * parent, so later siblings still attach to the enclosing element.
     */
    @Override
    public void processStartElement(ParseContext context, String namespaceURI, String localName,
            String qName, Attributes atts) throws SAXException {
        try {
            // This local shadows the field until it is copied into the field at the end of the try
            // block.
            DataSet currObject = createObject(PACK_NAME, qName, atts);
            if (context.getCurrentParentElement() == null) {
                Log.d("DataSet", "Has no parent");
                context.getResultScreen().addScreenElement(currObject.getID(), currObject, ParsebleObject.DATA_SET_TYPE);
            } else {
                context.getCurrentParentElement().addScreenElement(currObject.getID(), currObject, ParsebleObject.DATA_SET_TYPE);
                Log.d("DataSet", "Has a parent = "+ context.getCurrentParentElement());
                currObject.setParent(context.getCurrentParentElement());
            }
            // The root is set after registration, and in both branches.
            currObject.setRoot(context.getResultScreen());
            this.currObject = currObject;
        } catch (Exception e) {
            throw new SAXException(e);
        }
    }
}
