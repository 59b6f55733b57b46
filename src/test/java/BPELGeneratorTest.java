/*
 * Runs the generator end to end on a workflow file and checks, through XPath, the extended WSDLs
 * and the BPEL process it writes. It also checks that a WSDL whose service name points outside the
 * output folder is refused, and that stringFormatter turns escaped markup back into tags. Every
 * expected value is read as an XPath string, so counts arrive as "2" and a missing node arrives as
 * "".
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.xml.xpath.XPathConstants;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BPELGeneratorTest implements IVariablesNew {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	/**
	 * Parses the file again on each call. With XPathConstants.STRING, an expression that matches
	 * nothing gives "", so a wrong path fails the assertion instead of throwing.
	 */
	private static String read(String file, String expression) {
		return (String) new XPathReader(file).read(expression, XPathConstants.STRING);
	}

	/**
	 * The whole run on the stand-in workflow, with the services' WSDLs read from file: URLs.
	 */
	@Test
	public void testReaderBuildsExtendedWsdlsAndProcess() throws Exception {
		// If basedir is unset, new File(null, "stubs") resolves against the working directory.
		File stubs = new File(System.getProperty("basedir"), "stubs");
		String services = new File(stubs, "services").toURI().toString();
		String provenance = new String(Files.readAllBytes(new File(stubs, "MathWorkflow.xml").toPath()), StandardCharsets.UTF_8)
				.replace("http://127.0.0.1:8088/", services);
		File provFile = temp.newFile("GeneratorRun.xml");
		Files.write(provFile.toPath(), provenance.getBytes(StandardCharsets.UTF_8));
		// The generator writes the extended WSDLs under PATH, so the folder must exist first.
		new File(PATH).mkdirs();
		// The process is expected at this working-directory path; it is removed in the finally
		// block so later runs start clean.
		File bpel = new File("GeneratorRunProcess.bpel").getAbsoluteFile();
		try {
			// The path is passed with '/' separators on every platform.
			TestReader.main(new String[] { provFile.getPath().replace(File.separatorChar, '/') });

			String addExt = PATH + "AddExtended.wsdl";
			assertEquals(services + "Add?wsdl", read(addExt, "//import/@location"));
			assertEquals("http://example.org/services/Add", read(addExt, "//import/@namespace"));
			assertEquals("AddLT", read(addExt, "//partnerLinkType/@name"));
			assertEquals("Add:AddPortType", read(addExt, "//partnerLinkType/role/@portType"));
			assertEquals("MultiplyLT", read(PATH + "MultiplyExtended.wsdl", "//partnerLinkType/@name"));

			String path = bpel.getPath();
			// count() gives a number, and its string form for two imports is "2", with no
			// decimals.
			assertEquals("2", read(path, "count(/process/import)"));
			assertEquals(PATH + "MultiplyExtended.wsdl", read(path, "/process/import[2]/@location"));
			// The first import must carry the Add WSDL's target namespace, so imports follow
			// service order, Add then Multiply.
			assertEquals(read(addExt, "/definitions/@targetNamespace"), read(path, "/process/import[1]/@namespace"));
			assertEquals("AddPL", read(path, "//partnerLinks/partnerLink[1]/@name"));
			// The prefixes serv1 and serv2 follow the order of the services in the workflow.
			assertEquals("serv1:AddLT", read(path, "//partnerLinks/partnerLink[1]/@partnerLinkType"));
			assertEquals("serv2:MultiplyLT", read(path, "//partnerLinks/partnerLink[2]/@partnerLinkType"));
			assertEquals("serv1Request", read(path, "//variables/variable[1]/@name"));
			assertEquals("serv1:addRequest", read(path, "//variables/variable[1]/@messageType"));
			// The first request variable is initialised with the first service's InputData,
			// unescaped to the same string the provenance file yields.
			assertEquals(read(provFile.getPath(), "//Service[1]/invocation/InputData"), read(path, "//variables/variable[1]/from/literal"));
			assertEquals("serv1Response", read(path, "//variables/variable[2]/@name"));
			assertEquals("serv2Request", read(path, "//variables/variable[3]/@name"));
			assertEquals("2", read(path, "count(//sequence/invoke)"));
			// The helper joins five invoke attributes with spaces, so one assertion checks all of
			// an invoke's wiring.
			assertEquals("AddPL add serv1:AddPortType serv1Request serv1Response", invoke(path, 1));
			assertEquals("MultiplyPL multiply serv2:MultiplyPortType serv2Request serv2Response", invoke(path, 2));
		} finally {
			bpel.delete();
		}
	}

	private static String invoke(String path, int index) {
		String invoke = "//sequence/invoke[" + index + "]/@";
		return read(path, invoke + "partnerLink") + " " + read(path, invoke + "operation") + " " + read(path, invoke + "portType")
				+ " " + read(path, invoke + "inputVariable") + " " + read(path, invoke + "outputVariable");
	}

	@Test
	public void serviceNameOutsideTheFolderIsRefused() throws Exception {
		// Copies the Add WSDL but renames its service to "../Escape", a name that would climb out
		// of PATH.
		String wsdl = new String(Files.readAllBytes(new File(System.getProperty("basedir"), "stubs/services/Add").toPath()), StandardCharsets.UTF_8)
				.replace("<wsdl:service name=\"Add\">", "<wsdl:service name=\"../Escape\">");
		File wsdlFile = temp.newFile("Escape.wsdl");
		Files.write(wsdlFile.toPath(), wsdl.getBytes(StandardCharsets.UTF_8));
		new File(PATH).mkdirs();
		try {
			new WsdlGenerator().createExtWSDLDoc(wsdlFile.getPath());
			fail("a service name that leaves the folder was accepted");
		} catch (IOException e) {
			// Only an IOException whose message contains "is not inside" passes; any other
			// exception type fails the test.
			assertTrue(e.getMessage(), e.getMessage().contains("is not inside"));
		}
		// Nothing may be written in PATH's parent even though the call failed.
		assertFalse(new File(PATH + "../EscapeExtended.wsdl").exists());
	}

	@Test
	public void stringFormatterUnescapesMarkup() {
		assertEquals("<a>x</a>", new BPELGenerator().stringFormatter("&lt;a&gt;x&lt;/a&gt;"));
		// an entity near the end, or at the start of a short string, is replaced like any other
		assertEquals("a<", new BPELGenerator().stringFormatter("a&lt;"));
		// Entities at the end, or at the start of a short string, are the edge cases checked here.
		assertEquals("<ab", new BPELGenerator().stringFormatter("&lt;ab"));
	}
}
