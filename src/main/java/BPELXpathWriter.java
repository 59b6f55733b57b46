/*
 * Loads an existing BPEL file into a DOM, builds BPEL elements owned by that DOM, appends them
 * under the first element with a given tag name, and rewrites the whole file. createBPELDocLink
 * must be called first, because every create method and append2Node use document and write2File
 * uses bpel_Path. Each write2File serializes the full document to the same path, so a later load
 * sees earlier additions.
 */
import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.SAXException;

public class BPELXpathWriter implements IVariablesNew{
	
	private DocumentBuilderFactory factory;
	private DocumentBuilder builder;
	private Document document;
	/**
	 * Each field holds only the element most recently made by its create method; a new call
	 * overwrites it.
	 */
	private Element importElement,pl_Element,pLinks_Element, variables_Element,variable_Element,from_Element,literal_Element,sequence_Element,invoke_Element;
	private String bpel_Path;
	
	
	/**
	 * Calling this again replaces document, so elements created before belong to the old document,
	 * and appending them to the new one fails with a DOM error.
	 */
	public void createBPELDocLink(String filePath) throws ParserConfigurationException, SAXException, IOException{
		bpel_Path = filePath;
		factory = DocumentBuilderFactory.newInstance();
		// no DOCTYPE, so no external entities can be resolved
		factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		File xmlFile = new File(filePath);
		builder = factory.newDocumentBuilder();
		// parse throws SAXException if the file is not well-formed, for example a header that was
		// never closed.
		document = builder.parse(xmlFile);
	}
	
	public Element createImportElement(String importType, String location, String ns){
		// Names like "bpel:import" are given to createElement as plain tag names, so the prefix is
		// part of the name, the element has no namespace URI, and serialization writes the name as
		// is.
		importElement = document.createElement(BPEL_IMPORT);
		importElement.setAttribute(BPEL_IMPORT_TYPE, importType);
		importElement.setAttribute(LOCATION, location);
		importElement.setAttribute(NAME_SPACE, ns);
		return importElement;
	}
	
	public Element createPartnerLinksElement(){
		pLinks_Element = document.createElement(BPEL_PARTNERLINKS);
		return pLinks_Element;
	}
	
	public Element createPLElement(String name, String pl_Type, String partnerRole){
		pl_Element = document.createElement(BPEL_PARTNERLINK);
		pl_Element.setAttribute(NAME, name);
		pl_Element.setAttribute(BPEL_PL_TYPE, pl_Type);
		pl_Element.setAttribute(BPEL_PARTNER_ROLE, partnerRole);
		return pl_Element;
	}
	
	public Element createVariablesElement(){
		variables_Element = document.createElement(BPEL_Variables);
		return variables_Element;
	}
	
	public Element createVariableElement(String name, String message_Type){
		variable_Element = document.createElement(BPEL_VARIABLE);
		variable_Element.setAttribute(NAME, name);
		variable_Element.setAttribute(BPEL_MESSAGE_TYPE, message_Type);
		return variable_Element;
	}
	
	public Element createFromElement(){
		from_Element = document.createElement(BPEL_FROM);
		return from_Element;
	}
	
	public Element createLiteralElement(String soapMessage){
		// The text node escapes markup, so a SOAP message containing '<' is written as "&lt;" and
		// not as child elements.
		literal_Element = document.createElement(BPEL_LIETERAL);
		Text textNode = document.createTextNode(soapMessage);
		textNode.normalize();
		literal_Element.appendChild(textNode);
		return literal_Element;
	}
	
	public Element createSequenceElement(){
		sequence_Element = document.createElement(BPEL_SEQUENCE);
		return sequence_Element;
	}
	
	/**
	 * partnerLink, portType and operation are literal attribute names, while the variable
	 * attribute names come from constants.
	 */
	public Element createInvokeElement(String partneLink, String portType, String operation, String inVar, String outVar){
		invoke_Element = document.createElement(BPEL_INVOKE);
		invoke_Element.setAttribute("partnerLink", partneLink);
		invoke_Element.setAttribute("portType", portType);
		invoke_Element.setAttribute("operation", operation);
		invoke_Element.setAttribute(BPEL_In_VARIABLE, inVar);
		invoke_Element.setAttribute(BPEL_Out_VARIABLE, outVar);
		return invoke_Element;
	}
	
	/**
	 * append to the first node with the given tag name
	 * parantNode: the tag name of the node
	 * childNode: the Element that is required to be added to the node
	 */ 
	public void append2Node(String parantNode, Element childNode){
		
		// getElementsByTagName matches the exact qualified name, such as "bpel:variables", in
		// document order, and item(0) is the first match. If nothing matches, item(0) is null and
		// appendChild throws NullPointerException.
		NodeList list = document.getElementsByTagName(parantNode);  
		Element parant = (Element) list.item(0);
		parant.appendChild(childNode);
		
	}
	
	// This method writes a DOM document to a file
	   public void write2File() throws TransformerConfigurationException, TransformerException {
	   // Prepare the DOM document for writing
	   Transformer t = 
	      TransformerFactory.newInstance().newTransformer();
	   // Prepare the output file
	   Result result = new StreamResult(bpel_Path);
	   // Write the DOM document to the file
	   Source source = new DOMSource(document);
	   // The identity transform overwrites bpel_Path with the whole document on every call, so
	   // each appended element costs a full rewrite.
	   t.transform(source, result);
	   }
	   

}
