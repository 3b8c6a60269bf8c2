/*
 * Base class that stores the Context given at construction in a protected final field for
 * subclasses such as CloudAccess.
 */
package com.galsario.remote.cloud2;

import android.content.Context;

/**
 * Holds a context.
 *
 */
public class ContextHolder
{
    protected final Context context;

    public ContextHolder(Context context)
    {
        this.context = context;
    }

    @Deprecated
    public Context getContext()
    {
        return this.context;
    }
}
