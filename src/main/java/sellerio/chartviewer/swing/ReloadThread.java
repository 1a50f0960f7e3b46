/*
 * Background loop that sleeps for the set delay and then asks the viewer's 3D panel to reload,
 * skipping a round while a load is still running; pleaseStop ends it once the current sleep is
 * over.
 */
package sellerio.chartviewer.swing;

public class ReloadThread extends Thread
{
	Viewer viewer;
    long delaytime =0;
    public volatile boolean please_stop = false;
    boolean finish = false;
	
	public ReloadThread(Viewer viewer)
	{
		this.viewer = viewer;
	}
	
	public void pleaseStop()
	{
		please_stop = true;
	}
	
    public void run(){
        while(!please_stop)
        {
    	    try
    	    {
    		    sleep(delaytime);
    	    }	 
    	    catch(Exception e)
    	    {
    		    // An interrupted or failed sleep skips the reload and goes back to check
    		    // please_stop.
    		    finish = true;
    		    continue;
    	    }    	 
    	    
    	    if(please_stop)
    	    	break;
    	    else
    	    	if(!viewer.v3DPanel.loading)
    	    		viewer.v3DPanel.do_Reload();    	  
        }
        
        finish = true;
    }
    
    /** Sets the delay in ms between reloads.*/
    public void setTime(long timemsec)
    {
    	delaytime = timemsec;
    }
}
