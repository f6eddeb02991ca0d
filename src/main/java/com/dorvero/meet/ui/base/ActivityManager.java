/*
 * Keeps a static stack of live activities with the newest at index 0, so getTopActivity and
 * getCurContext both return the most recently pushed one, or null when the stack is empty.
 */
package com.dorvero.meet.ui.base;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ActivityManager {

	static List<Activity> activities = new ArrayList<>();

	public static void destroyAllActivities()
	{
		// Finishes from a copy after clearing the list, so later removeActivity calls from
		// onDestroy find nothing and cannot disturb the iteration.
		List<Activity> temp = new ArrayList<>();
		for(Activity activity:activities)
		    temp.add(activity);

		activities.clear();
		for(Activity activity:temp)
			activity.finish();
	}
	
	public static void pushActivity(Activity atv)
    {
        activities.add(0, atv);
    }

    public static void removeActivity(Activity atv)
    {
        activities.remove(atv);
    }

    public static void removeActivity(int idx)
    {
        activities.remove(idx);
    }

    public static Activity getTopActivity()
    {
        if (activities==null || activities.size()==0) return null;
        return activities.get(0);
    }

	public static Context getCurContext() {
		if (activities == null || activities.size() == 0)
			return null;
		return  activities.get(0);
	}
}
