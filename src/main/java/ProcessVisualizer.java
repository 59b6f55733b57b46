/*
 * Draws a WS-BPEL 2.0 process, read through XMLBeans, as an SVG diagram built with Batik's DOM,
 * and returns it as XML text through toString(). The constructor does the whole layout once.
 * count_number_activity sizes the shapes from the number of flow branches. drawActivities walks
 * the process tree, placing activity shapes and recording partner-link uses, and drawConnections
 * walks it again with the same offset steps to add arrows and gateway diamonds. Start and end
 * marks, partner-link boxes, the process frame and a legend follow. Shared fields carry sizes,
 * offsets, the running id and the used-kind flags between these steps, so they must run in
 * start()'s order.
 */
import java.io.StringWriter;
import java.util.Random;
import java.util.Vector;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.batik.dom.svg.SVGDOMImplementation;
import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlObject;
import org.oasisOpen.docs.wsbpel.x20.process.executable.ProcessDocument;
import org.oasisOpen.docs.wsbpel.x20.process.executable.TActivityContainer;
import org.oasisOpen.docs.wsbpel.x20.process.executable.TAssign;
import org.oasisOpen.docs.wsbpel.x20.process.executable.TFlow;
import org.oasisOpen.docs.wsbpel.x20.process.executable.TIf;
import org.oasisOpen.docs.wsbpel.x20.process.executable.TInvoke;
import org.oasisOpen.docs.wsbpel.x20.process.executable.TProcess;
import org.oasisOpen.docs.wsbpel.x20.process.executable.TReceive;
import org.oasisOpen.docs.wsbpel.x20.process.executable.TRepeatUntil;
import org.oasisOpen.docs.wsbpel.x20.process.executable.TReply;
import org.oasisOpen.docs.wsbpel.x20.process.executable.TSequence;
import org.oasisOpen.docs.wsbpel.x20.process.executable.TThrow;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * One instance holds one finished diagram. Every drawing method appends to the same SVGRoot, and
 * SVG paints elements in document order, so an element appended later is painted over those
 * appended before it.
 */
public class ProcessVisualizer {

    /* SVG Canvas Dimensions = WIDTH * HEIGHT */
    protected double WIDTH = 800;
    /**
     * WIDTH drives every derived size: start() divides it by eight times the column count to get
     * the component width, and takes tenths of it to place the process column. HEIGHT only sets
     * the canvas height attribute and the initial START_POINT_Y.
     */
    protected double HEIGHT = 600;

    /* X and Y-Cordinates for the first Business Process Activity */
    protected double START_POINT_X = WIDTH / 2;
    /**
     * These starting values are replaced in start() before anything is drawn. x becomes 360 or
     * 400, depending on whether partner links exist, and y becomes twice the final component
     * height.
     */
    protected double START_POINT_Y = HEIGHT / 50;

    /* Components Dimensions = WIDTH_COMPONENT * HEIGHT_COMPONENT */
    protected double WIDTH_COMPONENT = 40;
    /**
     * start() overwrites both sizes before drawing: the width becomes WIDTH / (8 × columns) and
     * the height two thirds of that. Every shape, gap, font size and corner radius is a multiple
     * of these two values.
     */
    protected double HEIGHT_COMPONENT = 20;

    /* The max number of commponents on one row */
    protected int width_number_component = 0;

    /* The name of the SVG file to be created */
    private String SVGFileName;

    /* The BPEL process from the BPEL file */
    private TProcess BPELProcess;

    /* The SVG Document */
    private Document SVGDocument;

    /* All partner links of the BPEL Proccess */
    private PartnerLink[] partnerLinks;

    /* The root element of the SVG Dcoument */
    private Element SVGRoot;

    /* The SVG namespace */
    private String svgNS;
    private String doc;
    
    /* Number of partner links of the BPEL Proccess */
    private int number_partnerLink;

    private int index_partnerLink = 0;
    /**
     * Largest horizontal offset from START_POINT_X reached by a shape or branch inside a flow. It
     * starts at 0, so a process without flows leaves it at 0, and start() adds twice its value to
     * the process frame's width.
     */
    private double offset_x_max = 0;
    private double offset_y_max = 0;
    
    /* Running id, incremented after each drawn component and used as the id of the end mark */
    protected String id_activity = "1";

    /* *** See drawGraphicalDescription(...) *** */
    private boolean invokeUsed = false;
    /**
     * drawComponent sets these flags each time it draws that kind, whether for an activity, a
     * partner-link operation or a legend entry. drawGraphicalDescription reads them at the very
     * end to choose which legend entries to show.
     */
    private boolean receiveUsed = false;
    private boolean assignUsed = false;
    private boolean replyUsed = false;
    private boolean throwUsed = false;

