/*
 * Parses every tag routed to it as caseCommand, regardless of the tag name, and otherwise behaves
 * as CommandElementHandler.
 */
package com.selririx.mvf.parser.handlers;

import com.selririx.mvf.parser.beans.command.caseCommand;

/**
 * Handler for tags parsed as caseCommand.
 *
 */
public class CaseElementHandler extends CommandElementHandler {

    @Override
    protected String getSpecificClassNames(String localName) {
        return caseCommand.class.getName();
    }
}
