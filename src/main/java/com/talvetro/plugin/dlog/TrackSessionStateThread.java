/*
 * Polls every five seconds on its own thread to decide whether the app is in the foreground, and
 * turns each change into a DlogPlugin.onPlayerLogout or onPlayerLogin call. From API 21 it asks
 * ForegroundChecker; below that it compares the top task's top activity with the activity classes
 * the app's package declares. The instance field loggedIn holds the last observed state. The
 * static hasLoggedIn keeps the first foreground sighting silent, so only later returns report a
 * login. DlogPlugin.initDlogSdk creates and starts it; stopTracking ends the loop and reports a
 * final logout if needed.
 */
package com.talvetro.plugin.dlog;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

public final class TrackSessionStateThread implements Runnable {

	private static final String THREAD_NAME = "TrackSessionStateThread";
	/**
	 * Poll period: a state change is reported up to about five seconds after it happens, and
	 * stopTracking's flag is only seen after the current sleep.
	 */
	private static final int SLEEP_INTERVAL_MS = 5000;
	/**
	 * Static and overwritten by each new instance's constructor, so all instances report with the
	 * latest application context.
	 */
	private static Context appContext;
	/**
	 * Static, so once any instance has seen the foreground, every later instance reports a login
	 * on its first foreground sighting too.
	 */
	private static boolean hasLoggedIn = false;
	private String[] activityClassNames;
	/**
	 * Set only when the permission check in the constructor passes; run checks it once before
	 * looping.
	 */
	private boolean hasTaskPermission = false;
	private boolean stopped = false;
	/**
	 * Foreground state from the previous poll, compared with the new reading to detect
	 * transitions.
	 */
	boolean loggedIn = false;

	public TrackSessionStateThread(Context context){
		appContext = context.getApplicationContext();
		// Without GET_TASKS granted, hasTaskPermission stays false and run returns at once on
		// every API level, so nothing is tracked.
		boolean hasTaskPermission = hasPermission(context, "android.permission.GET_TASKS");
		if(hasTaskPermission){
			this.activityClassNames = getActivityClassNames();
			this.hasTaskPermission = true;
		}
	}
	
	@Override
	public final void run() {
		if(this.hasTaskPermission){
			while(!stopped){
				int SDK_INT = android.os.Build.VERSION.SDK_INT;
				if(SDK_INT >= 21){
					// Transition example: poll 1 in the foreground with hasLoggedIn false only
					// sets hasLoggedIn; poll 2 in the background sends a logout; poll 3 in the
					// foreground sends a login because hasLoggedIn is now true.
					boolean loggedIn = false;
					if(ForegroundChecker.isForeground()){
						loggedIn = true;
					}
					if(!loggedIn){
						if(this.loggedIn){
							DlogPlugin.onPlayerLogout(appContext);
						}
					}else{
						if(!this.loggedIn){
							if(hasLoggedIn){
								DlogPlugin.onPlayerLogin(appContext);
							}
							hasLoggedIn = true;
						}
					}
					this.loggedIn = loggedIn;
				}else{
					ActivityManager activityManager = (ActivityManager) appContext.getSystemService("activity");
					// Only the frontmost task is requested; an empty list, a null top activity or
					// a null name list leaves loggedIn unchanged for this poll.
					List<ActivityManager.RunningTaskInfo> taskList = activityManager.getRunningTasks(1);
					ActivityManager.RunningTaskInfo task;
					if(taskList != null && taskList.size() > 0){
						task = ((List<ActivityManager.RunningTaskInfo>)taskList).get(0);
				        ComponentName activity = task.topActivity;
				        if(activity != null){
				            String topClassName = task.topActivity.getClassName();
							if(this.activityClassNames != null && topClassName != null){
					            boolean loggedIn = false;
				                String[] activityClasses = this.activityClassNames;
				                int length = activityClasses.length;
				                int counts = 0;
				                // Linear search: the app counts as foreground only when the top
				                // activity's class name exactly matches one declared in its own
				                // package.
				                while(counts <length){
				                  String score = activityClasses[counts];
				                  if(score.equals(topClassName)) {
				                    loggedIn = true;
				                    break;
				                  }
				                  counts++;
				                }
					            if(!loggedIn){
									if(this.loggedIn){
										DlogPlugin.onPlayerLogout(appContext);
									}
								}else{
									if(!this.loggedIn){
										if(hasLoggedIn){
											DlogPlugin.onPlayerLogin(appContext);
										}
										hasLoggedIn = true;
									}
								}
					            this.loggedIn = loggedIn;
					       }
				        }
					}
				}
			     try
			     {
			       // An interrupt is swallowed and the loop continues; only stopped ends it.
			       Thread.sleep(SLEEP_INTERVAL_MS);
			     }
			     catch (Exception localException)
			     {
			     }
			}
		}
	}

	private static boolean hasPermission(Context context, String permission){
	    PackageManager pm = context.getPackageManager();
	    // checkPermission returns PackageManager.PERMISSION_GRANTED, which is 0, when the package
	    // holds the permission.
	    boolean hasLocationPermission = (0 == pm.checkPermission(permission, context.getPackageName()));
	    return hasLocationPermission;
	}
	
