import javax.xml.xpath.XPathConstants;

/**
 * Reads single values from an XML file by XPath; used for WSDLs, the provenance file and the BPEL
 * output alike.
 */
public class ExtWSDLReader {
	
	private XPathReader reader_wsdl;
	
	/**
	 * this method passes the WSDL file to the program so as to read it using XPathReader
	 * path: the WSDL file path
	 */
	public void setWsdlXPathReader(String path){
		reader_wsdl = new XPathReader(path);	
	}
	
	/**
	 * this method gets the targetNamespace of the WSDL file
	 */
	public String getTargetNS(){
		// The path names unprefixed elements, so the result depends on how XPathReader handles
		// namespaces; with no match the value is the empty string.
		String expression = "//definitions/@targetNamespace";
		Object targetNS = reader_wsdl.read(expression, XPathConstants.STRING);
	    return (String) targetNS;	
	}
	
	/**
	 * this method gets the partnerLinkType
	 */
	public String getPLTName(){
		// An XPath string value takes only the first match, so a WSDL with several
		// partnerLinkTypes, roles, portTypes or operations gives the first.
		String expression = "//partnerLinkType/@name";
		Object pltName = reader_wsdl.read(expression, XPathConstants.STRING);
	    return (String) pltName;
	}
	
	/**
	 * this method gets the partnerRole 
	 */
	public String getPartnerRole(){
		String expression = "//role/@name";
		Object partnerRole = reader_wsdl.read(expression, XPathConstants.STRING);
	    return (String) partnerRole;
	}
	
	/**
	 * this method gets the messageType 
	 */
	public String getMessageType(int index){
		// Index 1 is the first message element in document order.
		String expression = "//message[" + index + "]/@name";
		Object messageType = reader_wsdl.read(expression, XPathConstants.STRING);
	    return (String) messageType;
	}
	
	/**
	 * this method gets the portType 
	 */
	public String getPortType(){
		String expression = "//portType/@name";
		Object portType = reader_wsdl.read(expression, XPathConstants.STRING);
	    return (String) portType;
	}
	
	/**
	 * this method gets the operation 
	 */
	public String getOperation(){
		String expression = "//operation/@name";
		Object operation = reader_wsdl.read(expression, XPathConstants.STRING);
	    return (String) operation;
	}
	
	/**
	 * this method gets the name of a partner link 
	 * index: index of the partner link
	 */
	public String getPLName(int index){
		String expression = "//partnerLink[" + index + "]/@name";
		Object plName = reader_wsdl.read(expression, XPathConstants.STRING);
	    return (String) plName;
	}
	
	/**
	 * this method gets the name of a variable
	 * index: index of the variable
	 */
	public String getVariableName(int index){
		// Counts variable elements throughout the document, in the order createVariables wrote
		// them.
		String expression = "//variable[" + index + "]/@name";
		Object variableName = reader_wsdl.read(expression, XPathConstants.STRING);
	    return (String) variableName;
	}
	
	/**
	 * this method gets the SOAP message that was invoked during the processing of the workflow
	 * index: index of the service
	 */
	public String getSOAPMessage(int index){
		String expression = "//Service[" + index + "]/invocation/InputData";
		Object soapMessage = reader_wsdl.read(expression, XPathConstants.STRING);
	    return (String) soapMessage;
	}
}
