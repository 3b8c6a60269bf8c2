/*
 * Holds four help pages, each a fragment that inflates its layout, fills in text that depends on
 * the edition policy or on resources, applies ViewUtil.setupFragmentView and titles the action
 * bar. The computer-list and find-computer layouts come from the policy returned by
 * PolicyProvider.getPolicy(), and the gesture page picks its table by pane mode. Each page sets
 * the title only when ViewUtil.isMultiPane() is false, a flag the hosting preference activities
 * set from their own pane mode.
 */
package com.galsario.remote.preference.pad;

import android.app.ActionBar;
import android.app.Fragment;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.edition.AppConfigImpl;
import com.galsario.remote.edition.PolicyProvider;
import com.galsario.remote.utils.ViewUtil;

public class HelpPersonal {

	public static class ComputerListFragment extends Fragment {

		@Override
		public View onCreateView(final LayoutInflater inflater,
				final ViewGroup container, final Bundle savedInstanceState) {

			// The layout id is taken from the policy rather than fixed, so which screen appears
			// follows AppConfigImpl.
			AppConfigImpl cfg = PolicyProvider.getPolicy();
			int layoutId = cfg.getHelpComputerListLayout();

			View ret = inflater.inflate(layoutId, container, false);

			ViewUtil.setupFragmentView(ret, getActivity());

			TextView tv = (TextView) ret.findViewById(R.id.offline_stream_txt);
			// The fixed value 30 is substituted into the resource string's format placeholder, and
			// the string is read through the application context.
			String txt = String.format(getActivity().getApplicationContext().getString(R.string.help_streamer_list_2_offline), 30);
			// If the inflated layout has no such view, the formatted text is not shown.
			if (tv != null)
				tv.setText(txt);

			// In single-pane mode this page fills the screen by itself, so it names the screen. In
			// multi-pane mode the title stays as the activity set it.
			if (ViewUtil.isMultiPane() == false) {
				ActionBar actionBar = getActivity().getActionBar();
				actionBar.setTitle(R.string.settings_header_help_computer_list);
			}

			return ret;
		}

	}

	public static class FindComputerFragment extends Fragment {

		@Override
		public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
			AppConfigImpl cfg = PolicyProvider.getPolicy();
			View ret = inflater.inflate(cfg.getHelpFindComputerLayout(), container, false);

			// set dynamic string
			TextView tv = (TextView) ret.findViewById(R.id.help_discovery3_content);
			Resources res = getResources();
			// The help text's placeholder is filled with a second string whose resource id comes
			// from the policy, so getDiscoveryHelpStringRes()'s text lands in the slot of
			// help_discovery_3_context.
			String txt = String.format(res.getString(R.string.help_discovery_3_context), res.getString(cfg.getDiscoveryHelpStringRes()));
			if (tv != null) {
				tv.setText(txt);
			}
			
			ViewUtil.setupFragmentView(ret, getActivity());

			if (ViewUtil.isMultiPane() == false) {
				ActionBar actionBar = getActivity().getActionBar();
				actionBar.setTitle(R.string.settings_header_help_find_computer);
			}

			return ret;
		}
	}

	public static class GestureFragment extends Fragment {

		@Override
		public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
			View ret = inflater.inflate(R.layout.fragment_help_gesture, container, false);

			ViewGroup parent = (ViewGroup) ret.findViewById(R.id.fragment_gesture);		
			// Multi-pane gets the portrait tablet table and single-pane gets the handset table.
			// Either one is inflated and added into the fragment_gesture container.
			int gestureLayoutId = ViewUtil.isMultiPane() ? 
					R.layout.gesture_table_tablet_invert_portrait : 
					R.layout.gesture_table_handset_invert;
			
			// container supplies only layout parameters, and attachToRoot false keeps the table
			// from being attached there, because it belongs in parent.
			parent.addView(inflater.inflate(gestureLayoutId, container, false));
			ViewUtil.setupFragmentView(ret, getActivity());
			if (ViewUtil.isMultiPane() == false) {
				ActionBar actionBar = getActivity().getActionBar();
				actionBar.setTitle(R.string.settings_header_help_gesture);
			}

			return ret;
		}
	}

	public static class QuestionsFragment extends Fragment {

		@Override
		public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
			View ret = inflater.inflate(R.layout.fragment_help_qs, container, false);

			ViewUtil.setupFragmentView(ret, getActivity());

			// Both links come from the policy. Each is shown after the help_qs_visit prefix and a
			// single space, as prefix, space, ticket URL.
			String url_ticket = PolicyProvider.getPolicy().getTicketUrl();
			String url_forums = PolicyProvider.getPolicy().getForumsUrl();

			TextView tv = (TextView) ret.findViewById(R.id.ticket_link);
			tv.setText(getResources().getString(R.string.help_qs_visit) + " " + url_ticket);

			tv = (TextView) ret.findViewById(R.id.forums_link);
			tv.setText(getResources().getString(R.string.help_qs_visit) + " " + url_forums);

			if (ViewUtil.isMultiPane() == false) {
				ActionBar actionBar = getActivity().getActionBar();
				actionBar.setTitle(R.string.settings_header_help_questions);
			}

			return ret;
		}
	}
}