    /**
     * Constructs a new ProcessVisualizer for the supplied ProcessDocument.
     * 
     * @param BPELProcessDocument
     *            a BPEL 2.0 process (compiled) XML representation
     */
    public ProcessVisualizer(ProcessDocument BPELProcessDocument) throws Exception {
        // Layout runs once, inside the constructor. Any exception from start() is thrown on to
        // the caller, so a failed layout is never taken for a finished SVG.
        this.BPELProcess = BPELProcessDocument.getProcess();
        try {
            this.start();
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Returns the SVG Document as a XML String
     * 
     * @return SVG Document's XML String representation
     */
    @Override
    public String toString() {
        // Stays null only when no SVG document exists. Once the constructor has returned normally,
        // start() has created one through initializeSVG.
        String result = null;
        if (SVGDocument != null) {
            StringWriter strWtr = new StringWriter();
            StreamResult strResult = new StreamResult(strWtr);
            // A transformer made without a stylesheet copies the DOM tree unchanged into the
            // writer, applying only the output properties set below.
            TransformerFactory tfac = TransformerFactory.newInstance();
            try {
                Transformer t = tfac.newTransformer();
                // The encoding name is written into the XML declaration. The text itself stays as
                // Java characters in the StringWriter, and characters the declared encoding cannot
                // hold are written as character references.
                t.setOutputProperty(OutputKeys.ENCODING, "iso-8859-1");
                t.setOutputProperty(OutputKeys.INDENT, "yes");
                t.setOutputProperty(OutputKeys.METHOD, "xml");
                // This property is read by Xalan-based transformers, such as the one built into
                // the JDK. It sets four spaces per nesting level, where the INDENT property alone
                // leaves the amount to the implementation.
                t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
                // Only the document element is passed, so the output holds the svg element and its
                // whole subtree.
                t.transform(new DOMSource(SVGDocument.getDocumentElement()), strResult);
            } catch (Exception e) {
                // A failed transform is only printed to standard error. The method still returns
                // whatever text reached the writer before the failure, which may be empty or cut
                // off.
                System.err.println("XML.toString(Document): " + e);
            }
            result = strResult.getWriter().toString();
        }
        return result;
    }

    /**
     * Creates the SVG Document for the given BPEL process, adds the needed SVG
     * elements to the SVG Document
     */
    private void start() throws Exception {

        // The returned count is only printed. The call matters for its side effect: it sets
        // width_number_component to the number of flow branches that end up side by side, and the
        // sizes below are derived from that.
        int number_component = count_number_component(BPELProcess);
        System.out.println(number_component);
        System.out.println(this.width_number_component);
        // Fewer than three columns is raised to three, which sets the largest component size any
        // diagram can get.
        if (this.width_number_component <= 3) {
            this.width_number_component = 3;
        }
        // Example: with WIDTH 800 and three columns the component is 800 / 24 ≈ 33.3 wide and ≈
        // 22.2 high. Five columns give 20 by about 13.3, so wider flows shrink every shape and
        // gap.
        this.WIDTH_COMPONENT = this.WIDTH / (this.width_number_component * 8);
        this.HEIGHT_COMPONENT = this.WIDTH_COMPONENT / 1.5;

        double PARTNERLINKS_WIDTH;
        // Receives the x and y offsets, relative to the start point, where the connection walk
        // ends. The END mark's position and the process frame's height are both taken from it.
        double[] offests_endPoints = new double[2];
        
        // determine starting point for partnerLinks
        if (BPELProcess.getPartnerLinks() != null) {
            this.number_partnerLink = BPELProcess.getPartnerLinks().getPartnerLinkArray().length;
            // Names are copied in declaration order. drawActivities later compares each activity's
            // partner-link name with these entries by exact string equality, so an activity naming
            // an undeclared link is drawn but recorded under no entry.
            this.partnerLinks = new PartnerLink[this.number_partnerLink];
            for (int index = 0; index <= number_partnerLink - 1; index++) {
                this.partnerLinks[index] = new PartnerLink();
                this.partnerLinks[index].setName(this.BPELProcess.getPartnerLinks().getPartnerLinkArray(index).getName());
            }
            START_POINT_X = WIDTH / 10 * 4.5;
            PARTNERLINKS_WIDTH = WIDTH / 10 * 9;
        } else {
            START_POINT_X = WIDTH / 2;
            PARTNERLINKS_WIDTH = WIDTH;
        }
        // Every drawn y-coordinate is this base plus an offset. The base therefore also fixes
        // where the process frame's top lands, one height above it, and where the START mark's
        // centre lands, one height below it.
        START_POINT_Y = HEIGHT_COMPONENT * 2;

        // Must run before any drawing call, since every drawing method creates elements in the
        // document and appends them to the SVGRoot created there. It also has to run after the
        // component sizes above are final.
        this.initializeSVG();
        
        // Both walks start at x offset 0 with a y offset of one component height and the same
        // available width, so positions they compute separately coincide. drawActivities runs
        // first: it fills the partner links' activity lists and the used-kind flags that later
        // steps read, and its calls to drawComponent advance the running id used by the END mark.
        this.drawActivities(BPELProcess, 0, HEIGHT_COMPONENT, PARTNERLINKS_WIDTH, "");
        // The result is the bottom of the last connector below the diagram, measured from the
        // start point.
        offests_endPoints = this.drawConnections(BPELProcess, 0, HEIGHT_COMPONENT, PARTNERLINKS_WIDTH);

        /* Adds the start- and end-mark to a BPEL proccess. */
        this.drawStart_end_point(START_POINT_X + WIDTH_COMPONENT / 2, START_POINT_Y + HEIGHT_COMPONENT, WIDTH_COMPONENT / 4, "START");
        // The END mark is drawn after both walks, so id_activity has already been advanced once
        // for every shape drawComponent drew. Starting from 1, four activity shapes leave it at 5,
        // and the END circle gets id 5.
        this.drawStart_end_point(START_POINT_X + offests_endPoints[0] + WIDTH_COMPONENT / 2, START_POINT_Y + offests_endPoints[1], WIDTH_COMPONENT / 4, "END");

        // Drawn after the walks because the dashed connectors read the coordinates stored in each
        // activity object during drawActivities.
        if (BPELProcess.getPartnerLinks() != null) {
            this.drawPartnerLinks(WIDTH_COMPONENT, HEIGHT_COMPONENT, WIDTH_COMPONENT * 3);
        }
        /* Computes the outer box of a BPEL process */
        Process process = new Process();
                // The frame starts two component widths left of the column and one height above
                // the base. Its width is five component widths plus twice the widest flow offset.
                // Example: without flows offset_x_max stays 0, so the frame spans from two widths
                // left of the column to three widths right of it, which centres the one-width
                // column inside it.
                process.setX(Double.toString((START_POINT_X - WIDTH_COMPONENT * 2)));
                process.setY(Double.toString(START_POINT_Y - HEIGHT_COMPONENT));
                process.setWidth(Double.toString(offset_x_max * 2 + WIDTH_COMPONENT * 5));
                // The frame starts at START_POINT_Y minus one height. Adding this height puts its
                // bottom at twice START_POINT_Y plus the end offset, which is two component
                // heights below the END mark's centre, since START_POINT_Y is two heights.
                process.setHeight(Double.toString(START_POINT_Y + offests_endPoints[1] + HEIGHT_COMPONENT));

        // The frame is appended after the activities, arrows and partner links, so in SVG painting
        // order it lies on top of them.
        this.drawProcess(process);
        // The legend starts at the partner links' left margin, one component height below the
        // process box.
        this.drawGraphicalDescription(WIDTH_COMPONENT, Double.valueOf(process.getY()).doubleValue()
                + Double.valueOf(process.getHeight()).doubleValue() + HEIGHT_COMPONENT);
        
    }

    /**
     * Creates the needed SVG elements and adds them to the SVG Document
     * 
     * @throws Exception
     *             if something fails
     */
    private void initializeSVG() throws Exception {

        // Batik's SVG DOM implementation produces a document with SVG element classes. svgNS is
        // set here, and every other method passes it when creating elements, so this must run
        // first.
        DOMImplementation impl = SVGDOMImplementation.getDOMImplementation();
        svgNS = SVGDOMImplementation.SVG_NAMESPACE_URI;
        // Creating the document with the name svg makes that element the document element. It
        // becomes SVGRoot and is the node toString serializes.
        SVGDocument = impl.createDocument(svgNS, "svg", null);
        SVGRoot = SVGDocument.getDocumentElement();
        SVGRoot.setAttributeNS(null, "width", Double.toString(WIDTH));
        SVGRoot.setAttributeNS(null, "height", Double.toString(HEIGHT));
        SVGRoot.setAttributeNS(null, "onload", "init(evt)");

        /* Add a script element to the document */
        Element script = SVGDocument.createElementNS(svgNS, "script");
        SVGRoot.appendChild(script);

        /* Add a triangle marker to the definition */
        Element defs = SVGDocument.createElementNS(svgNS, "defs");
        // The marker defined below is what url(#Triangle) refers to in drawArrow and in the reply
        // and loop symbols. Changing its id changes every arrowhead reference.
        SVGRoot.appendChild(defs);
        Element marker = SVGDocument.createElementNS(svgNS, "marker");
        marker.setAttributeNS(null, "id", "Triangle");
        marker.setAttributeNS(null, "viewBox", "0 0 10 10");
        // refX 10 and refY 5 put the triangle's tip, at (10, 5) in the 10 by 10 viewBox, exactly
        // on the path's end point. strokeWidth units scale the 5 by 5 marker with the line's
        // width, and orient auto turns it along the line's final direction.
        marker.setAttributeNS(null, "refX", "10");
        marker.setAttributeNS(null, "refY", "5");
        marker.setAttributeNS(null, "markerUnits", "strokeWidth");
        marker.setAttributeNS(null, "markerWidth", "5");
        marker.setAttributeNS(null, "markerHeight", "5");
        marker.setAttributeNS(null, "orient", "auto");
        marker.setAttributeNS(null, "fill", "black");
        defs.appendChild(marker);

        Element path = SVGDocument.createElementNS(svgNS, "path");
        // A closed triangle pointing along the positive x axis, which orient auto then rotates to
        // the direction of each line.
        path.setAttributeNS(null, "d", "M 0 0 L 10 5 L 0 10 z");
        marker.appendChild(path);
    }

    /**
     * Adds the start- and end-mark to the SVG Document
     * 
     * @param cx
     *            The x-coordinate for the center of the start- or end-mark
     * @param cy
     *            The y-coordinate for the center of the start- or end-mark
     * @param r
     *            Start- and end-mark are represented as circles, r is the
     *            radius of the circle
     * @param type
     *            Can be START or END
     * @throws Exception
     *             if something fails
     */
    private void drawStart_end_point(double cx, double cy, double r, String type) throws Exception {
        // Both marks are the same filled circle of radius r. START is distinguished by a thin
        // outline, id 0 and a label above it; END by a thick outline, the running id and a label
        // below it.
        Element circle = SVGDocument.createElementNS(svgNS, "circle");
        circle.setAttributeNS(null, "cx", Double.toString(cx));
        circle.setAttributeNS(null, "cy", Double.toString(cy));
        circle.setAttributeNS(null, "r", Double.toString(r));
        circle.setAttributeNS(null, "fill", "steelblue");
        circle.setAttributeNS(null, "stroke", "black");
        // Each type only appends inside its own branch. Any string other than START or END creates
        // the circle but appends nothing, so no mark appears.
        if (type.equals("START")) {
            circle.setAttributeNS(null, "stroke-width", "1");
            circle.setAttributeNS(null, "id", "0");
            SVGRoot.appendChild(circle);
            Element typeName = SVGDocument.createElementNS(svgNS, "text");
            // The label starts one and a half radii left of the centre and 1.6 radii above it,
            // which places it above the circle. END's label is put 2.3 radii below the centre
            // instead.
            typeName.setAttributeNS(null, "x", Double.toString(cx - r * 1.5));
            typeName.setAttributeNS(null, "y", Double.toString(cy - r * 1.6));
            typeName.setAttributeNS(null, "style", "font-family:Verdana;font-size:" + Double.toString(WIDTH_COMPONENT / 5));
            typeName.appendChild(SVGDocument.createTextNode("Process Start"));
            SVGRoot.appendChild(typeName);
        }
        if (type.equals("END")) {
            Element typeName = SVGDocument.createElementNS(svgNS, "text");
            typeName.setAttributeNS(null, "x", Double.toString(cx - r * 1.5));
            typeName.setAttributeNS(null, "y", Double.toString(cy + r * 2.3));
            typeName.setAttributeNS(null, "style", "font-family:Verdana;font-size:" + Double.toString(WIDTH_COMPONENT / 5));
            typeName.appendChild(SVGDocument.createTextNode("Process End"));
            SVGRoot.appendChild(typeName);
            circle.setAttributeNS(null, "stroke-width", "3");
            // id_activity is read here, after every activity shape has advanced it. The END id is
            // therefore one more than the number of shapes drawn before it.
            circle.setAttributeNS(null, "id", this.id_activity);
            SVGRoot.appendChild(circle);
        }
    }

    /**
     * Draws a BPEL component with its symbol and label
     * 
     * @param component
     *            A BPEL instance
     * @param type
     *            Can be "DESCRIPTION" or "ACTIVITY"
     */
    private void drawComponent(BPELComponent component, String type) {
        // Both text elements are created up front, but each is only appended when its mode
        // matches. In DESCRIPTION mode the kind's word is shown; in ACTIVITY mode the activity's
        // own name is shown.
        Element typeName = SVGDocument.createElementNS(svgNS, "text");
        Element componentName = SVGDocument.createElementNS(svgNS, "text");

        // The test creates a throwaway Invoke and asks whether it is an instance of the argument's
        // runtime class, which holds when an Invoke is passed. The kind checks are separate if
        // statements, not an else chain, so each one is evaluated on every call.
        if (component.getClass().isInstance(new Invoke())) {
            // Setting the flag here is what makes the legend include this kind, whether the call
            // came from an activity, a partner-link operation or the legend itself.
            this.invokeUsed = true;
            Invoke invoke = (Invoke) component;
            Element rectangle = SVGDocument.createElementNS(svgNS, "rect");
            rectangle.setAttributeNS(null, "x", invoke.getX());
            rectangle.setAttributeNS(null, "y", invoke.getY());
            rectangle.setAttributeNS(null, "width", invoke.getWidth());
            rectangle.setAttributeNS(null, "height", invoke.getHeight());
            // The corner radii follow the component width, so the rounding shrinks together with
            // the shapes when there are more columns.
            rectangle.setAttributeNS(null, "rx", Double.toString(this.WIDTH_COMPONENT / 7));
            rectangle.setAttributeNS(null, "ry", Double.toString(this.WIDTH_COMPONENT / 5));
            rectangle.setAttributeNS(null, "fill", invoke.getFill());
            rectangle.setAttributeNS(null, "stroke", "black");
            rectangle.setAttributeNS(null, "stroke-width", "1");
            rectangle.setAttributeNS(null, "id", invoke.getId());
            SVGRoot.appendChild(rectangle);

            // The inner outline is inset by a fifth of the component size on each side. The width
            // and height arithmetic treats the outer box as one component width by one component
            // height, which every caller in this class passes.
            rectangle = SVGDocument.createElementNS(svgNS, "rect");
            rectangle.setAttributeNS(null, "x", Double.toString(Double.valueOf(invoke.getX()).doubleValue() + this.WIDTH_COMPONENT / 5));
            rectangle.setAttributeNS(null, "y", Double.toString(Double.valueOf(invoke.getY()).doubleValue() + this.HEIGHT_COMPONENT / 5));
            rectangle.setAttributeNS(null, "width", Double.toString(Double.valueOf(invoke.getWidth()).doubleValue() - this.WIDTH_COMPONENT / 5 * 2));
            rectangle.setAttributeNS(null, "height", Double.toString(Double.valueOf(invoke.getHeight()).doubleValue() - this.HEIGHT_COMPONENT / 5 * 2));
            rectangle.setAttributeNS(null, "fill", "none");
            rectangle.setAttributeNS(null, "stroke", "black");
            rectangle.setAttributeNS(null, "stroke-width", "1");
            SVGRoot.appendChild(rectangle);

            // The V runs from the inner top-left corner down to the middle, at four fifths of the
            // height, and back up to the inner top-right corner. Example: for W 20 and H 13.3 at x
            // 0, y 0, the points are (4, 2.7), (10, 10.7) and (16, 2.7).
            Element path = SVGDocument.createElementNS(svgNS, "path");
            String d = "M " + Double.toString(Double.valueOf(invoke.getX()).doubleValue() + this.WIDTH_COMPONENT / 5) + " "
                    + Double.toString(Double.valueOf(invoke.getY()).doubleValue() + this.HEIGHT_COMPONENT / 5) + " ";
            d = d + "L " + Double.toString(Double.valueOf(invoke.getX()).doubleValue() + this.WIDTH_COMPONENT / 5 * 2.5) + " "
                    + Double.toString(Double.valueOf(invoke.getY()).doubleValue() + this.HEIGHT_COMPONENT / 5 * 4) + " ";
            d = d + "L " + Double.toString(Double.valueOf(invoke.getX()).doubleValue() + this.WIDTH_COMPONENT / 5 * 4) + " "
                    + Double.toString(Double.valueOf(invoke.getY()).doubleValue() + this.HEIGHT_COMPONENT / 5) + " ";
            path.setAttributeNS(null, "d", d);
            path.setAttributeNS(null, "fill", "none");
            path.setAttributeNS(null, "stroke", "black");
            path.setAttributeNS(null, "stroke-width", "1");
            SVGRoot.appendChild(path);

            // The label's coordinates come from the component object, so the caller decides where
            // the text sits: beside the box in a column, under it in a flow or in the legend.
            if (type.equals("DESCRIPTION")) {
                typeName.setAttributeNS(null, "x", invoke.getTypeName_x());
                typeName.setAttributeNS(null, "y", invoke.getTypeName_y());
                typeName.setAttributeNS(null, "style", "font-family:Verdana;font-size:" + Double.toString(this.WIDTH_COMPONENT / 5));
                typeName.appendChild(SVGDocument.createTextNode("Invoke"));
                SVGRoot.appendChild(typeName);
            }
            if (type.equals("ACTIVITY")) {
                componentName.setAttributeNS(null, "x", invoke.getComponentName_x());
                componentName.setAttributeNS(null, "y", invoke.getComponentName_y());
                componentName.setAttributeNS(null, "style", "font-family:Verdana;font-size:" + Double.toString(this.WIDTH_COMPONENT / 5));
                componentName.appendChild(SVGDocument.createTextNode(invoke.getName()));
                SVGRoot.appendChild(componentName);
            }

        }

        // Uses the same outer and inner rounded boxes as the invoke symbol, with two horizontal
        // bars in place of the V.
        if (component.getClass().isInstance(new Assign())) {
            this.assignUsed = true;
            Assign assign = (Assign) component;
            Element rectangle = SVGDocument.createElementNS(svgNS, "rect");
            rectangle.setAttributeNS(null, "x", assign.getX());
            rectangle.setAttributeNS(null, "y", assign.getY());
            rectangle.setAttributeNS(null, "rx", Double.toString(this.WIDTH_COMPONENT / 7));
            rectangle.setAttributeNS(null, "ry", Double.toString(this.WIDTH_COMPONENT / 5));
            rectangle.setAttributeNS(null, "width", assign.getWidth());
            rectangle.setAttributeNS(null, "height", assign.getHeight());
            rectangle.setAttributeNS(null, "fill", assign.getFill());
            rectangle.setAttributeNS(null, "stroke", "black");
            rectangle.setAttributeNS(null, "stroke-width", "1");
            rectangle.setAttributeNS(null, "id", assign.getId());
            SVGRoot.appendChild(rectangle);

            rectangle = SVGDocument.createElementNS(svgNS, "rect");
            rectangle.setAttributeNS(null, "x", Double.toString(Double.valueOf(assign.getX()).doubleValue() + this.WIDTH_COMPONENT / 5));
            rectangle.setAttributeNS(null, "y", Double.toString(Double.valueOf(assign.getY()).doubleValue() + this.HEIGHT_COMPONENT / 5));
            rectangle.setAttributeNS(null, "width", Double.toString(Double.valueOf(assign.getWidth()).doubleValue() - this.WIDTH_COMPONENT / 5 * 2));
            rectangle.setAttributeNS(null, "height", Double.toString(Double.valueOf(assign.getHeight()).doubleValue() - this.HEIGHT_COMPONENT / 5 * 2));
            rectangle.setAttributeNS(null, "fill", "none");
            rectangle.setAttributeNS(null, "stroke", "black");
            rectangle.setAttributeNS(null, "stroke-width", "1");
            SVGRoot.appendChild(rectangle);

            // The upper bar runs from 0.3 to 0.7 of the component width, at 0.4 of its height; the
            // lower bar uses 0.6 of the height. Example: W 20 and H 13.3 at x 0, y 0 give bars
            // from x 6 to 14 at y 5.3 and y 8.
            Element path_up = SVGDocument.createElementNS(svgNS, "path");
            String d_up = "M " + Double.toString(Double.valueOf(assign.getX()).doubleValue() + this.WIDTH_COMPONENT / 5 + this.WIDTH_COMPONENT / 10)
                    + " " + Double.toString(Double.valueOf(assign.getY()).doubleValue() + this.HEIGHT_COMPONENT / 5 + this.HEIGHT_COMPONENT / 10 * 2) + " ";
            d_up = d_up + "L " + Double.toString(Double.valueOf(assign.getX()).doubleValue() + this.WIDTH_COMPONENT / 5 + this.WIDTH_COMPONENT / 10 * 5) + " "
                    + Double.toString(Double.valueOf(assign.getY()).doubleValue() + this.HEIGHT_COMPONENT / 5 + this.HEIGHT_COMPONENT / 10 * 2) + " ";
            path_up.setAttributeNS(null, "d", d_up);
            path_up.setAttributeNS(null, "fill", "none");
            path_up.setAttributeNS(null, "stroke", "black");
            path_up.setAttributeNS(null, "stroke-width", "1");
            SVGRoot.appendChild(path_up);

            Element path_down = SVGDocument.createElementNS(svgNS, "path");
            String d_down = "M " + Double.toString(Double.valueOf(assign.getX()).doubleValue() + this.WIDTH_COMPONENT / 5 + this.WIDTH_COMPONENT / 10) + " "
                    + Double.toString(Double.valueOf(assign.getY()).doubleValue() + this.HEIGHT_COMPONENT / 5 * 4 - this.HEIGHT_COMPONENT / 10 * 2) + " ";
            d_down = d_down + "L " + Double.toString(Double.valueOf(assign.getX()).doubleValue() + this.WIDTH_COMPONENT / 5 + this.WIDTH_COMPONENT / 10 * 5)
                    + " " + Double.toString(Double.valueOf(assign.getY()).doubleValue() + this.HEIGHT_COMPONENT / 5 * 4 - this.HEIGHT_COMPONENT / 10 * 2)
                    + " ";
            path_down.setAttributeNS(null, "d", d_down);
            path_down.setAttributeNS(null, "fill", "none");
            path_down.setAttributeNS(null, "stroke", "black");
            path_down.setAttributeNS(null, "stroke-width", "1");
            SVGRoot.appendChild(path_down);

            if (type.equals("DESCRIPTION")) {
                typeName.setAttributeNS(null, "x", assign.getTypeName_x());
                typeName.setAttributeNS(null, "y", assign.getTypeName_y());
                typeName.setAttributeNS(null, "style", "font-family:Verdana;font-size:" + Double.toString(this.WIDTH_COMPONENT / 5));
                typeName.appendChild(SVGDocument.createTextNode("assign"));
                SVGRoot.appendChild(typeName);
            }
            if (type.equals("ACTIVITY")) {
                componentName.setAttributeNS(null, "x", assign.getComponentName_x());
                componentName.setAttributeNS(null, "y", assign.getComponentName_y());
                componentName.setAttributeNS(null, "style", "font-family:Verdana;font-size:" + Double.toString(this.WIDTH_COMPONENT / 5));
                componentName.appendChild(SVGDocument.createTextNode(assign.getName()));
                SVGRoot.appendChild(componentName);
            }
        }

        // Receive is positioned by its centre and radius instead of a top-left corner. Every
        // caller sets the radius to half the component height, so the circle is as tall as the
        // rectangles beside it.
        if (component.getClass().isInstance(new Receive())) {
            this.receiveUsed = true;
            Receive receive = (Receive) component;
            Element circle = SVGDocument.createElementNS(svgNS, "circle");
            circle.setAttributeNS(null, "cx", receive.getCx());
            circle.setAttributeNS(null, "cy", receive.getCy());
            circle.setAttributeNS(null, "r", receive.getR());
            circle.setAttributeNS(null, "fill", receive.getFill());
            circle.setAttributeNS(null, "stroke", "black");
            circle.setAttributeNS(null, "stroke-width", "1");
            circle.setAttributeNS(null, "id", receive.getId());
            SVGRoot.appendChild(circle);
            // A small box, a third of the component width by a third of its height, is centred on
            // the circle. The V drawn next runs from the box's top corners to the middle of its
            // bottom edge.
            Element rectangle = SVGDocument.createElementNS(svgNS, "rect");
            rectangle.setAttributeNS(null, "x", Double.toString(Double.valueOf(receive.getCx()).doubleValue() - this.WIDTH_COMPONENT / 6));
            rectangle.setAttributeNS(null, "y", Double.toString(Double.valueOf(receive.getCy()).doubleValue() - this.HEIGHT_COMPONENT / 6));
            rectangle.setAttributeNS(null, "width", Double.toString(this.WIDTH_COMPONENT / 3));
            rectangle.setAttributeNS(null, "height", Double.toString(this.HEIGHT_COMPONENT / 3));
            rectangle.setAttributeNS(null, "fill", "none");
            rectangle.setAttributeNS(null, "stroke", "black");
            rectangle.setAttributeNS(null, "stroke-width", "1");
            SVGRoot.appendChild(rectangle);
            Element path = SVGDocument.createElementNS(svgNS, "path");
            String d = "M " + Double.toString(Double.valueOf(receive.getCx()).doubleValue() - this.WIDTH_COMPONENT / 6) + " "
                    + Double.toString(Double.valueOf(receive.getCy()).doubleValue() - this.HEIGHT_COMPONENT / 6) + " ";
            d = d + "L " + receive.getCx() + " " + Double.toString(Double.valueOf(receive.getCy()).doubleValue() + this.HEIGHT_COMPONENT / 6) + " ";
            d = d + "L " + Double.toString(Double.valueOf(receive.getCx()).doubleValue() + this.WIDTH_COMPONENT / 6) + " "
                    + Double.toString(Double.valueOf(receive.getCy()).doubleValue() - this.HEIGHT_COMPONENT / 6) + " ";
            path.setAttributeNS(null, "d", d);
            path.setAttributeNS(null, "fill", "none");
            path.setAttributeNS(null, "stroke", "black");
            path.setAttributeNS(null, "stroke-width", "1");
            SVGRoot.appendChild(path);

            if (type.equals("DESCRIPTION")) {
                typeName.setAttributeNS(null, "x", receive.getTypeName_x());
                typeName.setAttributeNS(null, "y", receive.getTypeName_y());
                typeName.setAttributeNS(null, "style", "font-family:Verdana;font-size:" + Double.toString(this.WIDTH_COMPONENT / 5));
                typeName.appendChild(SVGDocument.createTextNode("receive"));
                SVGRoot.appendChild(typeName);
            }
            if (type.equals("ACTIVITY")) {
                componentName.setAttributeNS(null, "x", receive.getComponentName_x());
                componentName.setAttributeNS(null, "y", receive.getComponentName_y());
                componentName.setAttributeNS(null, "style", "font-family:Verdana;font-size:" + Double.toString(this.WIDTH_COMPONENT / 5));
                componentName.appendChild(SVGDocument.createTextNode(receive.getName()));
                SVGRoot.appendChild(componentName);
            }
        }

        if (component.getClass().isInstance(new Throw())) {
            this.throwUsed = true;
            Throw _throw = (Throw) component;
            Element circle = SVGDocument.createElementNS(svgNS, "circle");
            circle.setAttributeNS(null, "cx", _throw.getCx());
            circle.setAttributeNS(null, "cy", _throw.getCy());
            circle.setAttributeNS(null, "r", _throw.getR());
            circle.setAttributeNS(null, "fill", _throw.getFill());
            circle.setAttributeNS(null, "stroke", "black");
            circle.setAttributeNS(null, "stroke-width", "1");
            circle.setAttributeNS(null, "id", _throw.getId());
            SVGRoot.appendChild(circle);
            // The throw symbol is a circle with two thick vertical strokes half a radius left and
            // right of the centre, plus a diagonal from the upper-left to the lower-right stroke
            // end. All three span from half a radius above the centre to half a radius below it.
            Element path = SVGDocument.createElementNS(svgNS, "path");
            String d = "M " + Double.toString(Double.valueOf(_throw.getCx()).doubleValue() - 0.5 * Double.valueOf(_throw.getR()).doubleValue()) + " "
                    + Double.toString(Double.valueOf(_throw.getCy()).doubleValue() - 0.5 * Double.valueOf(_throw.getR()).doubleValue()) + " ";
            d = d + "L " + Double.toString(Double.valueOf(_throw.getCx()).doubleValue() - 0.5 * Double.valueOf(_throw.getR()).doubleValue()) + " "
                    + Double.toString(Double.valueOf(_throw.getCy()).doubleValue() + 0.5 * Double.valueOf(_throw.getR()).doubleValue()) + " ";
            path.setAttributeNS(null, "d", d);
            path.setAttributeNS(null, "fill", "none");
            path.setAttributeNS(null, "stroke", "black");
            path.setAttributeNS(null, "stroke-width", "5");
            SVGRoot.appendChild(path);

            path = SVGDocument.createElementNS(svgNS, "path");
            d = "M " + Double.toString(Double.valueOf(_throw.getCx()).doubleValue() + 0.5 * Double.valueOf(_throw.getR()).doubleValue()) + " "
                    + Double.toString(Double.valueOf(_throw.getCy()).doubleValue() - 0.5 * Double.valueOf(_throw.getR()).doubleValue()) + " ";
            d = d + "L " + Double.toString(Double.valueOf(_throw.getCx()).doubleValue() + 0.5 * Double.valueOf(_throw.getR()).doubleValue()) + " "
                    + Double.toString(Double.valueOf(_throw.getCy()).doubleValue() + 0.5 * Double.valueOf(_throw.getR()).doubleValue()) + " ";
            path.setAttributeNS(null, "d", d);
            path.setAttributeNS(null, "fill", "none");
            path.setAttributeNS(null, "stroke", "black");
            path.setAttributeNS(null, "stroke-width", "5");
            SVGRoot.appendChild(path);

            path = SVGDocument.createElementNS(svgNS, "path");
            d = "M " + Double.toString(Double.valueOf(_throw.getCx()).doubleValue() - 0.5 * Double.valueOf(_throw.getR()).doubleValue()) + " "
                    + Double.toString(Double.valueOf(_throw.getCy()).doubleValue() - 0.5 * Double.valueOf(_throw.getR()).doubleValue()) + " ";
            d = d + "L " + Double.toString(Double.valueOf(_throw.getCx()).doubleValue() + 0.5 * Double.valueOf(_throw.getR()).doubleValue()) + " "
                    + Double.toString(Double.valueOf(_throw.getCy()).doubleValue() + 0.5 * Double.valueOf(_throw.getR()).doubleValue()) + " ";
            path.setAttributeNS(null, "d", d);
            path.setAttributeNS(null, "fill", "none");
            path.setAttributeNS(null, "stroke", "black");
            // The diagonal is appended last with width 3, so it is painted over the ends of the
            // width-5 strokes it joins.
            path.setAttributeNS(null, "stroke-width", "3");
            SVGRoot.appendChild(path);

            if (type.equals("DESCRIPTION")) {
                typeName.setAttributeNS(null, "x", _throw.getTypeName_x());
                typeName.setAttributeNS(null, "y", _throw.getTypeName_y());
                typeName.setAttributeNS(null, "style", "font-family:Verdana;font-size:" + Double.toString(this.WIDTH_COMPONENT / 5));
                typeName.appendChild(SVGDocument.createTextNode("throw"));
                SVGRoot.appendChild(typeName);
            }
            if (type.equals("ACTIVITY")) {
                componentName.setAttributeNS(null, "x", _throw.getComponentName_x());
                componentName.setAttributeNS(null, "y", _throw.getComponentName_y());
                componentName.setAttributeNS(null, "style", "font-family:Verdana;font-size:" + Double.toString(this.WIDTH_COMPONENT / 5));
                componentName.appendChild(SVGDocument.createTextNode(_throw.getName()));
                SVGRoot.appendChild(componentName);
            }
        }

        // Reply uses the rounded box without an inner outline, plus a curved arrow inside it.
        if (component.getClass().isInstance(new Reply())) {
            this.replyUsed = true;
            Reply reply = (Reply) component;
            Element rectangle = SVGDocument.createElementNS(svgNS, "rect");
            rectangle.setAttributeNS(null, "x", reply.getX());
            rectangle.setAttributeNS(null, "y", reply.getY());
            rectangle.setAttributeNS(null, "width", reply.getWidth());
            rectangle.setAttributeNS(null, "height", reply.getHeight());
            rectangle.setAttributeNS(null, "rx", Double.toString(this.WIDTH_COMPONENT / 7));
            rectangle.setAttributeNS(null, "ry", Double.toString(this.WIDTH_COMPONENT / 5));
            rectangle.setAttributeNS(null, "fill", reply.getFill());
            rectangle.setAttributeNS(null, "stroke", "black");
            rectangle.setAttributeNS(null, "stroke-width", "1");
            rectangle.setAttributeNS(null, "id", reply.getId());
            SVGRoot.appendChild(rectangle);
            double x_arc_start, y_arc_start, x_arc_end, y_arc_end, rx_arc, ry_arc;
            // The arc starts right of and below the box centre, at 0.75 of the width and 0.65 of
            // the height, and its relative end point lies one horizontal radius up and to the
            // left. Example: W 20 and H 13.3 give ry ≈ 4.2 and rx ≈ 6.3, so it runs from (15, 8.7)
            // to about (8.7, 2.4) from the box corner.
            x_arc_start = Double.valueOf(reply.getX()).doubleValue() + this.WIDTH_COMPONENT / 2 + this.WIDTH_COMPONENT * 0.25;
            y_arc_start = Double.valueOf(reply.getY()).doubleValue() + this.HEIGHT_COMPONENT / 2 + this.HEIGHT_COMPONENT * 0.15;
            ry_arc = (this.WIDTH_COMPONENT + this.HEIGHT_COMPONENT) / 8;
            rx_arc = ry_arc * 1.5;
            x_arc_end = -rx_arc;
            y_arc_end = -rx_arc;
            String d = "M " + Double.toString(x_arc_start) + " " + Double.toString(y_arc_start) + " ";
            // The flags 0 1 1 mean no rotation, the larger of the two possible arcs and a
            // positive-angle sweep. The curve therefore loops around before reaching the end
            // point, where the triangle marker is placed.
            d = d + "a " + Double.toString(rx_arc) + " " + Double.toString(ry_arc) + " 0 1 1 ";
            d = d + Double.toString(x_arc_end) + " " + Double.toString(y_arc_end);
            Element path_arc = SVGDocument.createElementNS(svgNS, "path");
            path_arc.setAttributeNS(null, "d", d);
            path_arc.setAttributeNS(null, "fill", "none");
            path_arc.setAttributeNS(null, "stroke", "black");
            path_arc.setAttributeNS(null, "stroke-width", "1");
            path_arc.setAttributeNS(null, "marker-end", "url(#Triangle)");
            SVGRoot.appendChild(path_arc);

            if (type.equals("DESCRIPTION")) {
                typeName.setAttributeNS(null, "x", reply.getTypeName_x());
                typeName.setAttributeNS(null, "y", reply.getTypeName_y());
                typeName.setAttributeNS(null, "style", "font-family:Verdana;font-size:" + Double.toString(this.WIDTH_COMPONENT / 5));
                typeName.appendChild(SVGDocument.createTextNode("Reply"));
                SVGRoot.appendChild(typeName);
            }
            if (type.equals("ACTIVITY")) {
                componentName.setAttributeNS(null, "x", reply.getComponentName_x());
                componentName.setAttributeNS(null, "y", reply.getComponentName_y());
                componentName.setAttributeNS(null, "style", "font-family:Verdana;font-size:" + Double.toString(this.WIDTH_COMPONENT / 5));
                componentName.appendChild(SVGDocument.createTextNode(reply.getName()));
                SVGRoot.appendChild(componentName);
            }

        }
        // The counter advances once per call, whatever kind was drawn, including partner-link
        // operations and legend entries. Activity shapes take their ids from their XPath, so this
        // number only appears in the END mark's id.
        int id_activity_int = Integer.valueOf(this.id_activity).intValue() + 1;
        this.id_activity = String.valueOf(id_activity_int);
    }

    /**
     * Draws a partner link in the SVG file
     * 
     * @param partnerLink
     *            The partner link object to be drawn
     */
    private void drawPartnerLink(PartnerLink partnerLink) {
        // The box has a title band one component height tall, cut off by a horizontal line. The
        // fixed caption and the partner link's name are stacked in the band at one third and two
        // thirds of that height, both one component width in from the left edge.
        Element typeName = SVGDocument.createElementNS(svgNS, "text");
        Element componentName = SVGDocument.createElementNS(svgNS, "text");

        Element rectangle = SVGDocument.createElementNS(svgNS, "rect");
        rectangle.setAttributeNS(null, "x", partnerLink.getX());
        rectangle.setAttributeNS(null, "y", partnerLink.getY());
        rectangle.setAttributeNS(null, "width", partnerLink.getWidth());
        rectangle.setAttributeNS(null, "height", partnerLink.getHeight());
        rectangle.setAttributeNS(null, "rx", Double.toString(this.WIDTH_COMPONENT / 7));
        rectangle.setAttributeNS(null, "ry", Double.toString(this.WIDTH_COMPONENT / 5));
        rectangle.setAttributeNS(null, "fill", partnerLink.getFill());
        rectangle.setAttributeNS(null, "stroke", "black");
        rectangle.setAttributeNS(null, "stroke-width", "1");
        SVGRoot.appendChild(rectangle);

        Element path = SVGDocument.createElementNS(svgNS, "path");
        String d = "M " + Double.toString(Double.valueOf(partnerLink.getX()).doubleValue()) + " "
                + Double.toString(Double.valueOf(partnerLink.getY()).doubleValue() + this.HEIGHT_COMPONENT) + " ";
        d = d + "L " + Double.toString(Double.valueOf(partnerLink.getX()).doubleValue() + Double.valueOf(partnerLink.getWidth()).doubleValue()) + " "
                + Double.toString(Double.valueOf(partnerLink.getY()).doubleValue() + this.HEIGHT_COMPONENT) + " ";
        path.setAttributeNS(null, "d", d);
        path.setAttributeNS(null, "fill", "none");
        path.setAttributeNS(null, "stroke", "black");
        path.setAttributeNS(null, "stroke-width", "1");
        SVGRoot.appendChild(path);

        typeName.setAttributeNS(null, "x", Double.toString(Double.valueOf(partnerLink.getX()).doubleValue() + this.WIDTH_COMPONENT));
        typeName.setAttributeNS(null, "y", Double.toString(Double.valueOf(partnerLink.getY()).doubleValue() + this.HEIGHT_COMPONENT / 3));
        typeName.setAttributeNS(null, "style", "font-family:Verdana;font-size:" + Double.toString(this.WIDTH_COMPONENT / 5));
        typeName.appendChild(SVGDocument.createTextNode("Parent Link"));
        SVGRoot.appendChild(typeName);

        componentName.setAttributeNS(null, "x", Double.toString(Double.valueOf(partnerLink.getX()).doubleValue() + this.WIDTH_COMPONENT));
        componentName.setAttributeNS(null, "y", Double.toString(Double.valueOf(partnerLink.getY()).doubleValue() + this.HEIGHT_COMPONENT / 3 * 2));
        componentName.setAttributeNS(null, "style", "font-family:Verdana;font-size:" + Double.toString(this.WIDTH_COMPONENT / 5));
        componentName.appendChild(SVGDocument.createTextNode(partnerLink.getName()));
        SVGRoot.appendChild(componentName);

    }

    /**
     * Draws the BPEL process to the SVG file
     * 
     * @param process
     *            The BPEL process
     */
    private void drawProcess(Process process) {
        Element typeName = SVGDocument.createElementNS(svgNS, "text");
        Element componentName = SVGDocument.createElementNS(svgNS, "text");

        // Same rounded-box and title-band style as a partner link, with the caption two component
        // widths in from the left.
        Element rectangle = SVGDocument.createElementNS(svgNS, "rect");
        rectangle.setAttributeNS(null, "x", process.getX());
        rectangle.setAttributeNS(null, "y", process.getY());
        rectangle.setAttributeNS(null, "width", process.getWidth());
        rectangle.setAttributeNS(null, "height", process.getHeight());
        rectangle.setAttributeNS(null, "rx", Double.toString(this.WIDTH_COMPONENT / 7));
        rectangle.setAttributeNS(null, "ry", Double.toString(this.WIDTH_COMPONENT / 5));
        rectangle.setAttributeNS(null, "fill", process.getFill());
        rectangle.setAttributeNS(null, "stroke", "black");
        rectangle.setAttributeNS(null, "stroke-width", "1");
        SVGRoot.appendChild(rectangle);

        Element path = SVGDocument.createElementNS(svgNS, "path");
        String d = "M " + Double.toString(Double.valueOf(process.getX()).doubleValue()) + " "
                + Double.toString(Double.valueOf(process.getY()).doubleValue() + this.HEIGHT_COMPONENT) + " ";
        d = d + "L " + Double.toString(Double.valueOf(process.getX()).doubleValue() + Double.valueOf(process.getWidth()).doubleValue()) + " "
                + Double.toString(Double.valueOf(process.getY()).doubleValue() + this.HEIGHT_COMPONENT) + " ";
        path.setAttributeNS(null, "d", d);
        path.setAttributeNS(null, "fill", "none");
        path.setAttributeNS(null, "stroke", "black");
        path.setAttributeNS(null, "stroke-width", "1");
        SVGRoot.appendChild(path);

        typeName.setAttributeNS(null, "x", Double.toString(Double.valueOf(process.getX()).doubleValue() + this.WIDTH_COMPONENT * 2));
        typeName.setAttributeNS(null, "y", Double.toString(Double.valueOf(process.getY()).doubleValue() + this.HEIGHT_COMPONENT / 3));
        typeName.setAttributeNS(null, "style", "font-family:Verdana;font-size:" + Double.toString(this.WIDTH_COMPONENT / 5));
        typeName.appendChild(SVGDocument.createTextNode("Process"));
        SVGRoot.appendChild(typeName);
        
        path = SVGDocument.createElementNS(svgNS, "path");
        d = "M " + 0 + " " + Double.toString(START_POINT_Y + Double.valueOf(process.getHeight()).doubleValue() + this.HEIGHT_COMPONENT) + " ";
        d = d + "L " + Double.toString(this.WIDTH) + " "
                + Double.toString(START_POINT_Y + Double.valueOf(process.getHeight()).doubleValue() + this.HEIGHT_COMPONENT) + " ";
        path.setAttributeNS(null, "d", d);
        path.setAttributeNS(null, "fill", "none");
        path.setAttributeNS(null, "stroke", "black");
        path.setAttributeNS(null, "stroke-width", "1");

    }

    /**
     * Draws an arrow to SVGRoot
     * 
     * @param arrow
     *            The arrow to be drawn
     * @param draw_head
     *            Draws the head or not, boolean
     * @param dash
     *            Draws a dash arrow or not, boolean
     */
    private void drawArrow(Arrow arrow, boolean draw_head, boolean dash) {
        // Coordinates arrive as strings and are pasted into the path data as they are.
        // Double.toString gives plain decimals for magnitudes from 0.001 up to 10 million, which
        // covers canvas-sized values.
        Element path = SVGDocument.createElementNS(svgNS, "path");
        String d = "M " + arrow.getStart_x() + " " + arrow.getStart_y() + " ";
        // Only a turn value other than the text none adds a middle vertex. No caller in this class
        // sets a turn point; elbow shapes are built from several straight arrows instead.
        if (!arrow.getTurn_x().equals("none")) {
            d = d + "L " + arrow.getTurn_x() + " " + arrow.getTurn_y();
        }
        d = d + "L " + arrow.getEnd_x() + " " + arrow.getEnd_y();
        path.setAttributeNS(null, "d", d);
        path.setAttributeNS(null, "fill", arrow.getFill());
        path.setAttributeNS(null, "stroke", arrow.getStroke());
        path.setAttributeNS(null, "stroke-width", arrow.getStroke_width());
        SVGRoot.appendChild(path);
        // Attributes set after appendChild still take effect, because the element in the tree is
        // the same object that is being changed.
        if (draw_head) {
            path.setAttributeNS(null, "marker-end", "url(#Triangle)");
        }
        if (dash) {
            // Only the partner-link connectors ask for dashes, which sets them apart from the
            // control-flow arrows.
            path.setAttributeNS(null, "stroke-dasharray", "5,5");
        }

    }

    /**
     * Draws a gateway (diamond) to SVGRoot, with a cross for FLOW
     * 
     * @param type
     *            The gateway type, e.g. FLOW
     * @param offset_x
     *            The X-Coordinate
     * @param offset_y
     *            The Y-Coordinate
     */
    private void drawGatewaySign(String type, double offset_x, double offset_y) {
        // Offsets are relative to the start point, and the point given is the diamond's top
        // vertex. The diamond is one component wide and one high, so its centre lies half a height
        // lower and its side vertices half a width to each side.
        Element path = SVGDocument.createElementNS(svgNS, "path");
        String d = "M " + Double.toString(START_POINT_X + offset_x) + " " + Double.toString(START_POINT_Y + offset_y) + " ";
        d = d + "L " + Double.toString(START_POINT_X + offset_x + this.WIDTH_COMPONENT / 2) + " "
                + Double.toString(START_POINT_Y + offset_y + this.HEIGHT_COMPONENT / 2) + " ";
        d = d + "L " + Double.toString(START_POINT_X + offset_x) + " " + Double.toString(START_POINT_Y + offset_y + this.HEIGHT_COMPONENT) + " ";
        d = d + "L " + Double.toString(START_POINT_X + offset_x - this.WIDTH_COMPONENT / 2) + " "
                + Double.toString(START_POINT_Y + offset_y + this.HEIGHT_COMPONENT / 2) + " ";
        d = d + "L " + Double.toString(START_POINT_X + offset_x) + " " + Double.toString(START_POINT_Y + offset_y);
        path.setAttributeNS(null, "d", d);
        path.setAttributeNS(null, "fill", "none");
        path.setAttributeNS(null, "stroke", "black");
        path.setAttributeNS(null, "stroke-width", "1");
        SVGRoot.appendChild(path);

        // Only FLOW adds the plus sign; any other type leaves a bare diamond. Every call in this
        // class passes FLOW.
        if (type.equals("FLOW")) {
            Element path_cross_horizontal = SVGDocument.createElementNS(svgNS, "path");
            String d_cross_horizontal = "M " + Double.toString(START_POINT_X + offset_x - this.WIDTH_COMPONENT / 2) + " "
                    + Double.toString(START_POINT_Y + offset_y + this.HEIGHT_COMPONENT / 2) + " ";
            d_cross_horizontal = d_cross_horizontal + "L " + Double.toString(START_POINT_X + offset_x + this.WIDTH_COMPONENT / 2) + " "
                    + Double.toString(START_POINT_Y + offset_y + this.HEIGHT_COMPONENT / 2) + " ";
            path_cross_horizontal.setAttributeNS(null, "d", d_cross_horizontal);
            path_cross_horizontal.setAttributeNS(null, "fill", "none");
            path_cross_horizontal.setAttributeNS(null, "stroke", "black");
            path_cross_horizontal.setAttributeNS(null, "stroke-width", "2");
            SVGRoot.appendChild(path_cross_horizontal);

            Element path_cross_vertical = SVGDocument.createElementNS(svgNS, "path");
            String d_cross_vertical = "M " + Double.toString(START_POINT_X + offset_x) + " " + Double.toString(START_POINT_Y + offset_y) + " ";
            d_cross_vertical = d_cross_vertical + "L " + Double.toString(START_POINT_X + offset_x) + " "
                    + Double.toString(START_POINT_Y + offset_y + this.HEIGHT_COMPONENT) + " ";
            path_cross_vertical.setAttributeNS(null, "d", d_cross_vertical);
            path_cross_vertical.setAttributeNS(null, "fill", "none");
            path_cross_vertical.setAttributeNS(null, "stroke", "black");
            path_cross_vertical.setAttributeNS(null, "stroke-width", "2");
            SVGRoot.appendChild(path_cross_vertical);
        }
    }

    /**
     * Draws a repeatUntil to SVGRoot
     * 
     * @param offset_x_RepeatUntil_start
     *            The x-Coordinate of the start point
     * @param offset_y_RepeatUntil_start
     *            The y-Coordinate of the start point
     * @param offset_x_RepeatUntil_end
     *            The x-Coordinate of the end point
     * @param offset_y_RepeatUntil_end
     *            The y-Coordinate of the end point
     */
    private void drawRepeatUntil(double offset_x_RepeatUntil_start, double offset_y_RepeatUntil_start, double offset_x_RepeatUntil_end,
            double offset_y_RepeatUntil_end) {
        // The dashed frame is three component widths wide. It starts one width left of the start x
        // offset and reaches from the start y offset down to the end y offset.
        Element rectangle = SVGDocument.createElementNS(svgNS, "rect");
        rectangle.setAttributeNS(null, "x", Double.toString(START_POINT_X + offset_x_RepeatUntil_start - this.WIDTH_COMPONENT));
        rectangle.setAttributeNS(null, "y", Double.toString(START_POINT_Y + offset_y_RepeatUntil_start));
        rectangle.setAttributeNS(null, "width", Double.toString(this.WIDTH_COMPONENT * 3));
        rectangle.setAttributeNS(null, "height", Double.toString(offset_y_RepeatUntil_end - offset_y_RepeatUntil_start));
        rectangle.setAttributeNS(null, "rx", Double.toString(this.WIDTH_COMPONENT / 7));
        rectangle.setAttributeNS(null, "ry", Double.toString(this.WIDTH_COMPONENT / 5));
        rectangle.setAttributeNS(null, "fill", "none");
        rectangle.setAttributeNS(null, "stroke", "black");
        rectangle.setAttributeNS(null, "stroke-width", "1");
        rectangle.setAttributeNS(null, "stroke-dasharray", "2,2");
        SVGRoot.appendChild(rectangle);

        // These arrows are placed relative to the end offsets, where x is the loop body's left
        // edge. A plain line rises from one to two heights above the end at the body's centre
        // line, and a headed arrow runs from its lower end left into the small diamond.
        Arrow arrow = new Arrow();
        arrow.setStart_x(Double.toString(START_POINT_X + offset_x_RepeatUntil_end + this.WIDTH_COMPONENT / 2));
        arrow.setStart_y(Double.toString(START_POINT_Y + offset_y_RepeatUntil_end - this.HEIGHT_COMPONENT));
        arrow.setEnd_x(Double.toString(START_POINT_X + offset_x_RepeatUntil_end + this.WIDTH_COMPONENT / 2));
        arrow.setEnd_y(Double.toString(START_POINT_Y + offset_y_RepeatUntil_end - this.HEIGHT_COMPONENT * 2));
        this.drawArrow(arrow, false, false);
        arrow.setStart_x(Double.toString(START_POINT_X + offset_x_RepeatUntil_end + this.WIDTH_COMPONENT / 2));
        arrow.setStart_y(Double.toString(START_POINT_Y + offset_y_RepeatUntil_end - this.HEIGHT_COMPONENT));
        arrow.setEnd_x(Double.toString(START_POINT_X + offset_x_RepeatUntil_end - this.WIDTH_COMPONENT / 2));
        arrow.setEnd_y(Double.toString(START_POINT_Y + offset_y_RepeatUntil_end - this.HEIGHT_COMPONENT));
        this.drawArrow(arrow, true, false);

        // The diamond is centred one component width left of the end x offset and one height above
        // the end y offset, and is one width wide and one height high. The headed arrow above ends
        // on its right vertex.
        Element path = SVGDocument.createElementNS(svgNS, "path");
        String d = "M " + Double.toString(START_POINT_X + offset_x_RepeatUntil_end - this.WIDTH_COMPONENT) + " "
                + Double.toString(START_POINT_Y + offset_y_RepeatUntil_end - this.HEIGHT_COMPONENT * 1.5) + " ";
        d = d + "L " + Double.toString(START_POINT_X + offset_x_RepeatUntil_end - this.WIDTH_COMPONENT * 1.5) + " "
                + Double.toString(START_POINT_Y + offset_y_RepeatUntil_end - this.HEIGHT_COMPONENT) + " ";
        d = d + "L " + Double.toString(START_POINT_X + offset_x_RepeatUntil_end - this.WIDTH_COMPONENT) + " "
                + Double.toString(START_POINT_Y + offset_y_RepeatUntil_end - this.HEIGHT_COMPONENT / 2) + " ";
        d = d + "L " + Double.toString(START_POINT_X + offset_x_RepeatUntil_end - this.WIDTH_COMPONENT / 2) + " "
                + Double.toString(START_POINT_Y + offset_y_RepeatUntil_end - this.HEIGHT_COMPONENT) + " ";
        d = d + "L " + Double.toString(START_POINT_X + offset_x_RepeatUntil_end - this.WIDTH_COMPONENT) + " "
                + Double.toString(START_POINT_Y + offset_y_RepeatUntil_end - this.HEIGHT_COMPONENT * 1.5);
        path.setAttributeNS(null, "d", d);
        path.setAttributeNS(null, "fill", "none");
        path.setAttributeNS(null, "stroke", "black");
        path.setAttributeNS(null, "stroke-width", "1");
        SVGRoot.appendChild(path);

        // From the diamond's top vertex a line climbs to 1.75 heights below the start offset. It
        // then turns right with an arrowhead that ends at the body's left edge, closing the loop
        // back to the top of the body.
        arrow.setStart_x(Double.toString(START_POINT_X + offset_x_RepeatUntil_end - this.WIDTH_COMPONENT));
        arrow.setStart_y(Double.toString(START_POINT_Y + offset_y_RepeatUntil_end - this.HEIGHT_COMPONENT * 1.5));
        arrow.setEnd_x(Double.toString(START_POINT_X + offset_x_RepeatUntil_end - this.WIDTH_COMPONENT));
        arrow.setEnd_y(Double.toString(START_POINT_Y + offset_y_RepeatUntil_start + this.HEIGHT_COMPONENT * 1.75));
        this.drawArrow(arrow, false, false);
        arrow.setStart_x(Double.toString(START_POINT_X + offset_x_RepeatUntil_end - this.WIDTH_COMPONENT));
        arrow.setStart_y(Double.toString(START_POINT_Y + offset_y_RepeatUntil_start + this.HEIGHT_COMPONENT * 1.75));
        arrow.setEnd_x(Double.toString(START_POINT_X + offset_x_RepeatUntil_end));
        arrow.setEnd_y(Double.toString(START_POINT_Y + offset_y_RepeatUntil_start + this.HEIGHT_COMPONENT * 1.75));
        this.drawArrow(arrow, true, false);

        // The loop sign is a circular arc with an arrowhead. It starts a quarter width right of
        // the diamond's centre, at the centre's height, its radius is an eighth of width plus
        // height, and its flags draw the larger arc.
        double x_arc_start, y_arc_start, x_arc_end, y_arc_end, rx_arc, ry_arc;
        x_arc_start = START_POINT_X + offset_x_RepeatUntil_end - this.WIDTH_COMPONENT * 0.75;
        y_arc_start = START_POINT_Y + offset_y_RepeatUntil_end - this.HEIGHT_COMPONENT;
        rx_arc = (this.WIDTH_COMPONENT + this.HEIGHT_COMPONENT) / 8;
        ry_arc = rx_arc;
        x_arc_end = -rx_arc;
        y_arc_end = -rx_arc;
        d = "M " + Double.toString(x_arc_start) + " " + Double.toString(y_arc_start) + " ";
        d = d + "a " + Double.toString(rx_arc) + " " + Double.toString(ry_arc) + " 0 1 1 ";
        d = d + Double.toString(x_arc_end) + " " + Double.toString(y_arc_end);
        Element path_arc = SVGDocument.createElementNS(svgNS, "path");
        path_arc.setAttributeNS(null, "d", d);
        path_arc.setAttributeNS(null, "fill", "none");
        path_arc.setAttributeNS(null, "stroke", "black");
        path_arc.setAttributeNS(null, "stroke-width", "1");
        path_arc.setAttributeNS(null, "marker-end", "url(#Triangle)");
        SVGRoot.appendChild(path_arc);
    }

    /**
     * Draws the IF gateway sign (a diamond with an X) to SVGRoot
     * 
     * @param offset_x_If_start
     *            The x-Coordinate of the start point
     * @param offset_y_If_start
     *            The y-Coordinate of the start point
     */
    private void drawIf(double offset_x_If_start, double offset_y_If_start) {
        // The point given is the diamond's top vertex, as in drawGatewaySign. The diamond is one
        // component wide and one high, and callers pass the column's left edge plus half a width
        // so it is centred over the column.
        Element path_up = SVGDocument.createElementNS(svgNS, "path");
        String d = "M " + Double.toString(START_POINT_X + offset_x_If_start) + " " + Double.toString(START_POINT_Y + offset_y_If_start) + " ";
        d = d + "L " + Double.toString(START_POINT_X + offset_x_If_start + 0.5 * this.WIDTH_COMPONENT) + " "
                + Double.toString(START_POINT_Y + offset_y_If_start + 0.5 * this.HEIGHT_COMPONENT) + " ";
        d = d + "L " + Double.toString(START_POINT_X + offset_x_If_start) + " "
                + Double.toString(START_POINT_Y + offset_y_If_start + this.HEIGHT_COMPONENT) + " ";
        d = d + "L " + Double.toString(START_POINT_X + offset_x_If_start - 0.5 * this.WIDTH_COMPONENT) + " "
                + Double.toString(START_POINT_Y + offset_y_If_start + 0.5 * this.HEIGHT_COMPONENT) + " ";
        d = d + "L " + Double.toString(START_POINT_X + offset_x_If_start) + " " + Double.toString(START_POINT_Y + offset_y_If_start);
        path_up.setAttributeNS(null, "d", d);
        path_up.setAttributeNS(null, "fill", "none");
        path_up.setAttributeNS(null, "stroke", "black");
        path_up.setAttributeNS(null, "stroke-width", "1");
        SVGRoot.appendChild(path_up);

        // Two width-5 diagonals between the quarter points of the diamond's bounding box form the
        // X inside it.
        path_up = SVGDocument.createElementNS(svgNS, "path");
        d = "M " + Double.toString(START_POINT_X + offset_x_If_start - 0.25 * this.WIDTH_COMPONENT) + " "
                + Double.toString(START_POINT_Y + offset_y_If_start + 0.25 * this.HEIGHT_COMPONENT) + " ";
        d = d + "L " + Double.toString(START_POINT_X + offset_x_If_start + 0.25 * this.WIDTH_COMPONENT) + " "
                + Double.toString(START_POINT_Y + offset_y_If_start + 0.75 * this.HEIGHT_COMPONENT) + " ";
        path_up.setAttributeNS(null, "d", d);
        path_up.setAttributeNS(null, "fill", "none");
        path_up.setAttributeNS(null, "stroke", "black");
        path_up.setAttributeNS(null, "stroke-width", "5");
        SVGRoot.appendChild(path_up);

        path_up = SVGDocument.createElementNS(svgNS, "path");
        d = "M " + Double.toString(START_POINT_X + offset_x_If_start + 0.25 * this.WIDTH_COMPONENT) + " "
                + Double.toString(START_POINT_Y + offset_y_If_start + 0.25 * this.HEIGHT_COMPONENT) + " ";
        d = d + "L " + Double.toString(START_POINT_X + offset_x_If_start - 0.25 * this.WIDTH_COMPONENT) + " "
                + Double.toString(START_POINT_Y + offset_y_If_start + 0.75 * this.HEIGHT_COMPONENT) + " ";
        path_up.setAttributeNS(null, "d", d);
        path_up.setAttributeNS(null, "fill", "none");
        path_up.setAttributeNS(null, "stroke", "black");
        path_up.setAttributeNS(null, "stroke-width", "5");
        SVGRoot.appendChild(path_up);

        // A plain line continues from the diamond's bottom vertex one more component height down.
        // For the opening diamond, that is where the first branch's contents begin.
        Arrow arrow = new Arrow();
        arrow.setStart_x(Double.toString(START_POINT_X + offset_x_If_start));
        arrow.setStart_y(Double.toString(START_POINT_Y + offset_y_If_start + this.HEIGHT_COMPONENT));
        arrow.setEnd_x(Double.toString(START_POINT_X + offset_x_If_start));
        arrow.setEnd_y(Double.toString(START_POINT_Y + offset_y_If_start + 2 * this.HEIGHT_COMPONENT));
        this.drawArrow(arrow, false, false);
    }

    /**
     * Draws the ELSE branch lines to SVGRoot
     * 
     * @param offset_x_Else_start
     *            The x-Coordinate of the start point
     * @param offset_y_Else_start
     *            The y-Coordinate of the start point
     * @param offset_x_Else_end
     *            The x-Coordinate of the end point
     * @param offset_y_Else_end
     *            The y-Coordinate of the end point
     * @param offset_x_ifSign
     *            The x-Coordinate of the closing IF sign
     * @param offset_y_ifSign
     *            The y-Coordinate of the closing IF sign
     */
    private void drawElse(double offset_x_Else_start, double offset_y_Else_start, double offset_x_Else_end, double offset_y_Else_end, double offset_x_ifSign,
            double offset_y_ifSign) {
        // The first path starts at the opening diamond's right vertex: half a width left of the
        // second column's start offset, which is 1.5 widths right of the if, and 1.5 heights above
        // its start, which is two heights below the if. It runs horizontally one width, then
        // slants to the top centre of the second column.
        Element path_up = SVGDocument.createElementNS(svgNS, "path");
        String d = "M " + Double.toString(START_POINT_X + offset_x_Else_start - 0.5 * this.WIDTH_COMPONENT) + " "
                + Double.toString(START_POINT_Y + offset_y_Else_start - 1.5 * this.HEIGHT_COMPONENT) + " ";
        d = d + "L " + Double.toString(START_POINT_X + offset_x_Else_start + 0.5 * this.WIDTH_COMPONENT) + " "
                + Double.toString(START_POINT_Y + offset_y_Else_start - 1.5 * this.HEIGHT_COMPONENT) + " ";
        d = d + "L " + Double.toString(START_POINT_X + offset_x_Else_end + 0.5 * this.WIDTH_COMPONENT) + " "
                + Double.toString(START_POINT_Y + offset_y_Else_start) + " ";
        path_up.setAttributeNS(null, "d", d);
        path_up.setAttributeNS(null, "fill", "none");
        path_up.setAttributeNS(null, "stroke", "black");
        path_up.setAttributeNS(null, "stroke-width", "1");
        SVGRoot.appendChild(path_up);

        // A short stub leaves the bottom centre of the second column. A plain arrow then runs down
        // to the closing diamond's middle height, and a headed arrow runs left to the diamond's
        // right vertex, half a width right of its centre.
        Element path_down = SVGDocument.createElementNS(svgNS, "path");
        d = "M " + Double.toString(START_POINT_X + offset_x_Else_end + 0.5 * this.WIDTH_COMPONENT) + " "
                + Double.toString(START_POINT_Y + offset_y_Else_end) + " ";
        d = d + "L " + Double.toString(START_POINT_X + offset_x_Else_end + 0.5 * this.WIDTH_COMPONENT) + " "
                + Double.toString(START_POINT_Y + offset_y_Else_end + 0.5 * this.HEIGHT_COMPONENT) + " ";
        path_down.setAttributeNS(null, "d", d);
        path_down.setAttributeNS(null, "fill", "none");
        path_down.setAttributeNS(null, "stroke", "black");
        path_down.setAttributeNS(null, "stroke-width", "1");
        SVGRoot.appendChild(path_down);

        Arrow arrow = new Arrow();
        arrow.setStart_x(Double.toString(START_POINT_X + offset_x_Else_end + 0.5 * this.WIDTH_COMPONENT));
        arrow.setStart_y(Double.toString(START_POINT_Y + offset_y_Else_end + 0.5 * this.HEIGHT_COMPONENT));
        arrow.setEnd_x(Double.toString(START_POINT_X + offset_x_Else_end + 0.5 * this.WIDTH_COMPONENT));
        arrow.setEnd_y(Double.toString(START_POINT_Y + offset_y_ifSign + 0.5 * this.HEIGHT_COMPONENT));
        this.drawArrow(arrow, false, false);
        arrow.setStart_x(Double.toString(START_POINT_X + offset_x_Else_end + 0.5 * this.WIDTH_COMPONENT));
        arrow.setStart_y(Double.toString(START_POINT_Y + offset_y_ifSign + 0.5 * this.HEIGHT_COMPONENT));
        arrow.setEnd_x(Double.toString(START_POINT_X + offset_x_ifSign + 0.5 * this.WIDTH_COMPONENT));
        arrow.setEnd_y(Double.toString(START_POINT_Y + offset_y_ifSign + 0.5 * this.HEIGHT_COMPONENT));
        this.drawArrow(arrow, true, false);
    }

    /**
     * Counts the number of components of the BPEL process
     * 
     * @param BPELProcess
     *            The Process from which the SVG file has to be generated
     * @return number_component The number of components of the BPEL process
     */
    private int count_number_component(TProcess BPELProcess) {
        // A missing partner-link list counts as zero links. The total, partner links plus counted
        // activities, is only printed by start().
        int number_component = 0;
        if (BPELProcess.getPartnerLinks() != null) {
            number_component = BPELProcess.getPartnerLinks().getPartnerLinkArray().length;
        }
        // Counting starts at the process itself, so its top-level activity may be a sequence, a
        // flow or any other kind.
        number_component = number_component + count_number_activity(BPELProcess, 0);
        return number_component;
    }

    /**
     * A recursive methode, helps to count the number of activities of a BPEL
     * process; also updates width_number_component for flows
     * 
     * @param mom
     *            An XML Object
     * @param number_activity
     *            The number of the activities
     * @return number_activity The number of the activities
     */
    private int count_number_activity(XmlObject mom, int number_activity) {
        // Children are probed by index. A new cursor is made at mom before each probe, because
        // XmlCursor.toChild moves the cursor it is called on onto the child.
        XmlCursor cursor = mom.newCursor();
        int index_child = 0;
        int width_number_component_child = 0;
        boolean hasFlowChild = false;
        for (;;) {
            cursor = mom.newCursor();
            boolean b = cursor.toChild(index_child);
            if (!b)
                break;
            index_child++;
            cursor = mom.newCursor();
            cursor.toChild(index_child - 1);
            // Only invoke and assign elements add to the count. Receive, reply, throw, if and
            // repeatUntil elements add nothing, and nothing inside an if or repeatUntil is
            // visited.
            if (cursor.getObject() instanceof TInvoke)
                number_activity++;
            if (cursor.getObject() instanceof TAssign)
                number_activity++;
            if (cursor.getObject() instanceof TSequence)
                number_activity = count_number_activity(cursor.getObject(), number_activity);
            // For a flow, its direct children are counted as branches first, and only then is the
            // flow itself descended into.
            if (cursor.getObject() instanceof TFlow) {
                hasFlowChild = true;
                int index_grandchild = 0;
                XmlCursor cursor_child = mom.newCursor();
                cursor_child.toChild(index_child - 1);
                // The cursor is moved back to the flow after each successful step, because toChild
                // leaves it on the grandchild, and a second toChild from there would look one
                // level deeper.
                for (;;) {
                    boolean c = cursor_child.toChild(index_grandchild);
                    if (!c)
                        break;
                    index_grandchild++;
                    cursor_child = mom.newCursor();
                    cursor_child.toChild(index_child - 1);
                }
                // For flows directly inside a sequence or the process, only the widest one counts,
                // since they stack vertically. Example: flows of 2 and 4 branches contribute 4.
                if (((mom instanceof TSequence) || (mom instanceof TProcess)) && (index_grandchild > width_number_component_child)) {
                    width_number_component_child = index_grandchild;
                }
                // A flow directly inside a flow adds all of its branches at once. Example: a flow
                // holding flows of 2 and 3 branches adds 5 here. The sequence holding the outer
                // flow then adds the outer flow's own 2 branches, giving 7 columns.
                if (mom instanceof TFlow) {
                    this.width_number_component = this.width_number_component + index_grandchild;
                }
                number_activity = count_number_activity(cursor.getObject(), number_activity);
            }
        }
        // The widest flow of this sequence or process is added once, after all children are seen.
        if (hasFlowChild && ((mom instanceof TSequence) || (mom instanceof TProcess))) {
            this.width_number_component = this.width_number_component + width_number_component_child;
        }
        return number_activity;
    }
    
    private String id = "";
    
    /**
     * A recursive methode to draw BPEL activities on the svg canvas
     * 
     * @param mom
     *            The Objekt from which the activities have to be drawn
     * @param offset_x
     *            The X-offset of the activity
     * @param offset_y
     *            The Y-offset of the activity
     * @param width
     *            The available width
     * @param XPath
     *            The path used to build the ids of the drawn activities
     * @return offsets_return Return the X-offset and the Y-offset
     */
 
    private double[] drawActivities(XmlObject mom, double offset_x, double offset_y, double width,  String XPath) {
        // Per-kind counters number each activity among its siblings of the same kind within this
        // call, giving ids such as /sequence[0]/invoke[1]. Every recursive call starts its
        // counters again from zero.
        int index_sequence = 0, index_invoke = 0, index_assign = 0, index_receive = 0, index_throw = 0;
        int index_reply = 0, index_if = 0, index_repeatUntil = 0;
        // The container's starting offsets are kept for the second column of an if, which is laid
        // out beside the first column, starting at the same height.
        double offset_x_mom_start = offset_x, offset_y_mom_start = offset_y;
        double [] offsets = new double[2], offsets_return = new double[2]; 
        XmlCursor cursor = mom.newCursor();
        int index_child = 0;
        XmlCursor cursor_temp = mom.newCursor();
        // Sequences, the process, repeatUntil, if and the container type are laid out as one
        // vertical column. Flows take the separate branch further down, and any other element gets
        // null back.
        if ((cursor_temp.getObject() instanceof TSequence) || (cursor_temp.getObject() instanceof TProcess) || (cursor_temp.getObject() instanceof TRepeatUntil) || (cursor_temp.getObject() instanceof TIf) || (cursor_temp.getObject() instanceof TActivityContainer)) {
          // Only sequences and the process reserve an extra component height above their first
          // child. The same height is added again to the result below, so a nested sequence adds
          // one gap above it and one below.
          if ((cursor_temp.getObject() instanceof TSequence) || (cursor_temp.getObject() instanceof TProcess))
            offset_y += this.HEIGHT_COMPONENT;
    // *** beginn of a SEQUENCE IF flag ***
          for (;; index_child++) {
              // A fresh cursor is made for each probe, since toChild moves the cursor it is called
              // on.
              XmlCursor temp_cursor = mom.newCursor();
              boolean b = temp_cursor.toChild(index_child); 
              if (!b)
                break;
              cursor = mom.newCursor();
              cursor.toChild(index_child);
              if (cursor.getObject() instanceof TInvoke) {
                  Invoke invoke = new Invoke();
                  invoke.setName(((TInvoke)cursor.getObject()).getName());                  
                  invoke.setId(XPath + "/invoke[" + index_invoke + "]");
                  System.out.println(invoke.getId());
                  // Invoke operation
                  invoke.setOperation(((TInvoke)cursor.getObject()).getOperation());
                  // The box's top-left corner is the start point plus the current offsets. The
                  // name label sits 1.1 widths right of the box's left edge, at half its height,
                  // so it appears just beside the box.
                  invoke.setX(Double.toString(START_POINT_X + offset_x));
                  invoke.setY(Double.toString(START_POINT_Y + offset_y));
                  invoke.setWidth(Double.toString(this.WIDTH_COMPONENT));
                  invoke.setHeight(Double.toString(this.HEIGHT_COMPONENT));
                  invoke.setTypeName_x(Double.toString(START_POINT_X + offset_x + this.WIDTH_COMPONENT / 2));
                  invoke.setTypeName_y(Double.toString(START_POINT_Y + offset_y + this.HEIGHT_COMPONENT * 1.3));
                  invoke.setComponentName_x(Double.toString(START_POINT_X + offset_x + this.WIDTH_COMPONENT * 1.1));
                  invoke.setComponentName_y(Double.toString(START_POINT_Y + offset_y + this.HEIGHT_COMPONENT / 2));
                  this.drawComponent(invoke, "ACTIVITY");
                  // Invoke partnerlink
                  if (!((TInvoke)cursor.getObject()).getPartnerLink().equals(null)) {
                      // Each declared partner link whose name equals the activity's partner link
                      // gets an entry: a Receive carrying the operation name, together with the
                      // activity. drawPartnerLinks later reads these entries to draw the operation
                      // circle and a dashed link to this shape, using the coordinates already
                      // stored in the activity object.
                      for (int index_partner = 0; index_partner <= this.number_partnerLink - 1; index_partner++) {
                          if (((TInvoke)cursor.getObject()).getPartnerLink().equals(this.partnerLinks[index_partner].getName())) {
                              Receive receive_temp = new Receive();
                              receive_temp.setName(invoke.getOperation());
                              this.partnerLinks[index_partner].addActivity(receive_temp, invoke);
                          }
                      }
                  }
                  // Each simple activity takes one component height of shape plus one of gap, so
                  // offset_y advances by two heights. Example: with H ≈ 22.2, three invokes in a
                  // row start 0, 44.4 and 88.9 below the first position.
                  offset_y += this.HEIGHT_COMPONENT * 2;
                  index_invoke++;
              }
           // Assign
              if (cursor.getObject() instanceof TAssign) {
                  // Assign has no operation or partner link here, so it is only drawn and counted.
                  Assign assign = new Assign();
                  assign.setName(((TAssign)cursor.getObject()).getName());
                  assign.setId(XPath + "/assign[" + index_assign + "]");
                  System.out.println(assign.getId());
                  assign.setX(Double.toString(START_POINT_X + offset_x));
                  assign.setY(Double.toString(START_POINT_Y + offset_y));
                  assign.setWidth(Double.toString(this.WIDTH_COMPONENT));
                  assign.setHeight(Double.toString(this.HEIGHT_COMPONENT));
                  assign.setTypeName_x(Double.toString(START_POINT_X + offset_x + this.WIDTH_COMPONENT / 2));
                  assign.setTypeName_y(Double.toString(START_POINT_Y + offset_y + this.HEIGHT_COMPONENT * 1.3));
                  assign.setComponentName_x(Double.toString(START_POINT_X + offset_x + this.WIDTH_COMPONENT * 1.1));
                  assign.setComponentName_y(Double.toString(START_POINT_Y + offset_y + this.HEIGHT_COMPONENT / 2));
                  this.drawComponent(assign, "ACTIVITY");
                  offset_y += this.HEIGHT_COMPONENT * 2;
                  index_assign++;
              }
           // Receive
              if (cursor.getObject() instanceof TReceive) {
                  Receive receive = new Receive();
                  receive.setName(((TReceive)cursor.getObject()).getName());
                  receive.setId(XPath + "/receive[" + index_receive + "]");
                  System.out.println(receive.getId());
                  // Receive operation + partnerlink
                  receive.setOperation(((TReceive)cursor.getObject()).getOperation());
                  // Placing the centre half a width right and half a height below the current
                  // offsets puts the circle on the same centre line as the rectangles in this
                  // column.
                  receive.setCx(Double.toString(START_POINT_X + offset_x + this.WIDTH_COMPONENT / 2));
                  receive.setCy(Double.toString(START_POINT_Y + offset_y + this.HEIGHT_COMPONENT / 2));
                  receive.setR(Double.toString(this.HEIGHT_COMPONENT / 2));
                  receive.setTypeName_x(Double.toString(START_POINT_X + offset_x + this.WIDTH_COMPONENT / 2));
                  receive.setTypeName_y(Double.toString(START_POINT_Y + offset_y + this.HEIGHT_COMPONENT * 1.3));
                  receive.setComponentName_x(Double.toString(START_POINT_X + offset_x + this.WIDTH_COMPONENT * 1.1));
                  receive.setComponentName_y(Double.toString(START_POINT_Y + offset_y + this.HEIGHT_COMPONENT / 2));
                  this.drawComponent(receive, "ACTIVITY");
                  if (!((TReceive)cursor.getObject()).getPartnerLink().equals(null)) {
                      // Receives are recorded with their partner link in the same way as invokes,
                      // keyed by the receive's operation name.
                      for (int index_partner = 0; index_partner <= this.number_partnerLink - 1; index_partner++) {
                          if (((TReceive)cursor.getObject()).getPartnerLink().equals(this.partnerLinks[index_partner].getName())) {
                              Receive receive_temp = new Receive();
                              receive_temp.setName(receive.getOperation());
                              this.partnerLinks[index_partner].addActivity(receive_temp, receive);
                          }
                      }
                  }
                  offset_y += this.HEIGHT_COMPONENT * 2;
                  index_receive++;
              }
              // Reply
              if (cursor.getObject() instanceof TReply) {
                  Reply reply = new Reply();
                  reply.setName(((TReply)cursor.getObject()).getName());
                  reply.setId(XPath + "/reply[" + index_reply + "]");
                  System.out.println(reply.getId());
                  // Reply operation
                  reply.setOperation(((TReply)cursor.getObject()).getOperation());
                  reply.setX(Double.toString(START_POINT_X + offset_x));
                  reply.setY(Double.toString(START_POINT_Y + offset_y));
                  reply.setWidth(Double.toString(this.WIDTH_COMPONENT));
                  reply.setHeight(Double.toString(this.HEIGHT_COMPONENT));
                  reply.setTypeName_x(Double.toString(START_POINT_X + offset_x + this.WIDTH_COMPONENT / 2));
                  reply.setTypeName_y(Double.toString(START_POINT_Y + offset_y + this.HEIGHT_COMPONENT * 1.3));
                  reply.setComponentName_x(Double.toString(START_POINT_X + offset_x + this.WIDTH_COMPONENT * 1.1));
                  reply.setComponentName_y(Double.toString(START_POINT_Y + offset_y + this.HEIGHT_COMPONENT / 2));
                  this.drawComponent(reply, "ACTIVITY");
                  // Reply partnerlink
                  if (!((TReply)cursor.getObject()).getPartnerLink().equals(null)) {
                      // Replies are recorded with their partner link like invokes.
                      // drawPartnerLinks then draws their connectors from the reply box to the
                      // operation circle.
                      for (int index_partner = 0; index_partner <= this.number_partnerLink - 1; index_partner++) {
                          if (((TReply)cursor.getObject()).getPartnerLink().equals(this.partnerLinks[index_partner].getName())) {
                              Receive receive_temp = new Receive();
                              receive_temp.setName(reply.getOperation());
                              this.partnerLinks[index_partner].addActivity(receive_temp, reply);
                          }
                      }
                  }
                  offset_y += this.HEIGHT_COMPONENT * 2;
                  index_reply++;
              }
              // Throw
              if (cursor.getObject() instanceof TThrow) {
                  // Throw has no partner link here, so its shape is only drawn and counted.
                  Throw _throw = new Throw();
                  _throw.setName(((TThrow)cursor.getObject()).getName());
                  _throw.setId(XPath + "/throw[" + index_throw + "]");
                  System.out.println(_throw.getId());
                  _throw.setCx(Double.toString(START_POINT_X + offset_x + this.WIDTH_COMPONENT / 2));
                  _throw.setCy(Double.toString(START_POINT_Y + offset_y + this.HEIGHT_COMPONENT / 2));
                  _throw.setR(Double.toString(this.HEIGHT_COMPONENT / 2));
                  _throw.setTypeName_x(Double.toString(START_POINT_X + offset_x + this.WIDTH_COMPONENT / 2));
                  _throw.setTypeName_y(Double.toString(START_POINT_Y + offset_y + this.HEIGHT_COMPONENT * 1.3));
                  _throw.setComponentName_x(Double.toString(START_POINT_X + offset_x + this.WIDTH_COMPONENT * 1.1));
                  _throw.setComponentName_y(Double.toString(START_POINT_Y + offset_y + this.HEIGHT_COMPONENT / 2));
                  this.drawComponent(_throw, "ACTIVITY");
                  offset_y += this.HEIGHT_COMPONENT * 2;
                  index_throw++;
              }
          // Sub SEQUENCE
              if (cursor.getObject() instanceof TSequence) {
                  String XPath_current = XPath + "/sequence[" + index_sequence + "]";
                  index_sequence++;
                  // A nested sequence continues the column from the current offsets and returns
                  // where it ended, which becomes the position of the next sibling.
                  offsets = drawActivities(cursor.getObject(), offset_x, offset_y, width, XPath_current);
                  offset_x = offsets[0];
                  offset_y = offsets[1];
              }
           // Sub FLOW
              if (cursor.getObject() instanceof TFlow) {
                  // A flow adds no step to the id path, so activities inside its branches are
                  // numbered under the same prefix as the flow itself.
                  offsets = drawActivities(cursor.getObject(), offset_x, offset_y, width, XPath);
                  offset_x = offsets[0];
                  offset_y = offsets[1];
              }
            // Sub REPEATUNTIL
              if (cursor.getObject() instanceof TRepeatUntil) {
                  String XPath_current = XPath + "/repeatUntil[" + index_repeatUntil + "]";
                  index_repeatUntil++;
                  double offset_x_RepeatUntil_start = offset_x, offset_y_RepeatUntil_start = offset_y;
                  // The loop body is shifted half a component width right, leaving room on the
                  // left for the loop-back diamond and lines that drawRepeatUntil places there.
                  offsets = drawActivities(cursor.getObject(), offset_x + this.WIDTH_COMPONENT / 2, offset_y, width, XPath_current);
                  offset_x = offsets[0];
                  offset_y = offsets[1];
                  double offset_x_RepeatUntil_end = offset_x;
                  double offset_y_RepeatUntil_end = offset_y;
                  drawRepeatUntil(offset_x_RepeatUntil_start, offset_y_RepeatUntil_start, offset_x_RepeatUntil_end, offset_y_RepeatUntil_end);
                  // Undoing the half-width shift returns the column to its original x, and the
                  // extra height leaves room for the line leaving the loop.
                  offset_x -= this.WIDTH_COMPONENT / 2;
                  offset_y += this.HEIGHT_COMPONENT;
              }
            // Sub IF
              if (cursor.getObject() instanceof TIf) {
                  String XPath_current = XPath + "/if[" + index_if + "]";
                  index_if++;
                  double offset_x_If_start = offset_x, offset_y_If_start = offset_y;
                  // The if's contents start two heights lower, below the opening diamond and its
                  // stem. The diamond is drawn afterwards, at half a width right of the column's
                  // left edge, which centres it over the column.
                  offsets = drawActivities(cursor.getObject(), offset_x_If_start, offset_y_If_start + 2 * this.HEIGHT_COMPONENT, width, XPath_current);
                  offset_x = offsets[0];
                  // The two heights added to the returned y cover the closing diamond and the line
                  // below it. The returned y is that diamond's top, as set by the container
                  // handling below.
                  offset_y = offsets[1] + 2 * this.HEIGHT_COMPONENT;
                  drawIf(offset_x_If_start + 0.5 * this.WIDTH_COMPONENT, offset_y_If_start);
              }
            // Sub ACTIVITYCONTAINER
              if (cursor.getObject() instanceof TActivityContainer) {
                  // This child is laid out as a second column 1.5 widths right of where the if
                  // started, beginning at the if's starting height so both columns run side by
                  // side. At this point offset_x and offset_y hold where the children before it
                  // ended.
                  double offset_x_Else_start = offset_x_mom_start + this.WIDTH_COMPONENT * 1.5;
                  double offset_y_Else_start = offset_y_mom_start;
                  offsets = drawActivities(cursor.getObject(), offset_x_Else_start, offset_y_Else_start, width, XPath);
                  double offset_x_If_end = offset_x, offset_y_If_end = offset_y;
                  double offset_x_Else_end = offsets[0], offset_y_Else_end = offsets[1];
                  double offset_x_ifSign = offset_x_If_end + 0.5 * this.WIDTH_COMPONENT;
                  double offset_y_ifSign;
                  // The closing diamond goes at the lower of the two column ends. Example: if the
                  // first column ends at 200 and the second at 240, the diamond's top is at 240,
                  // and drawConnections extends the first column down to it.
                  if (offset_y_If_end > offset_y_Else_end) {
                      offset_y_ifSign = offset_y_If_end;
                  } else {
                      offset_y_ifSign = offset_y_Else_end;
                  }
                  drawIf(offset_x_ifSign, offset_y_ifSign);
                  drawElse(offset_x_Else_start, offset_y_Else_start, offset_x_Else_end, offset_y_Else_end, offset_x_ifSign, offset_y_ifSign);
                  // Only y is updated; x stays on the first column, so later siblings continue
                  // under it.
                  offset_y = offset_y_ifSign;
              }
          }
          offsets_return[0] = offset_x;
          offsets_return[1] = offset_y;
          cursor_temp = mom.newCursor();
          if ((cursor_temp.getObject() instanceof TSequence) || (cursor_temp.getObject() instanceof TProcess)) {
            offsets_return[1] += this.HEIGHT_COMPONENT;
          }
          return offsets_return;
        }
    // *** end of a SEQUENCE IF flag ***
    // *** beginn of a FLOW IF flag ***
        if (cursor_temp.getObject() instanceof TFlow) {
            double offset_x_flow = offset_x;
            // Branches start 1.5 heights below the flow's offset. That leaves room for the opening
            // gateway diamond, which drawConnections places with its top at the flow's offset.
            double offset_y_flow = offset_y + 1.5 * this.HEIGHT_COMPONENT;
            // Collects the lowest point any branch reaches, starting from 0. It is a local
            // variable separate from the field of the same name.
            double offset_y_max = 0.0;
            index_child = 0;
            for (;;) {
              boolean b = mom.newCursor().toChild(index_child);
              if (!b)
                break;
              index_child++;
            }
            int number_child = index_child;
            // The width is split into one more slot than there are branches, and branch i (from 0)
            // sits at slot i + 1, measured from the left end of a span centred on the flow.
            // Example: width 720 with three branches gives slots of 180 and left edges at −180, 0
            // and +180 around the flow's column.
            double width_child = width / (number_child + 1);
            
            for (index_child = 0; index_child <= number_child - 1; index_child++) {
                cursor = mom.newCursor();
                cursor.toChild(index_child);
                if (cursor.getObject() instanceof TInvoke) {
                    Invoke invoke = new Invoke();
                    invoke.setName(((TInvoke)cursor.getObject()).getName());
                    invoke.setId(XPath + "/invoke[" + index_invoke + "]");
                    System.out.println(invoke.getId());
                    // Invoke operation                    
                    invoke.setOperation(((TInvoke)cursor.getObject()).getOperation());
                    // In a flow, the name label goes under the shape, half a width in and 1.6
                    // heights below its top, instead of beside it as in a column.
                    invoke.setX(Double.toString(START_POINT_X + offset_x_flow - width / 2 + width_child * (index_child + 1)));
                    invoke.setY(Double.toString(START_POINT_Y + offset_y_flow));
                    invoke.setWidth(Double.toString(this.WIDTH_COMPONENT));
                    invoke.setHeight(Double.toString(this.HEIGHT_COMPONENT));
                    invoke.setTypeName_x(Double.toString(START_POINT_X + offset_x_flow - width / 2 + width_child * (index_child + 1) + this.WIDTH_COMPONENT / 2));
                    invoke.setTypeName_y(Double.toString(START_POINT_Y + offset_y_flow + this.HEIGHT_COMPONENT * 1.3));
                    invoke.setComponentName_x(Double.toString(START_POINT_X + offset_x_flow - width / 2 + width_child * (index_child + 1) + this.WIDTH_COMPONENT / 2));
                    invoke.setComponentName_y(Double.toString(START_POINT_Y + offset_y_flow + this.HEIGHT_COMPONENT * 1.3 + this.HEIGHT_COMPONENT * 0.3));
                    this.drawComponent(invoke, "ACTIVITY");
                    // offset_x_max keeps the rightmost left-edge offset of any shape placed in a
                    // flow, measured from START_POINT_X. start() uses it to widen the process
                    // frame.
                    if (Double.valueOf(invoke.getX()).doubleValue() - START_POINT_X >= offset_x_max)
                      offset_x_max = Double.valueOf(invoke.getX()).doubleValue() - START_POINT_X;
                    
                    // Invoke partnerlink
                    if (!((TInvoke)cursor.getObject()).getPartnerLink().equals(null)) {
                        for (int index_partner = 0; index_partner <= this.number_partnerLink - 1; index_partner++) {
                            if (((TInvoke)cursor.getObject()).getPartnerLink().equals(this.partnerLinks[index_partner].getName())) {                                 
                                Receive receive_temp = new Receive();
                                receive_temp.setName(invoke.getOperation());
                                this.partnerLinks[index_partner].addActivity(receive_temp, invoke);
                            }
                        }
                    }
                    if (Double.valueOf(invoke.getX()).doubleValue() - START_POINT_X >= offset_x_max)
                      offset_x_max = Double.valueOf(invoke.getX()).doubleValue() - START_POINT_X;
                    // A single-activity branch ends two heights below the branch start: one for
                    // the shape and one for the gap.
                    if (offset_y_max < offset_y_flow + this.HEIGHT_COMPONENT * 2)
                      offset_y_max = offset_y_flow + this.HEIGHT_COMPONENT * 2;
                    index_invoke++;
                }
                if (cursor.getObject() instanceof TAssign) {
                    // Assign in a flow gets the same slot position and below-the-shape label as an
                    // invoke, without any partner-link entry.
                    Assign assign = new Assign();
                    assign.setName(((TAssign)cursor.getObject()).getName());
                    assign.setId(XPath + "/assign[" + index_assign + "]");
                    System.out.println(assign.getId());
                    assign.setX(Double.toString(START_POINT_X + offset_x_flow - width / 2 + width_child * (index_child + 1)));
                    assign.setY(Double.toString(START_POINT_Y + offset_y_flow));
                    assign.setWidth(Double.toString(this.WIDTH_COMPONENT));
                    assign.setHeight(Double.toString(this.HEIGHT_COMPONENT));
                    assign.setTypeName_x(Double.toString(START_POINT_X + offset_x_flow - width / 2 + width_child * (index_child + 1) + this.WIDTH_COMPONENT / 2));
                    assign.setTypeName_y(Double.toString(START_POINT_Y + offset_y_flow + this.HEIGHT_COMPONENT * 1.3));
                    assign.setComponentName_x(Double.toString(START_POINT_X + offset_x_flow - width / 2 + width_child * (index_child + 1) + this.WIDTH_COMPONENT / 2));
                    assign.setComponentName_y(Double.toString(START_POINT_Y + offset_y_flow + this.HEIGHT_COMPONENT * 1.3 + this.HEIGHT_COMPONENT * 0.3));
                    this.drawComponent(assign, "ACTIVITY");
                    if (Double.valueOf(assign.getX()).doubleValue() - START_POINT_X >= offset_x_max)
                      offset_x_max = Double.valueOf(assign.getX()).doubleValue() - START_POINT_X;
                    if (offset_y_max < offset_y_flow + this.HEIGHT_COMPONENT * 2)
                      offset_y_max = offset_y_flow + this.HEIGHT_COMPONENT * 2;
                    index_assign++;
                }
                // Receive
                if (cursor.getObject() instanceof TReceive) {
                    Receive receive = new Receive();
                    receive.setName(((TReceive)cursor.getObject()).getName());
                    receive.setId(XPath + "/receive[" + index_receive + "]");
                    System.out.println(receive.getId());
                  // Receive operation + partnerlink
                    receive.setOperation(((TReceive)cursor.getObject()).getOperation());
                    receive.setCx(Double.toString(START_POINT_X + offset_x_flow - width / 2 + width_child * (index_child + 1) + this.WIDTH_COMPONENT / 2));
                    receive.setCy(Double.toString(START_POINT_Y + offset_y_flow + this.HEIGHT_COMPONENT / 2));
                    receive.setR(Double.toString(this.HEIGHT_COMPONENT / 2));
                    receive.setTypeName_x(Double.toString(START_POINT_X + offset_x_flow - width / 2 + width_child * (index_child + 1) + this.WIDTH_COMPONENT / 2));
                    receive.setTypeName_y(Double.toString(START_POINT_Y + offset_y_flow + this.HEIGHT_COMPONENT * 1.3));
                    receive.setComponentName_x(Double.toString(START_POINT_X + offset_x_flow - width / 2 + width_child * (index_child + 1) + this.WIDTH_COMPONENT / 2));
                    receive.setComponentName_y(Double.toString(START_POINT_Y + offset_y_flow + this.HEIGHT_COMPONENT * 1.3 + this.HEIGHT_COMPONENT * 0.3));
                    this.drawComponent(receive, "ACTIVITY");

                    if (!((TReceive)cursor.getObject()).getPartnerLink().equals(null)) {
                        for (int index_partner = 0; index_partner <= this.number_partnerLink - 1; index_partner++) {
                            if (((TReceive)cursor.getObject()).getPartnerLink().equals(this.partnerLinks[index_partner].getName())) {
                                Receive receive_temp = new Receive();
                                receive_temp.setName(receive.getOperation());
                                this.partnerLinks[index_partner].addActivity(receive_temp, receive);
                            }
                        }
                    }
                    // For circles, the centre x is compared, which is half a width further right
                    // than a rectangle in the same slot would report.
                    if (Double.valueOf(receive.getCx()).doubleValue() - START_POINT_X >= offset_x_max)
                      offset_x_max = Double.valueOf(receive.getCx()).doubleValue() - START_POINT_X;
                    if (Double.valueOf(receive.getCx()).doubleValue() - START_POINT_X >= offset_x_max)
                      offset_x_max = Double.valueOf(receive.getCx()).doubleValue() - START_POINT_X;
                    if (offset_y_max < offset_y_flow + this.HEIGHT_COMPONENT * 2)
                      offset_y_max = offset_y_flow + this.HEIGHT_COMPONENT * 2;
                    index_receive++;
                }
                // Reply
                if (cursor.getObject() instanceof TReply) {
                    Reply reply = new Reply();
                    reply.setName(((TReply)cursor.getObject()).getName());
                    reply.setId(XPath + "/reply[" + index_reply + "]");
                    System.out.println(reply.getId());
                  // Reply operation
                    reply.setOperation(((TReply)cursor.getObject()).getOperation());
                    reply.setX(Double.toString(START_POINT_X + offset_x_flow - width / 2 + width_child * (index_child + 1)));
                    reply.setY(Double.toString(START_POINT_Y + offset_y_flow));
                    reply.setWidth(Double.toString(this.WIDTH_COMPONENT));
                    reply.setHeight(Double.toString(this.HEIGHT_COMPONENT));
                    reply.setTypeName_x(Double.toString(START_POINT_X + offset_x_flow - width / 2 + width_child * (index_child + 1) + this.WIDTH_COMPONENT / 2));
                    reply.setTypeName_y(Double.toString(START_POINT_Y + offset_y_flow + this.HEIGHT_COMPONENT * 1.3));
                    reply.setComponentName_x(Double.toString(START_POINT_X + offset_x_flow - width / 2 + width_child * (index_child + 1) + this.WIDTH_COMPONENT / 2));
                    reply.setComponentName_y(Double.toString(START_POINT_Y + offset_y_flow + this.HEIGHT_COMPONENT * 1.3 + this.HEIGHT_COMPONENT * 0.3));
                    this.drawComponent(reply, "ACTIVITY");
                    if (Double.valueOf(reply.getX()).doubleValue() - START_POINT_X >= offset_x_max)
                      offset_x_max = Double.valueOf(reply.getX()).doubleValue() - START_POINT_X;
                    
                    if (!((TReply)cursor.getObject()).getPartnerLink().equals(null)) {
                        for (int index_partner = 0; index_partner <= this.number_partnerLink - 1; index_partner++) {
                            if (((TReply)cursor.getObject()).getPartnerLink().equals(this.partnerLinks[index_partner].getName())) {                                 
                                // Reply entries in a flow are recorded exactly as in a column, so
                                // the connector code does not need to know where the activity
                                // sits.
                                Receive receive_temp = new Receive();
                                receive_temp.setName(reply.getOperation());
                                this.partnerLinks[index_partner].addActivity(receive_temp, reply);
                            }
                        }
                    }
                    if (Double.valueOf(reply.getX()).doubleValue() - START_POINT_X >= offset_x_max)
                      offset_x_max = Double.valueOf(reply.getX()).doubleValue() - START_POINT_X;
                    if (offset_y_max < offset_y_flow + this.HEIGHT_COMPONENT * 2)
                      offset_y_max = offset_y_flow + this.HEIGHT_COMPONENT * 2;
                    index_reply++;
                }
                // Throw
                if (cursor.getObject() instanceof TThrow) {
                    Throw _throw = new Throw();
                    _throw.setName(((TThrow)cursor.getObject()).getName());
                    _throw.setId(XPath + "/throw[" + index_throw + "]");
                    System.out.println(_throw.getId());
                    _throw.setCx(Double.toString(START_POINT_X + offset_x_flow - width / 2 + width_child * (index_child + 1) + this.WIDTH_COMPONENT / 2));
                    _throw.setCy(Double.toString(START_POINT_Y + offset_y_flow + this.HEIGHT_COMPONENT / 2));
                    _throw.setR(Double.toString(this.HEIGHT_COMPONENT / 2));
                    _throw.setTypeName_x(Double.toString(START_POINT_X + offset_x_flow - width / 2 + width_child * (index_child + 1) + this.WIDTH_COMPONENT / 2));
                    _throw.setTypeName_y(Double.toString(START_POINT_Y + offset_y_flow + this.HEIGHT_COMPONENT * 1.3));
                    _throw.setComponentName_x(Double.toString(START_POINT_X + offset_x_flow - width / 2 + width_child * (index_child + 1) + this.WIDTH_COMPONENT / 2));
                    _throw.setComponentName_y(Double.toString(START_POINT_Y + offset_y_flow + this.HEIGHT_COMPONENT * 1.3 + this.HEIGHT_COMPONENT * 0.3));
                    this.drawComponent(_throw, "ACTIVITY");
                    // As for receive, the throw circle's centre x is compared against the stored
                    // maximum.
                    if (Double.valueOf(_throw.getCx()).doubleValue() - START_POINT_X >= offset_x_max)
                      offset_x_max = Double.valueOf(_throw.getCx()).doubleValue() - START_POINT_X;
                    if (offset_y_max < offset_y_flow + this.HEIGHT_COMPONENT * 2)
                      offset_y_max = offset_y_flow + this.HEIGHT_COMPONENT * 2;
                    index_throw++;
                }
                // Sub SEQUENCE
                if (cursor.getObject() instanceof TSequence) {
                    // A nested container gets only its own slot's width, so a flow inside it
                    // divides that slot again. The slot's x is computed from offset_x, which
                    // equals offset_x_flow here.
                    offsets_return = drawActivities(cursor.getObject(), offset_x - width / 2 + width_child * (index_child + 1), offset_y_flow, width_child, XPath);
                    if (offset_x_max < offsets_return[0])
                      offset_x_max = offsets_return[0];
                    if (offset_y_max < offsets_return[1])
                      offset_y_max = offsets_return[1];
                }
                // Sub FLOW
                if (cursor.getObject() instanceof TFlow) {
                    // A nested flow is centred in its slot and may widen offset_x_max further
                    // through its own branches.
                    offsets_return = drawActivities(cursor.getObject(), offset_x - width / 2 + width_child * (index_child + 1), offset_y_flow, width_child, XPath);
                    if (offset_x_max < offsets_return[0])
                      offset_x_max = offsets_return[0];
                    if (offset_y_max < offsets_return[1])
                      offset_y_max = offsets_return[1];
                }
                // Sub REAPETUNTIL
                if (cursor.getObject() instanceof TRepeatUntil) {
                    String XPath_current = XPath + "/repeatUntil[" + index_repeatUntil + "]";
                    index_repeatUntil++;
                    double offset_x_RepeatUntil_start = offset_x - width / 2 + width_child * (index_child + 1);
                    double offset_y_RepeatUntil_start = offset_y_flow;
                    offsets_return = drawActivities(cursor.getObject(), offset_x_RepeatUntil_start + this.WIDTH_COMPONENT / 2, offset_y_RepeatUntil_start, width_child, XPath_current);
                    double offset_x_RepeatUntil_end = offsets_return[0];
                    double offset_y_RepeatUntil_end = offsets_return[1];
                    drawRepeatUntil(offset_x_RepeatUntil_start, offset_y_RepeatUntil_start, offset_x_RepeatUntil_end, offset_y_RepeatUntil_end);
                    // After the loop frame is drawn, the half-width shift is undone and two
                    // heights are added. Only then does the result count toward the branch maxima.
                    offsets_return[0] -= this.WIDTH_COMPONENT / 2;
                    offsets_return[1] += 2 * this.HEIGHT_COMPONENT;
                    if (offset_x_max < offsets_return[0])
                      offset_x_max = offsets_return[0];
                    if (offset_y_max < offsets_return[1])
                      offset_y_max = offsets_return[1];
                }
                // Sub IF
                if (cursor.getObject() instanceof TIf) {
                    String XPath_current = XPath + "/if[" + index_if + "]";
                    index_if++;
                    double offset_x_If_start = offset_x - width / 2 + width_child * (index_child + 1);
                    double offset_y_If_start = offset_y_flow;
                    // The if's contents start two heights below the slot's start, as in a column.
                    // Two more heights are added to the result before it counts toward the maxima,
                    // for the closing diamond and its stem.
                    offsets_return = drawActivities(cursor.getObject(), offset_x_If_start, offset_y_If_start + 2 * this.HEIGHT_COMPONENT, width_child, XPath_current);
                    offsets_return[1] += 2 * this.HEIGHT_COMPONENT;
                    drawIf(offset_x_If_start + 0.5 * this.WIDTH_COMPONENT, offset_y_If_start);
                    if (offset_x_max < offsets_return[0])
                      offset_x_max = offsets_return[0];
                    if (offset_y_max < offsets_return[1])
                      offset_y_max = offsets_return[1];
                }
                // Sub ACTIVITYCONTAINER
                if (cursor.getObject() instanceof TActivityContainer) {
                    double offset_x_Else_start = offset_x_mom_start + this.WIDTH_COMPONENT * 1.5;
                    double offset_y_Else_start = offset_y_mom_start;
                    offsets_return = drawActivities(cursor.getObject(), offset_x_Else_start, offset_y_Else_start, width, XPath);
                    double offset_x_If_end = offset_x, offset_y_If_end = offset_y;
                    double offset_x_Else_end = offsets_return[0], offset_y_Else_end = offsets_return[1];
                    double offset_x_ifSign = offset_x_If_end + 0.5 * this.WIDTH_COMPONENT;
                    double offset_y_ifSign;
                    if (offset_y_If_end > offset_y_Else_end) {
                        offset_y_ifSign = offset_y_If_end;
                    } else {
                        offset_y_ifSign = offset_y_Else_end;
                    }
                    drawIf(offset_x_ifSign, offset_y_ifSign);
                    drawElse(offset_x_Else_start, offset_y_Else_start, offset_x_Else_end, offset_y_Else_end, offset_x_ifSign, offset_y_ifSign);
                    offsets_return[1] = offset_y_ifSign;
                    if (offset_x_max < offsets_return[0])
                      offset_x_max = offsets_return[0];
                    if (offset_y_max < offsets_return[1])
                      offset_y_max = offsets_return[1];
                }
            }
              
            // A flow returns its own x, not any branch's, so the next sibling continues in the
            // flow's column. Its y is the lowest branch end plus 2.5 heights, which
            // drawConnections spends on the join lines and the exit line.
            offsets_return[0] = offset_x_flow;
            offsets_return[1] = offset_y_max;
            offsets_return[1] += 2.5 * this.HEIGHT_COMPONENT;
            return offsets_return;
        }
        // *** end of a FLOW IF flag ***
        return null;
    }
    
    /**
     * Draws the connections between the activities
     * 
     * @param mom
     *            An XML Object
     * @param offset_x
     *            The X-Coordinate
     * @param offset_y
     *            The Y-Coordinate
     * @param width
     *            The available width
     * @return offsets_return
     */
  
    private double[] drawConnections(XmlObject mom, double offset_x, double offset_y, double width) {
        // Walks the same tree as drawActivities with the same offset steps but draws only lines
        // and diamonds, so each line's ends meet shapes placed by the first walk. A spacing change
        // in one of the two methods needs the same change in the other.
        double offset_x_mom_start = offset_x, offset_y_mom_start = offset_y;
        XmlCursor cursor_temp = mom.newCursor();
        if ((cursor_temp.getObject() instanceof TSequence) || (cursor_temp.getObject() instanceof TProcess))
          offset_y += this.HEIGHT_COMPONENT;
        double [] offsets = new double[2], offsets_return = new double[2];
        XmlCursor cursor = mom.newCursor();
        int index_invoke = 0, index_assign = 0, index_child = 0;
        // One Arrow object is reused for many lines. drawArrow reads its fields when it is called,
        // so setting them again before each call is enough.
        Arrow arrow = new Arrow();
        cursor_temp = mom.newCursor();
        if ((cursor_temp.getObject() instanceof TSequence) || (cursor_temp.getObject() instanceof TProcess) || (cursor_temp.getObject() instanceof TRepeatUntil) || (cursor_temp.getObject() instanceof TIf) || (cursor.getObject() instanceof TActivityContainer)) {
          // At the process level, a plain line joins the START mark's centre to the point where
          // the first child begins.
          if (cursor_temp.getObject() instanceof TProcess) {
            arrow.setStart_x(Double.toString(START_POINT_X + offset_x + this.WIDTH_COMPONENT / 2));
            arrow.setStart_y(Double.toString(START_POINT_Y + offset_y - this.HEIGHT_COMPONENT));
            arrow.setEnd_x(Double.toString(START_POINT_X + offset_x + this.WIDTH_COMPONENT / 2));
            arrow.setEnd_y(Double.toString(START_POINT_Y + offset_y));
            drawArrow(arrow, false, false);
          } else if(!(cursor_temp.getObject() instanceof TRepeatUntil)){
            boolean b = mom.newCursor().toChild(0);
            if (b) {
              cursor = mom.newCursor();
              cursor.toChild(0);
              arrow.setStart_x(Double.toString(START_POINT_X + offset_x + this.WIDTH_COMPONENT / 2));
              arrow.setStart_y(Double.toString(START_POINT_Y + offset_y - this.HEIGHT_COMPONENT));
              arrow.setEnd_x(Double.toString(START_POINT_X + offset_x + this.WIDTH_COMPONENT / 2));
              arrow.setEnd_y(Double.toString(START_POINT_Y + offset_y));
              XmlCursor temp_cursor = mom.newCursor();
              temp_cursor.toParent();
              if (!(temp_cursor.getObject() instanceof TRepeatUntil)) {
                if (!(cursor.getObject() instanceof TSequence)) {
                  drawArrow(arrow, true, false);
                } else {
                  drawArrow(arrow, false, false);
                }
              }
            }
          }
          // Children are counted first so the last one can be recognised. The line below the last
          // child is drawn without an arrowhead.
          index_child = 0;
          for (;;) {
              boolean b = mom.newCursor().toChild(index_child);
              if (!b)
                break;
              index_child++;
          }
          int number_child = index_child;          
          for (index_child = 0; index_child <= number_child - 1; index_child++) {
              cursor = mom.newCursor();
              cursor.toChild(index_child);
              // A simple activity gets a line from the bottom edge of its shape, one height down,
              // to where the next sibling starts.
              if ((cursor.getObject() instanceof TInvoke) || (cursor.getObject() instanceof TAssign) || (cursor.getObject() instanceof TReceive) || (cursor.getObject() instanceof TReply) || (cursor.getObject() instanceof TThrow)) {
                  arrow.setStart_x(Double.toString(START_POINT_X + offset_x + this.WIDTH_COMPONENT / 2));
                  arrow.setStart_y(Double.toString(START_POINT_Y + offset_y + this.HEIGHT_COMPONENT));
                  arrow.setEnd_x(Double.toString(START_POINT_X + offset_x + this.WIDTH_COMPONENT / 2));
                  arrow.setEnd_y(Double.toString(START_POINT_Y + offset_y + this.HEIGHT_COMPONENT * 2));
                  if (index_child != number_child - 1) {
                      drawArrow(arrow, true, false);
                  } else {
                      drawArrow(arrow, false, false);
                  }
                  offset_y += this.HEIGHT_COMPONENT * 2;
              }
              if (cursor.getObject() instanceof TSequence) {
                  offsets = drawConnections(cursor.getObject(), offset_x, offset_y, width);
                  offset_x = offsets[0];
                  offset_y = offsets[1];
              }
              if (cursor.getObject() instanceof TRepeatUntil) {
                  // The loop body is walked with the same half-width shift as in drawActivities.
                  // Afterwards a line one height long leaves the loop at the x offset the body
                  // returned, and offset_y moves past that line.
                  offsets = drawConnections(cursor.getObject(), offset_x + this.WIDTH_COMPONENT / 2, offset_y, width);
                  offset_x = offsets[0] - this.WIDTH_COMPONENT / 2;
                  offset_y = offsets[1];
                  arrow.setStart_x(Double.toString(START_POINT_X + offsets[0]));
                  arrow.setStart_y(Double.toString(START_POINT_Y + offsets[1]));
                  arrow.setEnd_x(Double.toString(START_POINT_X + offsets[0]));
                  arrow.setEnd_y(Double.toString(START_POINT_Y + offsets[1] + this.HEIGHT_COMPONENT));
                  if (index_child != number_child - 1) {
                      drawArrow(arrow, true, false);
                  } else {
                      drawArrow(arrow, false, false);
                  }
                  offset_y += this.HEIGHT_COMPONENT;
              }
              if (cursor.getObject() instanceof TIf) {
                  // The two-height drop matches the opening diamond's room in drawActivities. The
                  // returned y is the closing diamond's top, so one height lower is its bottom
                  // vertex, and the outgoing line runs one more height from there.
                  offsets = drawConnections(cursor.getObject(), offset_x, offset_y + this.HEIGHT_COMPONENT * 2, width);
                  offset_x = offsets[0];
                  offset_y = offsets[1] + this.HEIGHT_COMPONENT;
                  arrow.setStart_x(Double.toString(START_POINT_X + offset_x + 0.5 * this.WIDTH_COMPONENT));
                  arrow.setStart_y(Double.toString(START_POINT_Y + offset_y));
                  arrow.setEnd_x(Double.toString(START_POINT_X + offset_x + 0.5 * this.WIDTH_COMPONENT));
                  arrow.setEnd_y(Double.toString(START_POINT_Y + offset_y + this.HEIGHT_COMPONENT));
                  if (index_child != number_child - 1) {
                      drawArrow(arrow, true, false);
                  } else {
                      drawArrow(arrow, false, false);
                  }
                  offset_y += this.HEIGHT_COMPONENT;
              }
              if (cursor.getObject() instanceof TActivityContainer) {                   
                  // The second column is walked from the if's starting offsets shifted 1.5 widths
                  // right, as in drawActivities. When that column ends lower, a plain line extends
                  // the first column down to that level; when the first column is lower,
                  // drawElse's vertical arrow already covers the gap on the second side.
                  offsets = drawConnections(cursor.getObject(), offset_x_mom_start + this.WIDTH_COMPONENT * 1.5, offset_y_mom_start, width);
                  double offset_x_if_end = offset_x;
                  double offset_y_if_end = offset_y;
                  double offset_y_else_end = offsets[1];
                  double offset_y_ifSigh;
                  if (offset_y_if_end > offset_y_else_end) {
                      offset_y_ifSigh = offset_y_if_end;
                  } else {
                      offset_y_ifSigh = offset_y_else_end;
                      arrow.setStart_x(Double.toString(START_POINT_X + offset_x_if_end + 0.5 * this.WIDTH_COMPONENT));
                      arrow.setStart_y(Double.toString(START_POINT_Y + offset_y_if_end));
                      arrow.setEnd_x(Double.toString(START_POINT_X + offset_x_if_end + 0.5 * this.WIDTH_COMPONENT));
                      arrow.setEnd_y(Double.toString(START_POINT_Y + offset_y_ifSigh));
                      drawArrow(arrow, false, false);
                  }                    
                  offset_y = offset_y_ifSigh;
              }
              // draw flow
              if (cursor.getObject() instanceof TFlow) {
                  // A nested flow is walked in place, and the returned x and y become the current
                  // offsets.
                  offsets = drawConnections(cursor.getObject(), offset_x, offset_y, width);                
                  offset_x = offsets[0];
                  offset_y = offsets[1];
              }
          }
          // A sequence ends with an exit line one height long, unless its parent is a repeatUntil,
          // whose drawing closes the loop. It reports one more height, as drawActivities does.
          if (cursor_temp.getObject() instanceof TSequence) {
            cursor_temp = mom.newCursor();
            cursor_temp.toParent();
            if (!(cursor_temp.getObject() instanceof TRepeatUntil)) {
              arrow.setStart_x(Double.toString(START_POINT_X + offset_x + this.WIDTH_COMPONENT / 2));
              arrow.setStart_y(Double.toString(START_POINT_Y + offset_y));
              arrow.setEnd_x(Double.toString(START_POINT_X + offset_x + this.WIDTH_COMPONENT / 2));
              arrow.setEnd_y(Double.toString(START_POINT_Y + offset_y + this.HEIGHT_COMPONENT));
              drawArrow(arrow, false, false);
            }
            offsets_return[0] = offset_x;
            offsets_return[1] = offset_y;
            offsets_return[1] += this.HEIGHT_COMPONENT;
          } else {
            offsets_return[0] = offset_x;
            offsets_return[1] = offset_y;
            cursor_temp = mom.newCursor();
            if (cursor_temp.getObject() instanceof TProcess) {
              // The process adds 1 / 2.5 of a height, so the END mark's centre sits 0.4 heights
              // below the end of the last line.
              offsets_return[1] += this.HEIGHT_COMPONENT / 2.5;
            }
          }
        
          return offsets_return;
        } else if (cursor_temp.getObject() instanceof TFlow) { //draw flow
          double offset_x_flow = offset_x;
          double offset_y_flow = offset_y + this.HEIGHT_COMPONENT * 1.5;
          double offset_y_max = 0.0;
          // The opening diamond's top vertex is at the flow's own offset. The −width/2 and
          // +width/2 terms cancel, leaving the column's centre line, half a width right of its
          // left edge.
          drawGatewaySign("FLOW",
                  offset_x_flow - width / 2 + width / 2 + this.WIDTH_COMPONENT / 2,
                  offset_y_flow - this.HEIGHT_COMPONENT * 1.5);
          int number_child = 0;
          index_child = 0;
          for (;;) {
              boolean b = mom.newCursor().toChild(index_child);
              if (!b)
                break;
              index_child++;
              number_child++;
          }
          // Same slot arithmetic as drawActivities: branch i's left edge lies width / (n + 1) × (i
          // + 1) from the left end of the span centred on the flow, and its centre line half a
          // width further right.
          double width_child = width / (number_child + 1);
          // This records where each branch's last connection ends, as an offset from START_POINT_Y
          // like the walks' results. The join lines are drawn from there to the common bottom.
          double [] childEnd_y = new double[number_child];
          for (index_child = 0; index_child <= number_child - 1; index_child++) {
              // Fan-out lines run from the opening diamond's centre, half a height below its top
              // vertex, to the top centre of each branch.
              arrow.setStart_x(Double.toString(START_POINT_X + offset_x_flow - width / 2 + width / 2 + this.WIDTH_COMPONENT / 2));
              arrow.setStart_y(Double.toString(START_POINT_Y + offset_y_flow - this.HEIGHT_COMPONENT));
              arrow.setEnd_x(Double.toString(START_POINT_X + offset_x_flow - width / 2 + width_child * (index_child + 1) + this.WIDTH_COMPONENT / 2));
              arrow.setEnd_y(Double.toString(START_POINT_Y + offset_y_flow));
              drawArrow(arrow, false, false);
          }
          for (index_child = 0; index_child <= number_child - 1 ; index_child++) {
              cursor = mom.newCursor();
              cursor.toChild(index_child);
              if ((cursor.getObject() instanceof TInvoke) || (cursor.getObject() instanceof TAssign) || (cursor.getObject() instanceof TReceive) || (cursor.getObject() instanceof TReply) || (cursor.getObject() instanceof TThrow)) {                    
                  // The line below a single-activity branch gets an arrowhead, and the branch's
                  // end is recorded so its join line can continue from there.
                  arrow.setStart_x(Double.toString(START_POINT_X + offset_x_flow - width / 2 + width_child * (index_child + 1) + this.WIDTH_COMPONENT / 2));
                  arrow.setStart_y(Double.toString(START_POINT_Y + offset_y_flow + this.HEIGHT_COMPONENT));
                  arrow.setEnd_x(Double.toString(START_POINT_X + offset_x_flow - width / 2 + width_child * (index_child + 1) + this.WIDTH_COMPONENT / 2));
                  arrow.setEnd_y(Double.toString(START_POINT_Y + offset_y_flow + this.HEIGHT_COMPONENT * 2));
                  drawArrow(arrow, true, false);
                  if (offset_y_max < offset_y_flow + this.HEIGHT_COMPONENT * 2)
                      offset_y_max = offset_y_flow + this.HEIGHT_COMPONENT * 2;
                  childEnd_y[index_child] = offset_y_flow + this.HEIGHT_COMPONENT * 2;
              }
              if (cursor.getObject() instanceof TSequence) {
                  offsets_return = drawConnections(cursor.getObject(), offset_x - width / 2 + width_child * (index_child + 1), offset_y_flow, width_child);
                  if (offset_y_max < offsets_return[1])
                      offset_y_max = offsets_return[1];
                  childEnd_y[index_child] = offsets_return[1];
              }
              if (cursor.getObject() instanceof TFlow) {
                  offsets_return = drawConnections(cursor.getObject(), offset_x - width / 2 + width_child * (index_child + 1), offset_y_flow, width_child);
                  if (offset_y_max < offsets_return[1])
                      offset_y_max = offsets_return[1];
                  childEnd_y[index_child] = offsets_return[1];
              }
              if (cursor.getObject() instanceof TRepeatUntil) {
                  // One height is added before and after the loop's exit line, giving the same two
                  // extra heights drawActivities adds for a loop inside a flow.
                  offsets_return = drawConnections(cursor.getObject(), offset_x - width / 2 + width_child * (index_child + 1) + this.WIDTH_COMPONENT / 2, offset_y_flow, width);
                  offsets_return[1] += this.HEIGHT_COMPONENT;
                  arrow.setStart_x(Double.toString(START_POINT_X + offsets_return[0]));
                  arrow.setStart_y(Double.toString(START_POINT_Y + offsets_return[1]));
                  arrow.setEnd_x(Double.toString(START_POINT_X + offsets_return[0]));
                  arrow.setEnd_y(Double.toString(START_POINT_Y + offsets_return[1] + this.HEIGHT_COMPONENT));
                  if (index_child != number_child - 1) {
                      drawArrow(arrow, true, false);
                  } else {
                      drawArrow(arrow, false, false);
                  }
                  offsets_return[1] += this.HEIGHT_COMPONENT;
                  if (offset_y_max < offsets_return[1])
                      offset_y_max = offsets_return[1];
                  childEnd_y[index_child] = offsets_return[1];
              }
              if (cursor.getObject() instanceof TIf) {
                  offsets_return = drawConnections(cursor.getObject(), offset_x - width / 2 + width_child * (index_child + 1), offset_y_flow + this.HEIGHT_COMPONENT * 2, width);
                  // The returned y is the closing diamond's top, so one height is added to reach
                  // its bottom vertex before the exit line, and one more after it.
                  offsets_return[1] += this.HEIGHT_COMPONENT;
                  arrow.setStart_x(Double.toString(START_POINT_X + offsets_return[0] + 0.5 * this.WIDTH_COMPONENT));
                  arrow.setStart_y(Double.toString(START_POINT_Y + offsets_return[1]));
                  arrow.setEnd_x(Double.toString(START_POINT_X + offsets_return[0] + 0.5 * this.WIDTH_COMPONENT));
                  arrow.setEnd_y(Double.toString(START_POINT_Y + offsets_return[1] + this.HEIGHT_COMPONENT));
                  if (index_child != number_child - 1) {
                      drawArrow(arrow, true, false);
                  } else {
                      drawArrow(arrow, false, false);
                  }
                  offsets_return[1] += this.HEIGHT_COMPONENT;
                  if (offset_y_max < offsets_return[1])
                      offset_y_max = offsets_return[1];
                  childEnd_y[index_child] = offsets_return[1];
              }
              if (cursor.getObject() instanceof TActivityContainer) {
                  offsets_return = drawConnections(cursor.getObject(), offset_x_mom_start + this.WIDTH_COMPONENT * 1.5, offset_y_mom_start, width);
              }
          }  
          // The flow reports its own x and one height below the lowest branch end. The lines below
          // and the exit arrow then add 1.5 heights more.
          offsets_return[0] = offset_x_flow;
          offsets_return[1] = offset_y_max;
          offsets_return[1] += this.HEIGHT_COMPONENT;
          for (index_child = 0; index_child <= number_child - 1; index_child++) {                 
              // Each branch gets a headed line from its own end down to the lowest branch end, so
              // shorter branches reach a common level. A plain slanted line then runs from there
              // to the flow's centre line one height lower, joining all branches at one point.
              arrow.setStart_x(Double.toString(START_POINT_X + offset_x_flow - width / 2 + width_child * (index_child + 1) + this.WIDTH_COMPONENT / 2));
              arrow.setStart_y(Double.toString(START_POINT_Y + childEnd_y[index_child]));
              arrow.setEnd_x(Double.toString(START_POINT_X + offset_x_flow - width / 2 + width_child * (index_child + 1) + this.WIDTH_COMPONENT / 2));
              arrow.setEnd_y(Double.toString(START_POINT_Y + offset_y_max));
              drawArrow(arrow, true, false);
              arrow.setStart_x(Double.toString(START_POINT_X + offset_x_flow - width / 2 + width_child * (index_child + 1) + this.WIDTH_COMPONENT / 2));
              arrow.setStart_y(Double.toString(START_POINT_Y + offset_y_max));
              arrow.setEnd_x(Double.toString(START_POINT_X + offset_x_flow - width / 2 + width / 2 + this.WIDTH_COMPONENT / 2));
              arrow.setEnd_y(Double.toString(START_POINT_Y + offset_y_max + this.HEIGHT_COMPONENT));
              drawArrow(arrow, false, false);
          }
          // draw Ending Gate            
          drawGatewaySign("FLOW",
                  offset_x_flow - width / 2 + width / 2 + this.WIDTH_COMPONENT / 2,
                  START_POINT_Y + offset_y_max - 1.5 * this.HEIGHT_COMPONENT);
          // Half a height, then a headed line one height long, lead out of the flow. Together with
          // the earlier height, the flow ends 2.5 heights below the lowest branch, matching
          // drawActivities.
          offsets_return[1] += 0.5 * this.HEIGHT_COMPONENT;
          arrow.setStart_x(Double.toString(START_POINT_X + offsets_return[0] + 0.5 * this.WIDTH_COMPONENT));
          arrow.setStart_y(Double.toString(START_POINT_Y + offsets_return[1]));
          arrow.setEnd_x(Double.toString(START_POINT_X + offsets_return[0] + 0.5 * this.WIDTH_COMPONENT));
          arrow.setEnd_y(Double.toString(START_POINT_Y + offsets_return[1] + this.HEIGHT_COMPONENT));
          drawArrow(arrow, true, false);
          offsets_return[1] += this.HEIGHT_COMPONENT;
          return offsets_return;
        }

        return null;
    }
   
    /**
     * Draws the partner links with their operations and the dashed
     * connections to the activities using them
     * 
     * @param PARTNERLINKS_START_X
     *            The Partner link starts at the X-offset
     * @param PARTNERLINKS_START_Y
     *            The Partner link starts at the y-offset
     * @param PARTNERLINK_WIDTH
     *            The width of the partner link
     */
    private void drawPartnerLinks(double PARTNERLINKS_START_X, double PARTNERLINKS_START_Y, double PARTNERLINK_WIDTH) {
        // Partner-link boxes stack downward from the given start, in declaration order. offset_y
        // grows by two heights per recorded entry and by three more per partner link, whether or
        // not that link gets a box.
        double offset_y = 0;
        for (int index_partner = 0; index_partner <= this.number_partnerLink - 1; index_partner++) {
            // A partner link with no recorded entry gets no box and no operations; only the
            // three-height step below applies to it.
            if (this.partnerLinks[index_partner].getNumber_activity() >= 1) {
                this.partnerLinks[index_partner].setX(Double.toString(PARTNERLINKS_START_X));
                this.partnerLinks[index_partner].setY(Double.toString(PARTNERLINKS_START_Y + offset_y));
                this.partnerLinks[index_partner].setWidth(Double.toString(PARTNERLINK_WIDTH));
                // The box height leaves one height for the title band, two per entry and one more
                // below. Example: two entries give (2 × 2 + 2) × H = 6 heights.
                this.partnerLinks[index_partner].setHeight(
                        Double.toString((this.partnerLinks[index_partner].getNumber_activity() * 2 + 2) * this.HEIGHT_COMPONENT));
                drawPartnerLink(this.partnerLinks[index_partner]);
            }
            for (int index_operation = 0; index_operation <= this.partnerLinks[index_partner].getNumber_activity()
                    - 1; index_operation++) {
                // Each entry is a Vector whose first element is the Receive holding the operation
                // name, followed by the activity objects recorded for it by drawActivities.
                Vector operation = this.partnerLinks[index_partner].getActivity(index_operation);
                Receive operation_receive = new Receive();
                operation_receive.setName(((Receive) operation.firstElement()).getName());
                operation_receive.setCx(Double.toString(PARTNERLINKS_START_X + this.WIDTH_COMPONENT * 1.5));
                // The operation is drawn as a receive circle 1.5 widths into the box, below the
                // title band. Because it goes through drawComponent, it also marks receive as
                // used, so the legend shows the receive symbol whenever any partner link has an
                // entry.
                operation_receive.setCy(Double.toString(PARTNERLINKS_START_Y + this.HEIGHT_COMPONENT + offset_y + this.WIDTH_COMPONENT / 2));
                operation_receive.setR(Double.toString(this.HEIGHT_COMPONENT / 2));
                operation_receive.setTypeName_x(Double.toString(PARTNERLINKS_START_X + this.WIDTH_COMPONENT));
                operation_receive.setTypeName_y(Double.toString(PARTNERLINKS_START_Y + this.HEIGHT_COMPONENT + offset_y + this.HEIGHT_COMPONENT * 1.5));
                operation_receive.setComponentName_x(Double.toString(PARTNERLINKS_START_X + this.WIDTH_COMPONENT));
                operation_receive.setComponentName_y(
                        Double.toString(PARTNERLINKS_START_Y + this.HEIGHT_COMPONENT + offset_y + this.HEIGHT_COMPONENT * 1.7));
                drawComponent(operation_receive, "ACTIVITY");
                offset_y += this.HEIGHT_COMPONENT * 2;
                for (int index_activity = 1; index_activity <= operation.size() - 1; index_activity++) {
                    // Connector attachment points are spread evenly down the circle's vertical
                    // diameter. Example: with an operation and two activities (size 3), the points
                    // are a third of a radius above and below the centre.
                    double from_to_opeartion_y = Double.valueOf(operation_receive.getCy()).doubleValue()
                            - Double.valueOf(operation_receive.getR()).doubleValue()
                            + 2 * Double.valueOf(operation_receive.getR()).doubleValue() * index_activity / operation.size();
                    BPELComponent activity = (BPELComponent) operation.elementAt(index_activity);
                    if (activity instanceof Receive) {
                        // For a receive, the dashed elbow runs from the operation circle's right
                        // edge to the activity circle's left edge, with the arrowhead at the
                        // activity.
                        double x_start = Double.valueOf(operation_receive.getCx()).doubleValue()
                                + Double.valueOf(operation_receive.getR()).doubleValue();
                        double y_start = from_to_opeartion_y;
                        double x_end = Double.valueOf(((Receive) activity).getCx()).doubleValue()
                                - Double.valueOf(((Receive) activity).getR()).doubleValue();
                        double y_end = Double.valueOf(((Receive) activity).getCy()).doubleValue();
                        // A fixed seed gives the same number sequence on every run, so each index
                        // always yields the same fraction between 0 and 1. The vertical segment
                        // therefore sits at a repeatable x, 5 units past that fraction of the
                        // distance between the ends.
                        Random randomGenerator = new Random(index_activity * 100);
                        double randomNumber = randomGenerator.nextInt(index_activity * 400) / (index_activity * 400.0);
                        double x_turn = (x_end - x_start) * randomNumber + x_start + 5;
                        Arrow arrow = new Arrow();
                        arrow.setStart_x(Double.toString(x_start));
                        arrow.setStart_y(Double.toString(y_start));
                        arrow.setEnd_x(Double.toString(x_turn));
                        arrow.setEnd_y(Double.toString(y_start));
                        drawArrow(arrow, false, true);
                        arrow.setStart_x(Double.toString(x_turn));
                        arrow.setStart_y(Double.toString(y_start));
                        arrow.setEnd_x(Double.toString(x_turn));
                        arrow.setEnd_y(Double.toString(y_end));
                        drawArrow(arrow, false, true);
                        arrow.setStart_x(Double.toString(x_turn));
                        arrow.setStart_y(Double.toString(y_end));
                        arrow.setEnd_x(Double.toString(x_end));
                        arrow.setEnd_y(Double.toString(y_end));
                        drawArrow(arrow, true, true);
                    }
                    if (activity instanceof Invoke) {
                        // For an invoke, the connector runs the other way: from the activity box's
                        // left edge at mid-height to the operation circle's right edge, with the
                        // arrowhead at the operation.
                        double x_start = Double.valueOf(((Invoke) activity).getX()).doubleValue();
                        double y_start = Double.valueOf(((Invoke) activity).getY()).doubleValue() + this.HEIGHT_COMPONENT / 2;
                        double x_end = Double.valueOf(operation_receive.getCx()).doubleValue()
                                + Double.valueOf(operation_receive.getR()).doubleValue();
                        double y_end = from_to_opeartion_y;
                        Random randomGenerator = new Random(index_activity * 5);
                        // The cast applies to nextInt's result, so this divides as doubles and
                        // gives a fraction from 0 to 1, as in the Receive and Reply branches.
                        double randomNumber = (double) randomGenerator.nextInt(index_activity * 100)
                                / (index_activity * 100);
                        // x_turn lies between the two ends at the seeded fraction, measured from
                        // the operation side.
                        double x_turn = (x_start - x_end) * randomNumber + x_end;
                        Arrow arrow = new Arrow();
                        arrow.setStart_x(Double.toString(x_start));
                        arrow.setStart_y(Double.toString(y_start));
                        arrow.setEnd_x(Double.toString(x_turn));
                        arrow.setEnd_y(Double.toString(y_start));
                        drawArrow(arrow, false, true);
                        arrow.setStart_x(Double.toString(x_turn));
                        arrow.setStart_y(Double.toString(y_start));
                        arrow.setEnd_x(Double.toString(x_turn));
                        arrow.setEnd_y(Double.toString(y_end));
                        drawArrow(arrow, false, true);
                        arrow.setStart_x(Double.toString(x_turn));
                        arrow.setStart_y(Double.toString(y_end));
                        arrow.setEnd_x(Double.toString(x_end));
                        arrow.setEnd_y(Double.toString(y_end));
                        drawArrow(arrow, true, true);
                    }
                    if (activity instanceof Reply) {
                        // Replies are connected like invokes, from the box's left edge at
                        // mid-height to the operation circle, using a different seed and range.
                        double x_start = Double.valueOf(((Reply) activity).getX()).doubleValue();
                        double y_start = Double.valueOf(((Reply) activity).getY()).doubleValue() + this.HEIGHT_COMPONENT / 2;
                        double x_end = Double.valueOf(operation_receive.getCx()).doubleValue()
                                + Double.valueOf(operation_receive.getR()).doubleValue();
                        double y_end = from_to_opeartion_y;
                        Random randomGenerator = new Random(index_activity * 50);
                        double randomNumber = randomGenerator.nextInt(index_activity * 200)
                                / (index_activity * 200.0);
                        double x_turn = (x_start - x_end) * randomNumber + x_end;
                        Arrow arrow = new Arrow();
                        arrow.setStart_x(Double.toString(x_start));
                        arrow.setStart_y(Double.toString(y_start));
                        arrow.setEnd_x(Double.toString(x_turn));
                        arrow.setEnd_y(Double.toString(y_start));
                        drawArrow(arrow, false, true);
                        arrow.setStart_x(Double.toString(x_turn));
                        arrow.setStart_y(Double.toString(y_start));
                        arrow.setEnd_x(Double.toString(x_turn));
                        arrow.setEnd_y(Double.toString(y_end));
                        drawArrow(arrow, false, true);
                        arrow.setStart_x(Double.toString(x_turn));
                        arrow.setStart_y(Double.toString(y_end));
                        arrow.setEnd_x(Double.toString(x_end));
                        arrow.setEnd_y(Double.toString(y_end));
                        drawArrow(arrow, true, true);
                    }
                }
            }
            // This step runs for every partner link, drawn or not, and separates consecutive
            // boxes.
            offset_y += this.HEIGHT_COMPONENT * 3;
        }
    }

    /**
     * Draw the activity that have benn used in the BPEL process
     * 
     * @param DESCREPTION_START_X
     *            Used to set the upper left Corner of the layout field
     * @param DESCREPTION_START_Y
     *            Used to set the upper left Corner of the layout field
     */
    private void drawGraphicalDescription(double DESCREPTION_START_X, double DESCREPTION_START_Y) {
        // Legend entries are laid out left to right in a fixed order, each starting 1.3 widths
        // after the previous one, and only for kinds drawComponent marked as used. A process with
        // none of these kinds gets no legend entries.
        double offset_x = 0;
        if (this.invokeUsed) {
            Invoke invoke = new Invoke();
            invoke.setX(Double.toString(DESCREPTION_START_X + offset_x));
            invoke.setY(Double.toString(DESCREPTION_START_Y));
            invoke.setWidth(Double.toString(this.WIDTH_COMPONENT));
            invoke.setHeight(Double.toString(this.HEIGHT_COMPONENT));
            // In DESCRIPTION mode only the kind word is printed, 0.3 widths in and 1.3 heights
            // down, under the symbol. The entry's own name is never set or shown.
            invoke.setTypeName_x(Double.toString(DESCREPTION_START_X + offset_x + this.WIDTH_COMPONENT * 0.3));
            invoke.setTypeName_y(Double.toString(DESCREPTION_START_Y + this.HEIGHT_COMPONENT * 1.3));
            drawComponent(invoke, "DESCRIPTION");
            offset_x += this.WIDTH_COMPONENT * 1.3;
        }
        if (this.receiveUsed) {
            Receive receive = new Receive();
            // Circles are placed by their centre, so the centre is put half a width into the slot
            // to line up with the boxes beside it.
            receive.setCx(Double.toString(DESCREPTION_START_X + offset_x + this.WIDTH_COMPONENT / 2));
            receive.setCy(Double.toString(DESCREPTION_START_Y + this.HEIGHT_COMPONENT / 2));
            receive.setR(Double.toString(this.HEIGHT_COMPONENT / 2));
            receive.setTypeName_x(Double.toString(DESCREPTION_START_X + offset_x + this.WIDTH_COMPONENT * 0.3));
            receive.setTypeName_y(Double.toString(DESCREPTION_START_Y + this.HEIGHT_COMPONENT * 1.3));
            drawComponent(receive, "DESCRIPTION");
            offset_x += this.WIDTH_COMPONENT * 1.3;
        }
        if (this.assignUsed) {
            Assign assign = new Assign();
            assign.setX(Double.toString(DESCREPTION_START_X + offset_x));
            assign.setY(Double.toString(DESCREPTION_START_Y));
            assign.setWidth(Double.toString(this.WIDTH_COMPONENT));
            assign.setHeight(Double.toString(this.HEIGHT_COMPONENT));
            assign.setTypeName_x(Double.toString(DESCREPTION_START_X + offset_x + this.WIDTH_COMPONENT * 0.3));
            assign.setTypeName_y(Double.toString(DESCREPTION_START_Y + this.HEIGHT_COMPONENT * 1.3));
            drawComponent(assign, "DESCRIPTION");
            offset_x += this.WIDTH_COMPONENT * 1.3;
        }
        if (this.replyUsed) {
            Reply reply = new Reply();
            reply.setX(Double.toString(DESCREPTION_START_X + offset_x));
            reply.setY(Double.toString(DESCREPTION_START_Y));
            reply.setWidth(Double.toString(this.WIDTH_COMPONENT));
            reply.setHeight(Double.toString(this.HEIGHT_COMPONENT));
            reply.setTypeName_x(Double.toString(DESCREPTION_START_X + offset_x + this.WIDTH_COMPONENT * 0.3));
            reply.setTypeName_y(Double.toString(DESCREPTION_START_Y + this.HEIGHT_COMPONENT * 1.3));
            drawComponent(reply, "DESCRIPTION");
            offset_x += this.WIDTH_COMPONENT * 1.3;
        }
        if (this.throwUsed) {
            Throw _throw = new Throw();
            // Throw is likewise centred half a width into its slot, and its radius of half a
            // height matches the other legend circles.
            _throw.setCx(Double.toString(DESCREPTION_START_X + offset_x + this.WIDTH_COMPONENT / 2));
            _throw.setCy(Double.toString(DESCREPTION_START_Y + this.HEIGHT_COMPONENT / 2));
            _throw.setR(Double.toString(this.HEIGHT_COMPONENT / 2));
            _throw.setTypeName_x(Double.toString(DESCREPTION_START_X + offset_x + this.WIDTH_COMPONENT * 0.3));
            _throw.setTypeName_y(Double.toString(DESCREPTION_START_Y + this.HEIGHT_COMPONENT * 1.3));
            drawComponent(_throw, "DESCRIPTION");
            offset_x += this.WIDTH_COMPONENT * 1.3;
        }
    }

}
