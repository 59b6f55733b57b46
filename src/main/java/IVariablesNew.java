/**
 * Shared string constants that the writer, generator and driver classes implement so they can use
 * the names unqualified. Qualified tag names are built by prefixing "bpel:" or "wsdl:"; PROCESS,
 * for instance, is "bpel:process". The writer also looks elements up with these exact strings
 * through getElementsByTagName, so changing a prefix changes both creation and lookup. All fields
 * are implicitly public static final, and PATH is read from a system property once, when the
 * interface is initialized.
 */
public interface IVariablesNew {
	String WSDL = "wsdl";
	String DEFINTIONS = WSDL + ":definitions";
	String BPEL = "bpel";
	String SOAP = "soap";
	String IMPORT = WSDL + ":import";
	String LOCATION = "location";
	String SERVICE = WSDL + ":service";
	String targetNamespace = "targetNamespace";
	/**
	 * Directory where WsdlGenerator writes the extended WSDLs and TestReader reads them; set it
	 * with -Dextended.wsdl.dir=folder/ (ending in '/').
	 */
	String PATH = System.getProperty("extended.wsdl.dir", "C:/xampp/htdocs/owner/temp/5x/");
	String WSDL_NS = "http://schemas.xmlsoap.org/wsdl/";
	String PLNK = "plnk";
	String NAME = "name";
	String PLNK_NS = "http://schemas.xmlsoap.org/ws/2004/03/partner-link/";
	String PORT_TYPE = "portType";
	String ROLE = "plnk:role";
	String STRING = "string";
	String PARTNER_LT = "plnk:partnerLinkType";
	String OPERATION = "operation";
	String EXTENDED = "Extended";
	String SOAP_NS = "http://schemas.xmlsoap.org/wsdl/soap/";
	String XMLNS = "xmlns";
	String XMLNS_NS = "http://schemas.xmlsoap.org/wsdl/";
	String BPEL_NS = "http://docs.oasis-open.org/wsbpel/2.0/process/executable";
	/**
	 * BPEL_NS_FIRST and BPEL_NS_LAST are joined around a random integer to form the process
	 * targetNamespace, so a draw of 42 gives FIRST + "42" + LAST.
	 */
	String BPEL_NS_FIRST = "http://research.example/namespaces/2010/07/bpel/";
	String BPEL_NS_LAST = "/reproduce";
	String XMLNS_NS_BPEL = "http://schemas.xmlsoap.org/ws/2003/03/business-process/";
	String TARGET_NS_FIRSTPART = "http://research.example/namespaces/2010/07/";
	String TARGET_NS_LASRPART = "/service/wsrf";
	String BPEL_XSD	= "xsd";
	String BPEL_XSD_NS = "http://www.w3.org/2001/XMLSchema";
	String SN_0 = "sn0";
	String NAME_SPACE = "namespace";
	String PL = "PL";
	String PROCESS = BPEL + ":process";
	String BPEL_IMPORT = BPEL + ":import";
	String BPEL_IMPORT_TYPE = "importType";
	String BPEL_PARTNERLINK = BPEL + ":partnerLink";
	String BPEL_PARTNERLINKS = BPEL + ":partnerLinks";
	String BPEL_PL_TYPE	= "partnerLinkType";
	String BPEL_PARTNER_ROLE	= "partnerRole";
	String LT = "LT";
	String BPEL_Variables = BPEL + ":variables";
	String BPEL_VARIABLE = BPEL + ":variable";
	String BPEL_MESSAGE_TYPE = "messageType";
	/**
	 * This prefix plus a 1-based service index gives namespace prefixes like "serv1" and variable
	 * names like "serv1Request" and "serv1Response".
	 */
	String BPEL_SERVICE_NAME = "serv"; 
	String BPEL_REQUEST = "Request";
	String BPEL_RESPONSE = "Response";
	String BPEL_FROM = BPEL + ":from";
	String BPEL_LIETERAL = BPEL + ":literal";
	String BPEL_SEQUENCE = BPEL + ":sequence";
	String BPEL_INVOKE = BPEL + ":invoke"; 
	String BPEL_In_VARIABLE = "inputVariable";
	String BPEL_Out_VARIABLE = "outputVariable";
}
