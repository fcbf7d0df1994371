/*
 * Runnable that sends the owner's current screen to the owner's service, then either reports
 * success to the owner or logs the failure.
 */
package ads.client;

import android.os.RemoteException;

public final class ScreenReportTask implements Runnable {
  public ScreenInfo screenInfo;
  public ScreenTracker owner;

  public ScreenReportTask(ScreenTracker owner, ScreenInfo screenInfo)
  {
    this.owner = owner;
    this.screenInfo = screenInfo;
  }

  @Override
  public final void run()
  {
    ScreenService service = owner.service;
    if (service != null)
    {
      long screenId = 0L;
      String screenName = null;
      String screenClass = null;
      try {

    	  // A null screenInfo is still sent, as id 0 with a null name and class.
    	  if(screenInfo == null) {
    		  screenId = 0L;
    		  screenName = null; 
    		  screenClass = null;	  
    	  } else {
    		  screenId = screenInfo.screenId;
    		  screenName = screenInfo.screenName;
    		  screenClass = screenInfo.screenClass;  
    	  }
    	  
    	  String packageName = owner.app.context.getPackageName();
    	  service.sendCurrentScreen(screenId, screenName, screenClass, packageName);
    	  // Reached only when the remote call returns normally. A RemoteException skips this and
    	  // is logged, while other exceptions propagate.
    	  owner.onServiceCallSucceeded();
      }
      catch (RemoteException e) {
        owner.logger().error.log("Failed to send current screen to the service", e);
      }
    }
    else
    {
      owner.logger().error.log("Failed to send current screen to service");
    }
  }
}
