/**
 * Holds an arrow's geometry and styling as plain strings: a start point, an optional turn point,
 * an end point, and the stroke colour, stroke width and fill. Each field has a getter and setter
 * with no checks or conversion, so callers must supply text in the form the drawing code expects.
 * Start and end fields stay null until set, while the turn fields read "none".
 */
public class Arrow implements BPELComponent{
	
	private String start_x;
	private String start_y;
	/**
	 * The turn fields default to the string "none" rather than null, so a caller that never sets
	 * them gets that text back from the getters.
	 */
	private String turn_x = "none";
	private String turn_y = "none";
	private String end_x;
	private String end_y;
	private String stroke = "black";
	private String stroke_width = "1";
	private String fill = "none";
	
	public void setStart_x(String start_x){ this.start_x = start_x; }
	public String getStart_x(){ return start_x; }
	public void setStart_y(String start_y){ this.start_y = start_y; }
	public String getStart_y(){ return start_y; }
	public void setTurn_x(String turn_x){ this.turn_x = turn_x; }
	public String getTurn_x(){ return turn_x; }
	public void setTurn_y(String turn_y){ this.turn_y = turn_y; }
	public String getTurn_y(){ return turn_y; }
	public void setEnd_x(String end_x){ this.end_x = end_x; }
	public String getEnd_x(){ return end_x; }
	public void setEnd_y(String end_y){ this.end_y = end_y; }
	public String getEnd_y(){ return end_y; }
	public void setStroke(String stroke){ this.stroke = stroke; }
	public String getStroke(){ return stroke; }
	public void setStroke_width(String stroke_width){ this.stroke_width = stroke_width; }
	public String getStroke_width(){ return stroke_width; }
	public void setFill(String fill){ this.fill = fill; }
	public String getFill(){ return fill; }
	
}
