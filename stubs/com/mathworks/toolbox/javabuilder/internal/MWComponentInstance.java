// Stand-in for the MATLAB Runtime's Java API (see README): only what Belrevik calls.
package com.mathworks.toolbox.javabuilder.internal;

import com.mathworks.toolbox.javabuilder.Disposable;

/** Base of a component class: calls its functions through one MWMCR. */
public class MWComponentInstance<T> implements Disposable
{
    protected final MWMCR fMCR;

    protected MWComponentInstance(MWMCR mcr)
    {
        fMCR = mcr;
    }

    public void dispose()
    {
        fMCR.dispose();
    }
}
