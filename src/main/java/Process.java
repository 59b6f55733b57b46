/**
 * Outer box of a BPEL process; like PartnerLink it keeps its layout values as strings.
 */
public class Process implements BPELComponent{

	private String x;
	private String y;
	private String width;
	private String height;
	/**
	 * The box is drawn over the activities, so it is not filled.
	 */
	private String fill = "none";
	
	public void setX (String x){ this.x = x; }
	public String getX(){ return x; }
	public void setY(String y){ this.y = y; }
	public String getY(){ return y; }
	public void setWidth(String width){ this.width = width; }
	public String getWidth(){ return width; }
	public void setHeight(String height){ this.height = height; }
	public String getHeight(){ return height; }
	public String getFill(){ return fill; }
	
}
