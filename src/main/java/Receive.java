/**
 * This is a simple representation of a bpel:receive
 * 
 *
 */
public class Receive implements BPELComponent {

	/**
	 * Identity and messaging fields, all null until set. PartnerLink.addActivity uses the name as
	 * the key of its activity groups, so two Receives with equal names share one group.
	 */
	private String name;
	private String id;
	private String partnerLink;
	private String operation;
	private String inputVariable;
	private String outputVariable;

	/**
	 * Receive and Throw use cx, cy and r, where Invoke and Reply use x, y, width and height; all
	 * are held as strings.
	 */
	private String cx;
	private String cy;
	private String r;
	/**
	 * Starts as "steelblue", like Invoke, Reply and Throw.
	 */
	private String fill = "steelblue";
	private String typeName_x, typeName_y;
	private String componentName_x, componentName_y;
	
	/**
	 * Renaming a Receive after it has become a PartnerLink key changes which group later
	 * addActivity calls match, because that comparison calls getName each time.
	 */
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
	
	/**
	 * The id plays no part in PartnerLink grouping, which matches on name only.
	 */
	public void setId(String id){ this.id = id; }
	public String getId(){ return id; }

}
