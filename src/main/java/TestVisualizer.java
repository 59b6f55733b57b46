/*
 * Manual runner: main passes its first argument, a slash-separated path to a process file, to
 * test. test prints the SVG and hands it to SVG2PNGConverter with test.png in the input's
 * directory.
 */
import java.io.File;

import junit.framework.TestCase;

public class TestVisualizer extends TestCase {

	public static void test(String path){
		String fileName = path.substring(path.lastIndexOf('/')+1);
		System.out.println("fileName "+fileName);
		// With no slash in the path, pathLoc is empty and test.png is resolved against the working
		// directory.
		String pathLoc = path.substring(0, path.lastIndexOf('/')+1);
		System.out.println("pathLoc "+pathLoc);
		String svg = null;
		try {
			svg = BPELVisualizer.convertToSVG(path);
			SVG2PNGConverter.convert(svg, new File(pathLoc+"test.png"));
			System.out.println(svg);
		}catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println(svg);		
	}

	public static void main(String[] args) {
    	test(args[0]);
	}

}
