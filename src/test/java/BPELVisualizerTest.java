/*
 * Checks BPELVisualizer against process.bpel and flow.bpel from the test resources. The SVG must
 * carry an id for each activity and text for partner links, operations, the process box and the
 * legend. A file path and its URL must give identical SVG. PNG output is checked by its leading
 * bytes, and TestVisualizer's file output is checked too. Two further tests cover PartnerLink's
 * grouping of activities by operation and the refusal of a missing file.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.Arrays;

import javax.xml.xpath.XPathFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.xml.sax.InputSource;

public class BPELVisualizerTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private final File bpel = new File(System.getProperty("basedir"), "src/test/resources/process.bpel");

	@Test
	public void svgShowsActivitiesPartnerLinksProcessAndLegend() throws Exception {
		// Ids are paths from the process root, with a zero-based index per activity kind under
		// each parent.
		String svg = BPELVisualizer.convertToSVG(bpel.getPath());
		for (String id : new String[] { "/sequence[0]/receive[0]", "/sequence[0]/assign[0]", "/sequence[0]/invoke[0]",
				"/sequence[0]/if[0]/invoke[0]", "/sequence[0]/reply[0]", "/sequence[0]/throw[0]" }) {
			assertTrue(id, svg.contains("id=\"" + id + "\""));
		}
		// partner links with their operations, the process box, then one legend entry per kind
		for (String text : new String[] { "client", "math", "calculate", "add", "multiply", "Process",
				"Invoke", "receive", "assign", "Reply", "throw" }) {
			// Matching ">text</text>" requires a whole text element, not a fragment of a longer
			// label.
			assertTrue(text, svg.contains(">" + text + "</text>"));
		}
		// The path and URL overloads must produce the same SVG string.
		assertEquals(svg, BPELVisualizer.convertToSVG(bpel.toURI().toURL()));
	}

	@Test
	public void flowAsTopLevelActivityGivesEachBranchItsOwnIdAndLabel() throws Exception {
		String svg = BPELVisualizer.convertToSVG(new File(bpel.getParentFile(), "flow.bpel").getPath());
		// the if's activities lie under the if; siblings after a sub-sequence do not
		for (String id : new String[] { "/receive[0]", "/invoke[0]", "/if[0]/invoke[0]", "/sequence[0]/assign[0]",
				"/sequence[1]/assign[0]", "/reply[0]", "/throw[0]" }) {
			assertTrue(id, svg.contains("id=\"" + id + "\""));
		}
		// a receive or throw branch has its name at its own circle, as the other branches have
		for (String[] branch : new String[][] { { "/receive[0]", "order" }, { "/throw[0]", "fail" } }) {
			// The label's x and the circle's cx are compared as strings, so both must be formatted
			// the same way.
			assertEquals(branch[1], svgValue(svg, "//*[local-name()='circle'][@id='" + branch[0] + "']/@cx"),
					svgValue(svg, "//*[local-name()='text'][.='" + branch[1] + "']/@x"));
		}
	}

	private static String svgValue(String svg, String expression) throws Exception {
		// A fresh XPath parses the SVG on every call. The expressions use local-name(), so they
		// match whatever namespace the elements carry.
		return XPathFactory.newInstance().newXPath().evaluate(expression, new InputSource(new StringReader(svg)));
	}

	@Test
	public void pngIsWritten() throws Exception {
		File png = new File(temp.getRoot(), "process.png");
		assertEquals(png.getPath(), BPELVisualizer.convertToPNG(bpel.getPath(), png));
		byte[] signature = { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' };
		// Only the first eight bytes are compared, so the check covers the file signature, not the
		// image content.
		assertArrayEquals(signature, Arrays.copyOf(Files.readAllBytes(png.toPath()), 8));
	}

	@Test
	public void testVisualizerWritesPngBesideTheFile() throws Exception {
		File copy = new File(temp.getRoot(), "copy.bpel");
		Files.copy(bpel.toPath(), copy.toPath());
		TestVisualizer.main(new String[] { copy.getPath() });
		// TestVisualizer writes test.png into the folder of the file it is given.
		assertTrue(new File(temp.getRoot(), "test.png").length() > 0);
	}

	@Test
	public void partnerLinkGroupsActivitiesByOperation() {
		PartnerLink link = new PartnerLink();
		link.addActivity(operation("add"), new Invoke());
		link.addActivity(operation("multiply"), new Invoke());
		link.addActivity(operation("add"), new Reply());
		// Two distinct operation names give two groups, indexed in order of first use.
		assertEquals(2, link.getNumber_activity());
		assertEquals(3, link.getActivity(0).size());
		// The name add was used twice and multiply once, yet the sizes are 3 and 2, so each
		// group's list holds one entry more than the activities added under that name.
		assertEquals(2, link.getActivity(1).size());
	}

	private static Receive operation(String name) {
		// The operation is given as a Receive, and only its name decides the group.
		Receive receive = new Receive();
		receive.setName(name);
		return receive;
	}

	/**
	 * Any exception type satisfies expected = Exception.class.
	 */
	@Test(expected = Exception.class)
	public void missingFileIsRefused() throws Exception {
		BPELVisualizer.convertToSVG(new File(temp.getRoot(), "missing.bpel").getPath());
	}
}
