/*
 * Holds a partner link's name, type and roles, its layout values, and a list of activity groups
 * keyed by a Receive. addActivity groups activities by the name of the Receive passed with them.
 * Each group is a Vector whose first element is that Receive and whose later elements are the
 * activities added under it. getNumber_activity counts groups, not activities, and getActivity
 * returns one group by index.
 */
import java.util.Vector;

public class PartnerLink implements BPELComponent{

	private String name;
	private String partnerLinkType;
	private String myRole;
	private String partnerRole;
	private String x;
	private String y;
	private String width;
	private String height;
	private String fill = "none";
	/**
	 * Untyped Vector of Vectors; reads cast elements back, so every entry must be a group built by
	 * addActivity.
	 */
	private Vector activities = new Vector();
	
	public void setName(String name){ this.name = name; }
	public String getName(){ return name; }
	public void setPartnerLinkType(String partnerLinkType){ this.partnerLinkType = partnerLinkType; }
	public String getPartnerLinkType(){ return partnerLinkType; }
	public void setMyRole(String myRole){ this.myRole = myRole; }
	public String getMyRole(){ return myRole; }
	public void setPartnerRole(String partnerRole){ this.partnerRole = partnerRole; }
	public String getPartnerRole(){ return partnerRole; }
	public void setX (String x){ this.x = x; }
	public String getX(){ return x; }
	public void setY(String y){ this.y = y; }
	public String getY(){ return y; }
	public void setWidth(String width){ this.width = width; }
	public String getWidth(){ return width; }
	public void setHeight(String height){ this.height = height; }
	public String getHeight(){ return height; }
	public void setFill(String fill){ this.fill = fill; }
	public String getFill(){ return fill; }
	
	public int getNumber_activity(){
		return activities.size();
	}
	
	//Receive is used as a list key
	public void addActivity(BPELComponent receive, BPELComponent activity){
		
		Vector operation = new Vector();
		if(!activities.isEmpty()){
			boolean added = false;
			// Linear scan comparing names; receive must be a Receive, and every stored key must
			// have a non-null name. Example: adding (r1, a), then (r1, b), then (r2, c) gives
			// groups [r1, a, b] and [r2, c].
			for(int cont = 0; cont<= activities.size()-1; cont++){
				//If Receive is equals to the first element of the list then add the response
				//to that list
				if( ((Receive)((Vector)activities.elementAt(cont)).elementAt(0)).getName().equals(((Receive)receive).getName())){
					((Vector)activities.elementAt(cont)).add(activity);
					added=true;
					break;
				}
			}
			//New receive key, so create a new list and put the activity
			if(!added){
				operation.add(receive);
				operation.add(activity);
				activities.add(operation);
			}
		}
		else{
			// The first call on an empty list builds the same two-element group directly.
			operation.add(receive);
			operation.add(activity);
			activities.add(operation);
		}
	}
	
	/**
	 * Returns the stored group itself, key first, so changes to it change this PartnerLink; an
	 * index outside 0 to getNumber_activity()-1 throws.
	 */
	public Vector getActivity(int index){
		return (Vector)activities.elementAt(index);
	}
	
}
