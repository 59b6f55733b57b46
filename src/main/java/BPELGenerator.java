import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Random;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.xpath.XPathConstants;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Builds a BPEL process file in stages: the header is streamed with StAX, then each later stage
 * reparses the file as DOM, appends to it and rewrites it, so the stages must run in order:
 * header, imports, partner links, variables, sequence.
 */
public class BPELGenerator implements IVariablesNew {

	private XPathReader reader_prov;
	private XMLStreamWriter writer;
	private OutputStream out;
	private XMLOutputFactory factory;
	private int noOfWorkflowServices;
	private String bpelPath;
	
	/**
	 * this method passes the provenance file to the program so as to read it using XPathReader
	 * path: it is the path of the provenance file
	 */
	public void setProvXPathReader(String path){
		reader_prov = new XPathReader(path);	
	}
	
	/**
	 * this method gets the number of web services that are involved in the workflow
	 */
	public int getNumOfWorkflowService(){
		String expression = "/Provenance/@numberOfFields";
		Object serviceCount = reader_prov.read(expression, XPathConstants.STRING);
	    // Throws NumberFormatException when the attribute is missing, because the XPath string
	    // value is then empty.
	    noOfWorkflowServices = Integer.parseInt((String)serviceCount);
		return noOfWorkflowServices;	
	}
	
	/**
	 * this method returns the address of the web service
	 * index: index of the specific web service
	 */
	public String getServiceAddress(int index){
		// XPath positions start at 1, so index 1 is the first Service; an index past the end
		// yields an empty target, which returns "?wsdl".
		String expression = "//Service[" + index + "]/invocation/@target";
		Object serviceAddress = reader_prov.read(expression, XPathConstants.STRING);
		String address = (String) serviceAddress;
	    return  address + "?wsdl";	
	}
	
	/**
	 * this method returns the name of the service
	 * index: index of the specific web service
	 */
	public String getServiceName(int index){
		String expression = "//Service[" + index + "]/@name";
		Object serviceName = reader_prov.read(expression, XPathConstants.STRING);
	    return (String) serviceName;	
	}
	
	/**
	 * this method returns the name of the provenance file
	 * path: the path of the provenance file
	 */
	public String getProvFileName(String path){
		// Only '/' is treated as a separator; for "a/b/prov.xml" the result is "prov.xml", and a
		// path with no '/' is returned whole.
		String[] tokens = path.split("/");
		String provName = tokens[tokens.length-1];
		return provName;		
	}
	
	/**
	 * this method initiates the creation of an XML document and creates a link with BPEL
	 * bpelName: the name of BPEL file
	 */
	public void startDocument(String bpelName) throws XMLStreamException, FileNotFoundException {
		// For bpelName "prov" and BPEL "bpel" the file becomes "provProcess.bpel"; every later DOM
		// stage rereads this same path.
		bpelPath = bpelName + "Process." + BPEL;
		out = new FileOutputStream(bpelPath);
		factory = XMLOutputFactory.newInstance();
		writer = factory.createXMLStreamWriter(out);
		writer.writeStartDocument();
	}
	
	public void closeDocument() throws XMLStreamException, IOException{
		// The stream must be flushed and closed here before any DOM stage parses the file, or the
		// parser sees an incomplete document. Closing the writer leaves the file open, so it is
		// closed as well.
		writer.writeEndDocument();
		writer.flush();
		writer.close();
		out.close();
	}
	
	/**
	 * this method writes the header of a BPEL file
	 * extServLocation: locations of the extended services in the workflow
	 */
	public void createBPELheader(String[] extServLocation) throws XMLStreamException{
		String temp_targetNS;
		Random randomGenerator = new Random(); 
		// The number from 0 to 9999 goes into the target namespace, so each run gives a different
		// namespace.
		int randomInt = randomGenerator.nextInt(10000); 
		writer.writeStartElement(PROCESS);			
		writer.writeAttribute(targetNamespace,BPEL_NS_FIRST + randomInt + BPEL_NS_LAST );
		writer.writeAttribute(XMLNS + ":" + BPEL, BPEL_NS );
		writer.writeAttribute(XMLNS, XMLNS_NS_BPEL );
		writer.writeAttribute(XMLNS + ":" + WSDL , WSDL_NS);
		writer.writeAttribute(XMLNS + ":" + BPEL_XSD, BPEL_XSD_NS);
	    // Prefixes are numbered from 1 (serv1, serv2, ...) so that position i matches the serv
	    // prefix used in the partnerLinkType, messageType and portType values built later.
	    for (int i=1; i<=extServLocation.length;i++){
	    		ExtWSDLReader extWsdlReader= new ExtWSDLReader();
	    		extWsdlReader.setWsdlXPathReader(extServLocation[i-1]);
	    		temp_targetNS = extWsdlReader.getTargetNS();
	    		writer.writeAttribute(XMLNS + ":" + BPEL_SERVICE_NAME + i, temp_targetNS );
	    }
	}
	
