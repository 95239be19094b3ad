/*
 * SAX content handler that turns a screen XML document into a Screen. initHandlersMap maps element
 * local names from Constants to handler objects. startElement and endElement look up the local
 * name and pass one shared ParseContext to the matching handler. characters goes to the handler of
 * the most recently started known element. parse runs the reader over the stream and returns the
 * Screen the handlers stored.
 */
package com.selririx.mvf.parser;

import com.selririx.mvf.parser.handlers.CaseElementHandler;
import com.selririx.mvf.parser.handlers.CommandElementHandler;
import com.selririx.mvf.parser.handlers.DataSetElementHandler;
import com.selririx.mvf.parser.handlers.ScreenElementHandler;
import com.selririx.mvf.parser.handlers.SqlDataSetElementHandler;
import com.selririx.mvf.parser.handlers.SwitchElementHandler;
import com.selririx.mvf.parser.handlers.ViewElementHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class Parser implements ContentHandler {

	protected Map<String, XMLElementHandler> handlers;
	
	private XMLElementHandler currentHandler;
	/**
	 * There is one context per Parser and parse does not reset it, so a second parse on the same
	 * instance starts from the previous state.
	 */
	private ParseContext context = new ParseContext();

	public Parser() {
		initHandlersMap();
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (currentHandler != null) {
			currentHandler.processCharacters(context, ch, start, length);
		}

	}

	@Override
	public void endDocument() throws SAXException {
		
		
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		// Unknown element names are ignored. The local name is passed for both name arguments, so
		// handlers never see a prefixed qualified name.
		XMLElementHandler handler = handlers.get(localName);
		if (handler != null) {
			handler.processEndElement(context, uri, localName, localName);
			// After any known end tag, text goes nowhere until the next known start tag.
			currentHandler = null;
		}

	}

	@Override
	public void endPrefixMapping(String prefix) throws SAXException {

	}

	public Map<String, XMLElementHandler> getHandlers() {
		return handlers;
	}

	@Override
	public void ignorableWhitespace(char[] ch, int start, int length)
			throws SAXException {
	}

	/**
	 * Called from the constructor, so an override in a subclass runs before that subclass's own
	 * field initializers.
	 */
	protected void initHandlersMap() {
		handlers = new HashMap<String, XMLElementHandler>();
		ScreenElementHandler screenHandler = new ScreenElementHandler();
		for (int i = 0; i < Constants.SCREEN_TYPES.length; i++) {
			handlers.put(Constants.SCREEN_TYPES[i], screenHandler);
		}

		DataSetElementHandler dataSetHandler = new DataSetElementHandler();
		for (int i = 0; i < Constants.DATASET_TYPES.length; i++) {
			handlers.put(Constants.DATASET_TYPES[i], dataSetHandler);
		}

		ViewElementHandler viewHandler = new ViewElementHandler();
		for (int i = 0; i < Constants.VIEW_TYPES.length; i++) {
			handlers.put(Constants.VIEW_TYPES[i], viewHandler);
		}

		CommandElementHandler commandHandler = new CommandElementHandler();
		// Order matters: a name placed in two arrays keeps the handler registered last. Commands
		// come after views, and switch, case and sqlDataSet come last.
		for (int i = 0; i < Constants.COMMAND_TYPES.length; i++) {
			handlers.put(Constants.COMMAND_TYPES[i], commandHandler);
		}
		
		SwitchElementHandler switchHandler = new SwitchElementHandler();
		handlers.put(Constants.SWITCH, switchHandler);
			
		CaseElementHandler caseHandler = new CaseElementHandler();
		handlers.put(Constants.CASE, caseHandler);
		
		SqlDataSetElementHandler sqlDataSetHandler = new SqlDataSetElementHandler();
		handlers.put(Constants.SQL_DATASET, sqlDataSetHandler);
	}

	public Screen parse(InputStream is) throws ParserConfigurationException, SAXException, IOException {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// Needed so the reader fills localName, which is the key for every handler lookup.
		factory.setNamespaceAware(true);
		javax.xml.parsers.SAXParser saxParser = factory.newSAXParser();
		XMLReader xmlReader = saxParser.getXMLReader();
		// external entities are never loaded
		xmlReader.setEntityResolver(new EntityResolver() {
			@Override
			public InputSource resolveEntity(String publicId, String systemId) {
				// Every external entity reads as empty text.
				return new InputSource(new StringReader(""));
			}
		});
		xmlReader.setContentHandler(this);
		xmlReader.parse(new InputSource(is));
		
		// Null if no handler set a result screen.
		return context.getResultScreen();
	}

	@Override
	public void processingInstruction(String target, String data)
			throws SAXException {

	}

	@Override
	public void setDocumentLocator(Locator locator) {

	}

	@Override
	public void skippedEntity(String name) throws SAXException {

	}

	@Override
	public void startDocument() throws SAXException {

	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes atts) throws SAXException {
		XMLElementHandler handler = handlers.get(localName);
		if (handler != null) {
			// Set before the handler runs so that its text goes to it. A nested known element
			// takes over until an end tag clears it.
			currentHandler = handler;
			handler.processStartElement(context, uri, localName, localName, atts);
		}

	}

	@Override
	public void startPrefixMapping(String prefix, String uri)
			throws SAXException {

	}

}