	private static String[] getActivityClassNames(){
		try{
			PackageManager packageManager = appContext.getPackageManager();
		    // GET_ACTIVITIES is needed for packageInfo.activities to be filled in.
		    PackageInfo packageInfo = packageManager.getPackageInfo(appContext.getPackageName(), PackageManager.GET_ACTIVITIES);
		    ActivityInfo[] activities = packageInfo.activities;
				if(activities != null){
				    // counts and score advance together, so names are copied in the order
				    // PackageManager returns them; the method returns null when no activities are
				    // declared or the lookup throws.
				    String activityClassNames[] = new String[activities.length];
				    int counts = 0;
				    int length = activities.length;
				    int score = 0;
				    while(score <length){
				      ActivityInfo activity = activities[score];
				      activityClassNames[counts] = activity.name;
				      counts++;
				      score++;
				    }
				    return activityClassNames;
				}
		}catch(Exception e){
			e.printStackTrace();
	    }
		return null;
	}

	@SuppressLint("NewApi")
	private void checkSessionState(){
	    boolean loggedIn = false;
	    int SDK_INT = android.os.Build.VERSION.SDK_INT;
	    if(SDK_INT >= 21){
	    	if(ForegroundChecker.isForeground()){
	    		loggedIn = true;
	    	}
	    	if(!loggedIn){
				if(this.loggedIn){
					DlogPlugin.onPlayerLogout(appContext);
				}
			}else{
				if(!this.loggedIn){
					if(hasLoggedIn){
						DlogPlugin.onPlayerLogin(appContext);
					}
					hasLoggedIn = true;
				}
			}
	    	this.loggedIn = loggedIn;
	    }else{
	    	ActivityManager activityManager = (ActivityManager) appContext.getSystemService("activity");
			List<ActivityManager.RunningTaskInfo> taskList = activityManager.getRunningTasks(1);
			ActivityManager.RunningTaskInfo task;
			if(taskList != null && taskList.size() > 0){
				task = ((List<ActivityManager.RunningTaskInfo>)taskList).get(0);
		        ComponentName activity = task.topActivity;
		        if(activity != null){
		            String topClassName = task.topActivity.getClassName();
					if(this.activityClassNames != null && topClassName != null){
			            boolean isLoggedIn = false;
		                String[] activityClasses = this.activityClassNames;
		                int length = activityClasses.length;
		                int counts = 0;
		                while(counts < length){
		                  String score = activityClasses[counts];
		                  if(score.equals(topClassName)) {
		                    isLoggedIn = true;
		                    break;
		                  }
		                  counts++;
		                }
			            if(!isLoggedIn){
							if(this.loggedIn){
								DlogPlugin.onPlayerLogout(appContext);
							}
						}else{
							if(!this.loggedIn){
								if(hasLoggedIn){
									DlogPlugin.onPlayerLogin(appContext);
								}
								hasLoggedIn = true;
							}
						}
			            this.loggedIn = isLoggedIn;
			       }
		        }
			}
	    }
	}
	  
	private void checkLoginFromSdk(){
		boolean loggedIn =false;
		if(ForegroundChecker.isForeground()){
			loggedIn = true;
		}
		if(!loggedIn){
			if(this.loggedIn){
				DlogPlugin.onPlayerLogout(appContext);
			}
		}else{
			if (!this.loggedIn){
				if(hasLoggedIn){
					DlogPlugin.onPlayerLogin(appContext);
				}
				hasLoggedIn = true;
			}
		}
		this.loggedIn = loggedIn;
	}
	
	private void checkTopActivity(){
		ActivityManager activityManager = (ActivityManager) appContext.getSystemService("activity");
		List<ActivityManager.RunningTaskInfo> taskList = activityManager.getRunningTasks(1);
		ActivityManager.RunningTaskInfo task;
		if(taskList != null && taskList.size() > 0){
			task = ((List<ActivityManager.RunningTaskInfo>)taskList).get(0);
	        ComponentName activity = task.topActivity;
	        if(activity != null){
	            String topClassName = task.topActivity.getClassName();
				if(this.activityClassNames != null && topClassName != null){
		            boolean loggedIn = false;
	                String[] activityClasses = this.activityClassNames;
	                int length = activityClasses.length;
	                int counts = 0;
	                while(counts < length){
	                  String score = activityClasses[counts];
	                  if(score.equals(topClassName)) {
	                    loggedIn = true;
	                    break;
	                  }
	                  counts++;
	                }
		            if(!loggedIn){
						if(this.loggedIn){
							DlogPlugin.onPlayerLogout(appContext);
						}
					}else{
						if(!this.loggedIn){
							if(hasLoggedIn){
								DlogPlugin.onPlayerLogin(appContext);
							}
							hasLoggedIn = true;
						}
					}
		            this.loggedIn = loggedIn;
		       }
	        }
		}
	}
	
	/**
	 * Sets the flag first so the loop exits after its current sleep, then reports a logout right
	 * away if the last poll saw the foreground, without waiting for the thread.
	 */
	public final void stopTracking(){
		markStopped();
		if(loggedIn){
			DlogPlugin.onPlayerLogout(appContext);
		}
	}

	private void markStopped(){
		stopped = true;
	}
}
