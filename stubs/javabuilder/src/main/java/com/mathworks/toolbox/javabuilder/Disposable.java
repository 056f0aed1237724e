/*
 * Stand-in for the javabuilder library (the MATLAB Java builder's runtime classes), with GNU Octave
 * in place of the MATLAB runtime.
 */
package com.mathworks.toolbox.javabuilder;

/**
 * An object that holds a runtime until it is disposed.
 */
public interface Disposable
{
    /** Frees the resources that this object holds. */
    void dispose();
}
