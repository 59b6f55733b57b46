/**
 * Holds one invoke activity: its name, id, partner link, operation and input and output variables.
 * It also keeps layout values: a position, a size, a fill and coordinates for a type name and a
 * component name. Every field is a String with a plain getter and setter, and nothing is parsed or
 * validated. All fields except fill start null, so a caller must set each value it later reads.
 */
public class Invoke implements BPELComponent{
	
	
	private String name;
	private String partnerLink;
	private String operation;
	private String inputVariable;
	private String outputVariable;
	private String id;
	
	/**
	 * Position and size are stored as text, so any arithmetic on them needs parsing by the caller;
	 * for example, x "10" and width "80" give a right edge of 90 only after conversion.
	 */
	private String x;
	private String y;
	private String width;
	private String height;
	/**
	 * Defaults to "steelblue", the same starting fill as Receive, Reply and Throw; Arrow and
	 * PartnerLink start with "none".
	 */
	private String fill = "steelblue";
	/**
	 * Coordinates for the type name and the component name, kept apart from x and y so each can be
	 * placed on its own.
	 */
	private String typeName_x, typeName_y;
	private String componentName_x, componentName_y;
	
	public void setName(String name){ this.name = name; }
	public String getName(){ return name; }
	public void setPartnerLink(String partnerLink){ this.partnerLink = partnerLink; }
	public String getPartnerLink(){ return partnerLink; }
	public void setOperation(String operation){ this.operation = operation; }
	public String getOperation(){ return operation; }
	public void setInputVariable(String inputVariable){ this.inputVariable = inputVariable; }
	public String getInputVariable(){ return inputVariable; }
	public void setOutputVariable(String outputVariable){ this.outputVariable = outputVariable; }
	public String getOutputVariable(){ return outputVariable; }
	public void setX(String x){this.x = x; }
	public String getX(){ return x; }
	public void setY(String y){ this.y = y; }
	public String getY(){ return y; }
	public void setWidth(String width){ this.width = width; }
	public String getWidth(){ return width; }
	public void setHeight(String height){ this.height = height; }
	public String getHeight(){ return height; }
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
