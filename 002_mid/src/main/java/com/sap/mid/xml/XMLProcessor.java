/*
 * Parses an XML file with a SAX parser and sends every event to a GenericHandler subclass, which
 * builds its result from its Tag callbacks. The constructor sets up the factory once, and every
 * parse reuses it. Each call opens the file, parses it and closes the stream.
 */
package com.sap.mid.xml;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class XMLProcessor extends DefaultHandler
  {
    // constants
    private static final boolean VALIDATING = false;
    
    // instance data
    private final SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
    
    //
    // constructors
    //
    public XMLProcessor()
      {
        // VALIDATING is false, so the parser is not namespace aware and reports element names as
        // written, which fits the qName lookup in GenericHandler.
        saxParserFactory.setNamespaceAware(VALIDATING);
        try
          {
            // Turns off loading of external general and parameter entities. A parser without these
            // features keeps its defaults.
            saxParserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            saxParserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
          }
        catch (ParserConfigurationException | SAXException e)
          {
            // parser does not support these features
          }
      }
      
    private void parse(GenericHandler handler, InputSource in)
      throws 
        IOException, 
        SAXException,
        ParserConfigurationException
      {
        XMLReader xmlReader = saxParserFactory.newSAXParser().getXMLReader();
        xmlReader.setContentHandler(handler);
        // The handler also receives errors and entity lookups; DefaultHandler's behaviour applies
        // unless a subclass overrides it.
        xmlReader.setErrorHandler(handler);
        xmlReader.setEntityResolver(handler);
        xmlReader.parse(in);
      }

      
    public void parse(GenericHandler handler, File file, File schema) 
      throws 
        IOException, 
        SAXException,
        ParserConfigurationException,
        SAXParseException
      {
        InputStream _in = null;
        try
          {
            _in = new BufferedInputStream(new FileInputStream(file));
            final InputSource input = new InputSource(_in);
            parse(handler, input);
          }
        finally  
          {
            // A failure while closing is ignored, so it cannot hide an exception thrown by the
            // parse.
            if (_in != null)
              {
                try
                   {
                     _in.close();
                   }
                catch (IOException e)
                  {
                    // nothing to do
                  }
              }
          }
      }
  }
