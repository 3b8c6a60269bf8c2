/*
 * Base for radio-group pickers that keep a selected index under a preference key and read their
 * tables from app resources. Subclasses implement binding, saving, loading and view refresh. The
 * base supplies a recursive search for a radio button by tag and two list helpers that fall back
 * to the first element instead of throwing on a bad index. isIndexOutOfBounds lets subclasses
 * reset a stored index that no longer fits its table.
 */
package com.galsario.remote.whiteboard.menu.component;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.galsario.remote.utils.StLogger;
import com.galsario.remote.whiteboard.WBMenuPreview;
import com.galsario.remote.whiteboard.menu.BaseMenu;
import com.galsario.remote.whiteboard.paintstate.AbstractPaintState;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseTableRadioGroup
{
    protected static final StLogger LOG       = StLogger.instance("ST-WB", 3);

    protected Resources             resources;
    protected String                prefKey;

    /**
     * Index used when no valid index is stored.
     */
    protected int                   defaultIndex  = 0;
    /**
     * Current choice, shared by the subclass listeners and the save, load and view methods.
     */
    protected int                   selectedIndex = 0;

    protected RadioGroup            radioGroup;

    public BaseTableRadioGroup(Resources resources, RadioGroup radioGroup, String prefKey, int defaultIndex)
    {
        this.resources = resources;
        this.radioGroup = radioGroup;
        this.prefKey = prefKey;
        this.defaultIndex = defaultIndex;
    }

    public BaseTableRadioGroup(Resources resources, String prefKey, int defaultIndex)
    {
        this.resources = resources;
        this.prefKey = prefKey;
        this.defaultIndex = defaultIndex;
    }

    public void setRadioGroup(RadioGroup radioGroup)
    {
        this.radioGroup = radioGroup;
    }

    public abstract void bindListeners(RadioGroup group, AbstractPaintState paintState, WBMenuPreview preview, BaseMenu menu);

    public abstract void savePreferences(SharedPreferences preferences);

    public abstract void loadPreferences(SharedPreferences preferences,AbstractPaintState paintState);

    public abstract void updateView(BaseMenu menu);

    public int getSelectedDrawableId()
    {
        // Default is 0; subclasses return the icon resource of the current choice.
        return 0;
    }

    /**
     * Searches depth-first through nested view groups for the first radio button whose tag, as a
     * string, equals tag. Returns that view's id, or 0 when nothing matches or groupView is null
     * or tag is empty.
     */
    protected int findRadioIdByTag(ViewGroup groupView, String tag)
    {
        int id = 0;

        if (groupView == null || TextUtils.isEmpty(tag))
            return id;

        for (int i = 0; i < groupView.getChildCount(); i++)
        {
            View view = groupView.getChildAt(i);
            if (view instanceof RadioButton)
            {
                if ((view.getTag() != null && tag.equals(view.getTag().toString())))
                {
                    id = view.getId();
                    break;
                }
                continue;
            }
            else if (view instanceof ViewGroup)
            {
                // A positive id from a nested group ends the search; 0 moves on to the next child,
                // and each nested search that finds nothing also logs.
                id = findRadioIdByTag((ViewGroup) view, tag);
                if (id > 0)
                    break;
            }
        }

        if (0 == id)
        {
            if (LOG.iable())
                LOG.i("PenMenu::getRadioBtnIdByTag failed, maybe groupView has another ViewGroup");
        }

        return id;
    }

    /**
     * On an out-of-range index get returns element 0 instead of throwing: with 5 items, get(7)
     * gives get(0). On an empty list get returns null.
     */
    public class catchArrayList<E> extends ArrayList<E>
    {
        private static final long serialVersionUID = 1L;

        public catchArrayList(int i)
        {
            super(i);
        }

        public catchArrayList()
        {
            super();
        }

        public catchArrayList(Collection<? extends E> arg0)
        {
            super(arg0);
        }

        @Override
        public E get(int index)
        {
            E element = null;
            try
            {
                // Reading index 0 first makes it the value kept when the real index throws.
                element = super.get(0);
                element = super.get(index);
            } catch (IndexOutOfBoundsException e)
            {
                if (LOG.wable())
                    LOG.w("BaseTableRadioGroup:: upgrade? GetList:" + e.toString());
            } catch (Exception e)
            {
                if (LOG.wable())
                    LOG.w("BaseTableRadioGroup:: GetList:" + e.toString());
            }
            return element;
        }
    }

    /**
     * Wraps the array as a fixed-size Integer list. A bad index yields value[0], so {5, 9}.get(3)
     * returns 5, and an empty array yields 0.
     */
    public List<Integer> wrapIntArray(int[] value)
    {
        return new AbstractList<Integer>()
        {
            @Override
            public Integer get(int i)
            {
                return getValueAt(i);
            }

            public Integer getValueAt(int index)
            {
                Integer element = 0;
                try
                {
                    element = value[0];
                    element = value[index];
                } catch (Exception e)
                {
                    if (LOG.wable())
                        LOG.w("BaseTableRadioGroup:: upgrade? GetList:" + e.toString());
                }
                return element;
            }

            @Override
            public int size()
            {
                return value.length;
            }
        };
    }
    
    /**
     * True for an empty list, a negative index or an index above listSize. With size 5, -1 and 6
     * give true, while 0 and 5 give false.
     */
    protected boolean isIndexOutOfBounds(int listSize, int index)
    {
        boolean isOut = false;
        if (listSize <= 0 )
            isOut = true;
        else if(index > listSize || index < 0)
            isOut = true;
        
        if (isOut && LOG.dable())
            LOG.d("BaseTableRadioGroup:: index upgrade? isIndexOutOfBounds");
        return isOut;
    }
}
