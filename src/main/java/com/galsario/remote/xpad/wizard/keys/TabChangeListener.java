/*
 * On every tab switch, clears the selected cell in each tab's grid, so a highlight left in a
 * hidden tab does not return. It indexes the wizard's grids by tab position, one grid per tab.
 */
package com.galsario.remote.xpad.wizard.keys;

import android.widget.GridView;
import android.widget.TabHost;

class TabChangeListener implements TabHost.OnTabChangeListener {

    final XpadWizardKeysChooseCombination owner;

    TabChangeListener(XpadWizardKeysChooseCombination owner) {
        this.owner = owner;
    }

    @Override
    public void onTabChanged(String tabId) {
        int tabCount = owner.tabHost.getTabWidget().getChildCount();
        for (int i = 0; i < tabCount; i++) {
            GridView gridView = owner.gridViews.get(i);
            KeyComboGridAdapter adapter = (KeyComboGridAdapter) gridView.getAdapter();
            adapter.clearSelection();
        }
    }
}
