/*
 * Callback contract that is given the package name and activity name of an activity that is
 * starting.
 */
package com.ci.applocker;

public interface ActivityStartingListener
{
	void onActivityStarting(String packageName, String activityName);
}
