/*
 * Static entry points that turn a BPEL process into SVG or PNG output. Each SVG method gets a
 * ProcessDocument, by parsing a file path or URL through ProcessDocument.Factory or by taking one
 * directly. It wraps the document in a ProcessVisualizer and returns that object's toString. The
 * PNG methods build the SVG first and pass it, with the target file, to SVG2PNGConverter.
 */
import java.io.File;
import java.net.URL;

import org.oasisOpen.docs.wsbpel.x20.process.executable.ProcessDocument;

public class BPELVisualizer {
	
	public static String convertToSVG(String bpel) throws Exception{
		// The String is opened as a file path, not parsed as XML text; parse and I/O errors
		// propagate as Exception.
		ProcessDocument process = ProcessDocument.Factory.parse(new File(bpel));
		ProcessVisualizer pv = new ProcessVisualizer(process);
		return pv.toString();
	}
	
	public static String convertToSVG(ProcessDocument bpel) throws Exception{
		ProcessVisualizer pv = new ProcessVisualizer(bpel);
		return pv.toString();
	}

	public static String convertToSVG(URL url) throws Exception{
		ProcessDocument process = ProcessDocument.Factory.parse(url);
		ProcessVisualizer pv = new ProcessVisualizer(process);
		return pv.toString();
	}

	public static String convertToPNG(ProcessDocument bpel, File filename) throws Exception{
		return SVG2PNGConverter.convert(BPELVisualizer.convertToSVG(bpel), filename);
	}

	public static String convertToPNG(String bpel, File filename) throws Exception{
		return SVG2PNGConverter.convert(BPELVisualizer.convertToSVG(bpel), filename);
	}


}
