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
	
	private Document xmlDocument;
	private XPath xPath = XPathFactory.newInstance().newXPath();
	
	public XPathReader(String path) {
		try {
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			// An existing file is read as a file, anything else as a URL.
			File file = new File(path);
			xmlDocument = file.exists() ? builder.parse(file) : builder.parse(path);
		} catch (Exception ex) {
			throw new IllegalStateException("Cannot read " + path + ": " + ex, ex);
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
