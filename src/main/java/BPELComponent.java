/**
 * 
 * Root type of all BPELcomponents (Invoke, Receive, Reply, etc)
 * 
 *
 */
public interface BPELComponent {
	
	
}
