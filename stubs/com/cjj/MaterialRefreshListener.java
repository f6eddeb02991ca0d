/*
 * Stand-in for the pull-to-refresh library's listener (written here from the app's calls).
 */
package com.cjj;

public abstract class MaterialRefreshListener {
    public abstract void onRefresh(MaterialRefreshLayout materialRefreshLayout);
}
