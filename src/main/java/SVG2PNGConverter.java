import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.StringReader;

import org.apache.batik.transcoder.TranscoderInput;
import org.apache.batik.transcoder.TranscoderOutput;
import org.apache.batik.transcoder.image.PNGTranscoder;

/**
 * Turns SVG text, such as the output of BPELVisualizer.convertToSVG, into a PNG file.
 */
public class SVG2PNGConverter {

	/**
	 * Writes the SVG as a PNG into the file, overwriting it, and returns the file's path.
	 */
	public static String convert(String svg, File file) throws Exception{
		PNGTranscoder transcoder = new PNGTranscoder();
		TranscoderInput input = new TranscoderInput(new StringReader(svg));
		OutputStream out = new FileOutputStream(file);
		try {
			transcoder.transcode(input, new TranscoderOutput(out));
		} finally {
			out.close();
		}
		return file.getPath();
	}

}
