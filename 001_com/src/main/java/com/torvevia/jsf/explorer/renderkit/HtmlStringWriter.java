package com.torvevia.jsf.explorer.renderkit;

import java.io.StringWriter;

/**
 * A HtmlStringWriter is a string writer that is specialized for writing html 
 * elements and attributes. It shifts logic about the correctness of html in 
 * terms of start elements, attributes, etc. away from the application writing html.
 */
public class HtmlStringWriter extends StringWriter {
	
	/**
	 * elementStarted indicates whether an element start has occurred, triggering
	 * whitespace handling for an incoming attribute.
	 */
	private boolean elementStarted;

	/**
	 * startTagClosed indicates whether the start tag for was closed with an greater-than
	 * (start tag is <tag atts..></tag> ).  Used so that child elements can be added without
	 * the calling application worrying about this concept.
	 */
	private boolean startTagClosed = true;
	
	/**
	 * Starts an element with the given element name.
	 * 
	 * @param elementName name of element to be added.
	 */
	public void startElement(String elementName){

		//Protect this from failing
		if (elementStarted)
			closeStartTag();

		elementStarted = true;
		super.write("<");
		super.write(elementName);
		super.write(" ");
		startTagClosed = false;
	}
	

	/**
	 * Writes an attribute in the form name="escaped-value" 
	 * with a space after the close quote.
	 * @param name name of html attribute
	 * @param value html attribute value
	 * @param property corresponding bean property
	 */
	  public void writeAttribute(java.lang.String name, 
			  java.lang.String value, 
			  java.lang.String property){ 
		  
	    // Per XML spec, double-quotes are escaped using the &quot; 
	    // character entity. 
	    value = value.replaceAll("\"", "&quot;"); 
	    
	    super.write(name);
	    super.write("=\"");
	    super.write(value);
	    super.write("\" ");
	  }
	  
	/**
	 * Writes the end element such as <code>&lt;/tag&gt;</code> where
	 * &quot;tag&quot; is the string argument.  The caller is responsible for matching
	 * it with the corresponding start element.
	 * 
	 * @param elementName
	 */
	  public void endElement(String elementName){
	    closeStartTag();
	    super.write("</");
	    super.write(elementName);
	    super.write(">\n");
	    elementStarted = false;
	  }
	  
	  public void write(String value){
		  closeStartTag();
		  super.write(value);
	  }
		  
	  /**
	   * Writes text to the HTML string writer and escapes it.  Also closes a start tag, if 
	   * one is open.
	   * @param text text to write and escape
	   * @param property corresponding bean property or null
	   */
	  public void writeText(java.lang.String text, java.lang.String property){
		  closeStartTag();
		  super.write(RendererUtil.encodeHTML(text));
	  }
	  
	  /**
	   * Closes the start tag with a &gt; in case after adding an element to writer, 
	   * another actions occurs, the new write output is correctly placed in the markup.
	   * 
	   */
	  private void closeStartTag(){
		  
		  if (!startTagClosed){
			  super.write(">");
			  startTagClosed = true;
		  }
		  
	  }
}
