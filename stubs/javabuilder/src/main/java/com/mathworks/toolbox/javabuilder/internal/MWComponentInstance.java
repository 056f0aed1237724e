/*
 * Stand-in for the javabuilder library (the MATLAB Java builder's runtime classes), with GNU Octave
 * in place of the MATLAB runtime.
 */
package com.mathworks.toolbox.javabuilder.internal;

import com.mathworks.toolbox.javabuilder.Disposable;

/**
 * The base of a component class: it runs its MATLAB functions in the runtime it holds.
 * @param <T> The component class.
 */
public abstract class MWComponentInstance<T> implements Disposable
{
    /** The runtime that runs this component's functions. */
    protected MWMCR fMCR;

    /**
     * Constructs a component instance on the given runtime.
     * @param mcr The runtime, which this instance disposes.
     */
    protected MWComponentInstance(MWMCR mcr)
    {
        fMCR = mcr;
    }

    /** Disposes the runtime. */
    public void dispose()
    {
        fMCR.dispose();
    }
}
