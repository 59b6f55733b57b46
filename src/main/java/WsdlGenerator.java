/*
 * Builds an extended WSDL beside an existing one: it reads the original's service name, target
 * namespace and portType name through XPath, streams a bare wsdl:definitions root into a new file
 * with StAX, then parses that file back into a DOM and adds an import, a partnerLinkType and a
 * role, rewriting the file after each step. The setters and the methods that use them depend on
 * call order: the stream comes before the writer, the reader before the lookups, and the parse
 * before any element is built. createExtWSDLDoc runs them in that order.
 */
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Random;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPathConstants;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class WsdlGenerator implements IVariablesNew {

	/**
	 * Target of the StAX writer. It is opened by setOutputStream and closed only by closeDocument.
	 */
	private OutputStream out;

	private XMLOutputFactory factory;

	private XMLStreamWriter writer;

	/**
	 * Looks up values in the original WSDL. It must be set before any getOrigional* call.
	 */
	private XPathReader reader;

	private DocumentBuilderFactory factoryWSDL;
	private DocumentBuilder builderWSDL;
	/**
	 * DOM of the newly written file. The create*Element, append2Node and write2File methods all
	 * work on it, so createNewWSDLDocLink must run first.
	 */
	private Document documentWSDL;
	private Element importElement, plnktElement, roleElement;
	
	public void setOutputStream(String fileName) throws FileNotFoundException {
		out = new FileOutputStream(fileName);
	}

	public void setXMLOutputFactory() {
		factory = XMLOutputFactory.newInstance();
	}

	public void setXMLStreamWriter() throws XMLStreamException {
		writer = factory.createXMLStreamWriter(out);
	}
	
	public void setXPathReader(String path) {
		reader = new XPathReader(path);
	}
	
	public String getOrigionalServiceNS(String expression) {
		// Under XPath 1.0 string conversion, this yields the first matching node's value, or an
		// empty string when nothing matches.
		Object serviceNS = reader.read(expression, XPathConstants.STRING);
		return (String) serviceNS;
	}
	
	public String getOrigionalServiceName(String expression) {
		Object serviceName = reader.read(expression, XPathConstants.STRING);
		return (String) serviceName;
	}
	
	public String getOrigionalPortTypeName(String expression) {
		Object portTypeName = reader.read(expression, XPathConstants.STRING);
		return (String) portTypeName;
	}

	public void startDocument() throws XMLStreamException {
		writer.writeStartDocument();
	}
	

	public void closeDocument() throws XMLStreamException, IOException {
		// writeEndDocument also closes the wsdl:definitions start tag that writeWSDLheader leaves
		// open. The stream is closed here so the file is complete before it is parsed again.
		writer.writeEndDocument();
		writer.flush();
		writer.close();
		out.close();
	}
	
	public void writeWSDLheader() throws XMLStreamException {
		
		Random randomGenerator = new Random();
		// The namespace gets a number from 0 to 9999, so two runs usually yield different target
		// namespaces.
		int randomInt = randomGenerator.nextInt(10000);
		
		writer.writeStartElement("wsdl:definitions");
		writer.writeAttribute("targetNamespace", "http://university.example/namespaces/2010/07/" + randomInt + "/service/wsrf");
		writer.writeAttribute("xmlns:wsdl", "http://schemas.xmlsoap.org/wsdl/");
		writer.writeAttribute("xmlns:soap", "http://schemas.xmlsoap.org/wsdl/soap/");
		writer.writeAttribute("xmlns", "http://schemas.xmlsoap.org/wsdl/");
		writer.writeAttribute("xmlns:plnk", "http://schemas.xmlsoap.org/ws/2004/03/partner-link/");
		writer.writeAttribute("xmlns:xs", "http://www.w3.org/2001/XMLSchema");
			
	}
	
	public void createNewWSDLDocLink(String filePath) throws ParserConfigurationException, SAXException, IOException {
		factoryWSDL = DocumentBuilderFactory.newInstance();
		File xmlFile = new File(filePath);
		builderWSDL = factoryWSDL.newDocumentBuilder();
		// The factory is not namespace-aware by default, so later tag lookups match the literal
		// qualified names such as "wsdl:definitions".
		documentWSDL = builderWSDL.parse(xmlFile);
	}
	
	public Element createImportElement(String location, String ns) {
		importElement = documentWSDL.createElement("wsdl:import");
		importElement.setAttribute("location", location);
		importElement.setAttribute("namespace", ns);
		return importElement;
	}
	
	public void append2Node(String parantNode, Element childNode) {
		NodeList list = documentWSDL.getElementsByTagName(parantNode);
		// Only the first element with that name is used. If none exists, parant is null and
		// appendChild throws a NullPointerException.
		Element parant = (Element) list.item(0);
		parant.appendChild(childNode);
	}
	
	public void write2File(String newWsdlPath) throws TransformerConfigurationException, TransformerException {
		// The whole DOM is serialized over the file each time, so repeated calls overwrite rather
		// than append.
		Transformer t = TransformerFactory.newInstance().newTransformer();
		Result result = new StreamResult(newWsdlPath);
		Source source = new DOMSource(documentWSDL);
		t.transform(source, result);
	}
	
	public Element createPLNKTElement(String serviceName) {
		plnktElement = documentWSDL.createElement("plnk:partnerLinkType");
		// For example, service "Shop" gives the name "ShopLT".
		plnktElement.setAttribute("name", serviceName + "LT");
		return plnktElement;
	}
	
	public Element createRoleElement(String serviceName, String serviceNS, String portTypeName) {
		
		Random randomGenerator = new Random();
		// The suffix runs from 0 to 999, so service "Shop" might get the role name "Shop417".
		int randomInt = randomGenerator.nextInt(1000);
		
		roleElement = documentWSDL.createElement("plnk:role");
		// Declares the service name as a prefix bound to the original namespace, so the portType
		// reference "Shop:PortName" resolves against it.
		roleElement.setAttribute("xmlns:" + serviceName, serviceNS);
		roleElement.setAttribute("name", serviceName + randomInt);
		roleElement.setAttribute("portType", serviceName + ":" + portTypeName);
		return roleElement;
	}

	public void createExtWSDLDoc(String ServicPath) throws FileNotFoundException, XMLStreamException, ParserConfigurationException, SAXException, IOException, TransformerConfigurationException, TransformerException {
		
		//Origional WSDL path			
		String origionalWsdlPath = ServicPath;
		
		//new XPathReader object
		setXPathReader(origionalWsdlPath);
	
		//Origional service name 
		String origServNameExpression = "//service/@name";
		String origonalServiceName = getOrigionalServiceName(origServNameExpression);
		
		//Extended WSDL path
		String outputFolder = PATH;
		// For example, service "Shop" gives "ShopExtended.wsdl" appended directly to the PATH
		// string.
		String newWsdlPath = outputFolder + origonalServiceName + "Extended" + "." + "wsdl";
		// Runs before the stream is opened, so a service name that leads out of the folder stops
		// the process before any file is created.
		checkInsideFolder(outputFolder, newWsdlPath);

		//generate new WSDL file with output stream 
		setOutputStream(newWsdlPath);
		
		//new Stream writer writer object
		setXMLOutputFactory();
		setXMLStreamWriter();
	
		//Origional service namespace
		String origTargetNSexpression = "//definitions/@targetNamespace";
		// These lookups must come before the output is reopened and parsed, because they read only
		// the original file.
		String origonalServiceNS = getOrigionalServiceNS(origTargetNSexpression);
		
		//Origional portType name
		String origPortTypeExpression = "//portType/@name";
		String origPortTypeName = getOrigionalPortTypeName(origPortTypeExpression);

		//Appending header
		startDocument();	
		writeWSDLheader();		
	    closeDocument();	    
	    // Reading the file back turns the streamed root into an editable DOM.
	    createNewWSDLDocLink(newWsdlPath);
	    
	    //import element
	    Element impElement = createImportElement(origionalWsdlPath, origonalServiceNS);	    
	    append2Node("wsdl:definitions", impElement);
	    write2File(newWsdlPath);
	    
	    //partner-link element    
	    Element PLNKTypeElement = createPLNKTElement(origonalServiceName);	    
		
	    append2Node("wsdl:definitions", PLNKTypeElement);
	    write2File(newWsdlPath);
	    
	    //role element
	    Element roleTypeElement = createRoleElement(origonalServiceName, origonalServiceNS, origPortTypeName);
	    // The role goes under the partnerLinkType appended just before, because append2Node finds
	    // that element by name.
	    append2Node("plnk:partnerLinkType", roleTypeElement); 
	    write2File(newWsdlPath);		

	}

	private static void checkInsideFolder(String folder, String filePath) throws IOException {
		String base = new File(folder).getCanonicalPath();
		String target = new File(filePath).getCanonicalPath();
		// Adding the separator stops sibling prefixes from passing. With base "/out", the target
		// "/outside/x.wsdl" fails, while "/out/x.wsdl" passes.
		if (!target.startsWith(base.endsWith(File.separator) ? base : base + File.separator)) {
			throw new IOException("Output file is not inside " + folder + ": " + filePath);
		}
	}
	
}
