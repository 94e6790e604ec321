/*
 * Turns SAX events into calls on a tree of Tag objects that subclasses build under ROOT, so only
 * registered elements reach subclass code. startElement finds the child tag by qualified name,
 * stores the attributes, calls begin() and opens a text buffer. endElement turns that buffer into
 * pcdata, calls end() and moves back to the parent. Unregistered elements are skipped, with
 * everything inside them, by counting depth.
 */
package com.sap.mid.xml;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public abstract class GenericHandler extends DefaultHandler
  {
    // constants
    protected static final boolean DEBUG = false;
  
    // instance data
    protected Attributes attributes;
    protected String pcdata;
    
    /**
     * Tag of the innermost open registered element; startDocument sets it to ROOT before any
     * element arrives.
     */
    protected Tag currentTag;
    protected abstract static class Tag
      {
        private final Tag parent;
        
        /**
         * Adds itself to the parent's child map under name, so a second tag with the same name
         * under one parent replaces the first.
         */
        protected Tag(String name, Tag parent)
          {
            this.parent = parent;
            if (parent != null)
              {
                parent.children.put(name, this);
              }
          }
        
        Tag getParent()
          {
            return parent;
          }
        
        private final Map<String, Tag> children = new HashMap<String, Tag>();
        Tag getChild(String name)
          {
            return children.get(name);
          }
          
        protected void begin()
          {
          }
          
        protected void end()
          {
          }
      }
    /**
     * Matches nested elements of its own name by returning itself and counting the extra levels.
     * For <a><a/></a> the inner start raises cycleCount to 1, the inner end lowers it to 0 and
     * stays here, and the outer end goes to the real parent.
     */
    protected abstract static class CyclicTag extends Tag
      {
        private final String name;
        protected CyclicTag(String name, Tag parent)
          {
            super(name, parent);
            this.name = name;
          }
          
        private int cycleCount = 0;
        @Override Tag getParent()
          {
            if (cycleCount > 0)
              {
                cycleCount--;
                return this;
              }
            else
              {
                return super.getParent();
              }
          }
          
        @Override Tag getChild(String name)
          {
            if (this.name.equals(name))
              {
                cycleCount++;
                return this;
              }
            else
              {
                return super.getChild(name);
              }
          }
      }
    // nesting depth inside elements that have no registered tag
    protected int depthInTheSludge = 0;
    
    /**
     * Holds one buffer per open registered element, so a registered child's text is kept apart
     * from its parent's.
     */
    protected final LinkedList<StringBuilder> stack = new LinkedList<StringBuilder>();
            
    protected final Tag ROOT = new Tag(null, null)
      {
      };
      
    @Override public void characters(char[] ch, int start, int length)
            throws SAXException
      {
        if (depthInTheSludge == 0)
          {
            stack.getLast().append(ch, start, length);
          }
      }
      
    @Override public void endDocument() throws SAXException
      {
      }
      
    @Override public void endElement(String uri, String localName, String qName)
            throws SAXException
      {
        if (depthInTheSludge > 0)
          {
            depthInTheSludge--;
          }
        else
          {
            // pcdata is set before end() so that end() can read the element's text.
            pcdata = stack.removeLast().toString();
            currentTag.end();
            currentTag = currentTag.getParent();
          }
      }
      
    @Override public void startDocument() throws SAXException
      {
        currentTag = ROOT;
      }
      
    @Override public void startElement(String uri, String localName,
            String qName, Attributes attributes) throws SAXException
      {
        if (depthInTheSludge > 0)
          {
            depthInTheSludge++;
          }
        else
          {
            final Tag newTag = currentTag.getChild(qName);
            if (newTag == null)
              {
                // Starts a skipped region; nested elements inside it only change the depth count.
                depthInTheSludge++;
              }
            else
              {
                // Stored before begin() so that begin() can read the element's attributes.
                this.attributes = attributes;
                newTag.begin();
                currentTag = newTag;
                stack.add(new StringBuilder());
              }
          }
      }
      
    /**
     * Throws NumberFormatException for text that is not a whole number in range.
     */
    protected static long toLong(String ext)
      {
        return Long.parseLong(ext);
      }
      
    protected static int toInt(String ext)
      {
        return Integer.parseInt(ext);
      }
      
    /**
     * Takes the JDBC form yyyy-mm-dd hh:mm:ss with an optional fraction and throws
     * IllegalArgumentException otherwise.
     */
    protected static Timestamp toTimestamp(String ext)
      {
        return Timestamp.valueOf(ext);
      }
  }