	/**
	 * this method creates imports and adds them to the document
	 * extServLocation: location of the extended WSDL
	 */
	public void createImport(String[] extServLocation) throws ParserConfigurationException, SAXException, IOException, TransformerConfigurationException, TransformerException{
		
		BPELXpathWriter bpelWriter = new BPELXpathWriter();
		// The header has been closed, so this parses the written file; the root must be PROCESS
		// for append2Node to find it.
		bpelWriter.createBPELDocLink(this.bpelPath);
		
		for (int i = 0; i<extServLocation.length;i++){
			ExtWSDLReader wsdlReader= new ExtWSDLReader();
			wsdlReader.setWsdlXPathReader(extServLocation[i]);	
			String nameSpace = wsdlReader.getTargetNS();
			Element importElement = bpelWriter.createImportElement(WSDL_NS, extServLocation[i], nameSpace);
			bpelWriter.append2Node(PROCESS,importElement);
			// The file is rewritten after each import, so one that fails partway leaves the
			// imports appended so far.
			bpelWriter.write2File();
		}
	}
	
	/**
	 * this method creates partner link elements and adds them to document
	 * extServLocation: location of the extended WSDL
	 */
	public void createPartnerLinks(String[] extServLocation) throws ParserConfigurationException, SAXException, IOException, TransformerConfigurationException, TransformerException{
		
		BPELXpathWriter bpelWriter = new BPELXpathWriter();
		bpelWriter.createBPELDocLink(this.bpelPath);
		
		Element pLinksElement = bpelWriter.createPartnerLinksElement();
		bpelWriter.append2Node(PROCESS, pLinksElement);
		bpelWriter.write2File();
		
		for (int i = 1; i<=extServLocation.length;i++){
			
			ExtWSDLReader wsdlReader= new ExtWSDLReader();
			wsdlReader.setWsdlXPathReader(extServLocation[i-1]);
			
			String plName = wsdlReader.getPLTName();
			// Drops the last two characters of the partnerLinkType name before adding "PL"; for
			// "AddLT" this gives "AddPL". Names shorter than two characters throw
			// StringIndexOutOfBoundsException.
			plName = plName.substring(0,plName.length()-2);
			plName = plName + PL;
			
			String plType = wsdlReader.getPLTName();
			plType = BPEL_SERVICE_NAME + i + ":" + plType;
			
			String partnerRole = wsdlReader.getPartnerRole();
			
			Element partnerLinkElement = bpelWriter.createPLElement(plName, plType, partnerRole);
			bpelWriter.append2Node(BPEL_PARTNERLINKS, partnerLinkElement);
			bpelWriter.write2File();		
		}
		
	}
	
