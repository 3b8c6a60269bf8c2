/*
 * Shows a preference row as a button that displays the preference title and takes its visibility
 * and click listener from fields on this object. The two setters update the field and, once a view
 * is bound, the live button as well, so values set before or after binding both reach the button.
 * Storage of values comes from EnhancedPreference.
 */
package com.galsario.remote.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.utils.StLogger;

public class EnhancedButtonPreference extends EnhancedPreference{
    private static final StLogger logger = StLogger.instance("ST-View", 3);
    private View.OnClickListener clickListener;
    private int visibility = View.VISIBLE;
    private Button button;

    public EnhancedButtonPreference(Context context) { super(context); }

    public EnhancedButtonPreference(Context context, AttributeSet attrs){ super(context, attrs); }

    public EnhancedButtonPreference(Context context, AttributeSet attrs, int defStyle){ super(context, attrs, defStyle); }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        if (logger.vable())
            logger.v("EnhancedButtonPreference::onBindView view:" + view);

        button = (Button) view.findViewById(R.id.pref_btn);
        if(button != null)
        {
            button.setText(getTitle());
            button.setVisibility(visibility);
            button.setOnClickListener(clickListener);
        }
    }

    public void setClickListener(View.OnClickListener listener)
    {
        if (logger.vable())
            logger.v("EnhancedButtonPreference::setOnClickListener listener:" + listener);

        if(button != null)
        {
            button.setOnClickListener(listener);
        }
        clickListener = listener;
    }

    public void setVisibility(int newVisibility)
    {
        if (logger.vable())
            logger.v("EnhancedButtonPreference::setVisibility visibility:" + newVisibility);

        if(button != null)
        {
            button.setVisibility(newVisibility);
        }
        visibility = newVisibility;
    }
}
