import java.io.File;

import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;

/**
 * Parses one XML file, given as a file path or a URL such as "http://host/Add?wsdl", and
 * evaluates XPath expressions on it. The parser is not namespace aware, so "//definitions" also
 * matches "wsdl:definitions".
 */
public class XPathReader {
	
	private String xmlFile;
	private Document xmlDocument;
	private XPath xPath;
	
	public XPathReader(String xmlFile) {
		this.xmlFile = xmlFile;
		initObjects();
	}
	
	private void initObjects(){
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// no DOCTYPE, so no external entities can be resolved
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			DocumentBuilder builder = factory.newDocumentBuilder();
			// An existing file is read as a file, anything else as a URL.
			File file = new File(xmlFile);
			xmlDocument = file.exists() ? builder.parse(file) : builder.parse(xmlFile);
			xPath = XPathFactory.newInstance().newXPath();
		} catch (Exception ex) {
			throw new IllegalStateException("Cannot read " + xmlFile + ": " + ex, ex);
		}
	}
	
	/**
	 * expression: the XPath expression
	 * returnType: one of XPathConstants, such as XPathConstants.STRING
	 */
	public Object read(String expression, QName returnType){
		try {
			return xPath.compile(expression).evaluate(xmlDocument, returnType);
		} catch (XPathExpressionException ex) {
			throw new IllegalArgumentException("Bad XPath expression " + expression + ": " + ex, ex);
		}
	}
}