	/**
	 * this method creates variable elements and adds them to document
	 * origServLocation: locations of the original services
	 * provPath: path of the provenance file
	 */
	public void createVariables(String[] origServLocation, String provPath) throws ParserConfigurationException, SAXException, IOException, TransformerConfigurationException, TransformerException{
		
		BPELXpathWriter bpelWriter = new BPELXpathWriter();
		bpelWriter.createBPELDocLink(this.bpelPath);
		
		// The variables container must exist before the loop, because append2Node attaches each
		// variable to the first BPEL_Variables element.
		Element variablesElement = bpelWriter.createVariablesElement();
		bpelWriter.append2Node(PROCESS, variablesElement);
		bpelWriter.write2File();
		
		ExtWSDLReader provReader = new ExtWSDLReader();
		provReader.setWsdlXPathReader(provPath);
		
		// Each service adds a Request and then a Response variable, so service i owns variables
		// 2i-1 and 2i; createSequence depends on this order.
		for (int i = 1; i<=origServLocation.length;i++){
			
			ExtWSDLReader wsdlReader= new ExtWSDLReader();
			wsdlReader.setWsdlXPathReader(origServLocation[i-1]);	
			
			String var_Name = BPEL_SERVICE_NAME + i + BPEL_REQUEST;
			// Takes the first message in the original WSDL as the request type and the second as
			// the response type.
			String messageType = wsdlReader.getMessageType(1);
			messageType = BPEL_SERVICE_NAME + i + ":" + messageType;
			
			Element variableElement = bpelWriter.createVariableElement(var_Name, messageType);
			Element fromElement  = bpelWriter.createFromElement();
			
			// Provenance Service i holds the input captured for service i, which becomes the
			// request's initial literal value.
			String soapMessage = provReader.getSOAPMessage(i);
			Element literalElement = bpelWriter.createLiteralElement(soapMessage);
			
			literalElement.normalize();
			fromElement.appendChild(literalElement);
			variableElement.appendChild(fromElement);
			variableElement.normalize();
			bpelWriter.append2Node(BPEL_Variables, variableElement);
			bpelWriter.write2File();
			
			
			var_Name = BPEL_SERVICE_NAME + i + BPEL_RESPONSE;
			messageType = wsdlReader.getMessageType(2);
			messageType = BPEL_SERVICE_NAME + i + ":" + messageType;
			
			variableElement = bpelWriter.createVariableElement(var_Name, messageType);
			bpelWriter.append2Node(BPEL_Variables, variableElement);
			bpelWriter.write2File();	

		}	
	}
	
	
	/**
	 * this method creates sequences of invokes elements and adds them to document
	 * origServLocation: locations of the original services
	 */
	public void createSequence(String[] origServLocation) throws ParserConfigurationException, SAXException, IOException, TransformerConfigurationException, TransformerException{
		
		
		BPELXpathWriter bpelWriter = new BPELXpathWriter();
		bpelWriter.createBPELDocLink(this.bpelPath);
		
		Element sequenceElement = bpelWriter.createSequenceElement();
		bpelWriter.append2Node(PROCESS, sequenceElement);
		bpelWriter.write2File();
		
		for (int i = 1; i<=origServLocation.length;i++){
			
			ExtWSDLReader bpelReader= new ExtWSDLReader();
			// Partner links are read back from the BPEL file written so far, so createPartnerLinks
			// must already have run; link i matches service i.
			bpelReader.setWsdlXPathReader(bpelPath);
			String pl_Name = bpelReader.getPLName(i);
			
			ExtWSDLReader wsdlReader= new ExtWSDLReader();
			wsdlReader.setWsdlXPathReader(origServLocation[i-1]);	
			
			String portType = wsdlReader.getPortType();
			portType = BPEL_SERVICE_NAME + i + ":" + portType;
			
			String operation = wsdlReader.getOperation();
			
			// For i = 2 this reads variables 3 and 4, which are serv2Request and serv2Response.
			String inputVarName = bpelReader.getVariableName(i*2-1);
			String outputVarName = bpelReader.getVariableName(i*2);
			
			Element invokeElement = bpelWriter.createInvokeElement(pl_Name,portType,operation,inputVarName,outputVarName);
			
			bpelWriter.append2Node(BPEL_SEQUENCE, invokeElement);
			bpelWriter.write2File();	

		}	
	}
	
	
	
	/**
	 * this method formats the String in a way that all &lt; and &gt; are replaced with < and >
	 * orig: the orginal string
	 */ 
	public String stringFormatter (String orig){
		
		String comb_less = "&lt;";
		String comb_greater = "&gt;";
		
		// The loop bound is reread after each replacement, so a shorter string shortens the scan;
		// strings under four characters come back unchanged.
		for (int i = 0; i < orig.length()-3; i++){
			if ( orig.substring(i,i+4).equalsIgnoreCase(comb_less)){
				if (i==0){
					orig = "<" + orig.substring(i+4); 
				}
				else if (i==orig.length()-3){
					orig = orig.substring(0,i) + "<"; 
				}
				if (i!=0 && i!=orig.length()-3){
					orig = orig.substring(0,i) + "<" + orig.substring(i+4); 
				}					
			}
			else if ( orig.substring(i,i+4).equalsIgnoreCase(comb_greater)){
				if (i==0){
					orig = ">" + orig.substring(i+4); 
				}
				else if (i==orig.length()-3){
					orig = orig.substring(0,i) + ">"; 
				}
				if (i!=0 && i!=orig.length()-3){
					orig = orig.substring(0,i) + ">" + orig.substring(i+4); 
				}					
			}
			// Printed once per loop step, not only after a change.
			System.out.println("formattedString: " + orig);
		}
		return orig;
	}


}
