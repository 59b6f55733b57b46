/*
 * Command-line driver that takes a provenance file path, reads the service count and addresses,
 * and has WsdlGenerator create an extended WSDL for each service. It then builds the BPEL file in
 * stages. The header is streamed and closed first, and every DOM stage after it reparses and
 * rewrites the file. createSequence reads partner link and variable names back from that file, so
 * the stage order must stay as it is.
 */
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.stream.XMLStreamException;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;

import org.xml.sax.SAXException;

public class TestReader implements IVariablesNew{	
	
	public static void main(String [ ] args) throws FileNotFoundException, XMLStreamException, ParserConfigurationException, SAXException, IOException, TransformerConfigurationException, TransformerException{	
		
		WsdlGenerator wsdlGen = new WsdlGenerator();

		// With no argument this throws ArrayIndexOutOfBoundsException.
		String provPath = args[0];
		
		BPELGenerator bpelGen = new BPELGenerator();
		bpelGen.setProvXPathReader(provPath);
		int noOfServices = bpelGen.getNumOfWorkflowService();
		
		String [] origServicesLocation = new String[noOfServices];
		
		for (int i = 0; i<noOfServices; i++){
			// XPath positions are 1-based, so array slot i maps to Service[i+1].
			origServicesLocation[i] = bpelGen.getServiceAddress(i+1);
			wsdlGen.createExtWSDLDoc(origServicesLocation[i]);
		}
		
		String [] extServicesLocation = new String[noOfServices];
		
		for (int i = 0; i<noOfServices; i++){
			// A service named "Add" gives PATH + "AddExtended.wsdl".
			extServicesLocation[i] = PATH + bpelGen.getServiceName(i+1) +EXTENDED + "." + WSDL;
			System.out.println("extended service location . . . " + extServicesLocation[i] );
		}

		String ProvFileName = bpelGen.getProvFileName(provPath);	
		
		// Keeps the text before the first dot, so "run.v2.xml" gives "run" and the output file
		// "runProcess.bpel". A name with no dot makes indexOf return -1, and substring throws.
		String ProvFileNameWithoutExt = ProvFileName.substring(0, ProvFileName.indexOf('.'));		//returns name of the file without its extension	
		
		bpelGen.startDocument(ProvFileNameWithoutExt);
		bpelGen.createBPELheader(extServicesLocation);
		bpelGen.closeDocument();	
		
		bpelGen.createImport(extServicesLocation);

		bpelGen.createPartnerLinks(extServicesLocation);
		
		bpelGen.createVariables(origServicesLocation, provPath);
		
		bpelGen.createSequence(origServicesLocation);
		
		String temp1 = "<ns0:namespace/>";
		System.out.println("temp1: " + temp1);
	}

}
