/*
 * Listener for the icon page's tab host. On any tab switch it clears the highlighted cell in every
 * grid, so a selection from one tab never carries over.
 */
package com.galsario.remote.xpad.wizard.keys;

import android.widget.TabHost;

class TabChangeRefresher implements TabHost.OnTabChangeListener {

    @Override
    public void onTabChanged(String tabId) {
        // The tab count must equal gridViews.size(). setupTabs adds exactly one grid per tab.
        int tabCount = outer.tabHost.getTabWidget().getChildCount();
        for (int i = 0; i < tabCount; i++) {
            IconGridAdapter adapter = (IconGridAdapter) outer.gridViews.get(i).getAdapter();
            adapter.clearSelection();
        }
    }

    KeyButtonIconWizardPage outer;
    TabChangeRefresher(KeyButtonIconWizardPage outterObject) {outer = outterObject;}
}
