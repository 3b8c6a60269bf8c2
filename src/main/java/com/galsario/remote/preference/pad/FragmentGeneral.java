/*
 * Shows the general settings as a preference screen built in code by PreferenceBuilder rather than
 * from XML. Tablets keep PreferenceFragment's default view, while phones inflate
 * settings_customize_list and set the action bar title. Both kinds of view go through
 * ViewUtil.setupFragmentView.
 */
package com.galsario.remote.preference.pad;

import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.preference.PreferenceBuilder;
import com.galsario.remote.utils.ViewUtil;

public class FragmentGeneral extends PreferenceFragment {
    private PreferenceBuilder preferenceBuilder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        preferenceBuilder = new PreferenceBuilder();
        // The screen is built and set in onCreate, before any view exists, using this fragment's
        // own preference manager.
        PreferenceScreen root =
                preferenceBuilder.createScreen(getActivity(), getPreferenceManager());
        setPreferenceScreen(root);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!ViewUtil.isTablet(getActivity())) {
            getActivity().getActionBar().setTitle(R.string.settings_header_general_preferences);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root;
        if (ViewUtil.isTablet(getActivity())) {
            root = super.onCreateView(inflater, container, savedInstanceState);
        } else {
            root = inflater.inflate(R.layout.settings_customize_list, container, false);
        }

        ViewUtil.setupFragmentView(root, getActivity());

        return root;
    }
}
