/**
 * Holds one throw activity: its name, id, fault name and fault variable, plus cx, cy and r, a
 * fill, and coordinates for a type name and a component name. Like Receive, it uses cx, cy and r
 * instead of x, y, width and height. All fields are unvalidated strings, and only fill has a
 * default.
 */
public class Throw implements BPELComponent {

	private String name;
	private String id;
	/**
	 * The fault fields take the place of the partner link, operation and variable fields the other
	 * activities carry; both stay null until set.
	 */
	private String faultName;
	private String faultVariable;

	/**
	 * As in Receive, these are strings. For example, cy "50" plus r "20" is 70 only after parsing;
	 * joining the strings would give "5020".
	 */
	private String cx;
	private String cy;
	private String r;
	private String fill = "steelblue";
	private String typeName_x, typeName_y;
	private String componentName_x, componentName_y;
	
	public void setName(String name){ this.name = name; }
	public String getName(){ return name; }
	public void setFaulName(String faultName){ this.faultName = faultName; }
	public String getFaultName(){ return faultName; }
	public void setFaultVariable(String faultVariable){ this.faultVariable = faultVariable; }
	public String getFaultVariable(){ return faultVariable; }
	public void setCx(String cx){this.cx = cx; }
	public String getCx(){ return cx; }
	public void setCy(String cy){ this.cy = cy; }
	public String getCy(){ return cy; }
	public void setR(String r){ this.r = r; }
	public String getR(){ return r; }
	public void setFill(String fill){ this.fill = fill; }
	public String getFill(){ return fill; }
	public void setTypeName_x(String typeName_x){ this.typeName_x = typeName_x; }
	public String getTypeName_x(){ return typeName_x; }
	public void setTypeName_y(String typeName_y){ this.typeName_y = typeName_y; }
	public String getTypeName_y(){ return typeName_y; }
	public void setComponentName_x(String componentName_x){ this.componentName_x = componentName_x; }
	public String getComponentName_x(){ return componentName_x; }
	public void setComponentName_y(String componentName_y){ this.componentName_y = componentName_y; }
	public String getComponentName_y(){ return componentName_y; }
	public void setId(String id){ this.id = id; }
	public String getId(){ return id; }
}
