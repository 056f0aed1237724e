/*
 * Stand-in for the javabuilder library (the MATLAB Java builder's runtime classes), with GNU Octave
 * in place of the MATLAB runtime.
 */
package com.mathworks.toolbox.javabuilder.internal;

/**
 * Names a MATLAB function of a component. Its numbers of inputs and outputs are checked by MATLAB
 * itself when the function is called.
 */
public class MWFunctionSignature
{
    /** The MATLAB function's name. */
    private final String fName;

    /**
     * Constructs the signature of a MATLAB function.
     * @param maxOutputs The most outputs it returns.
     * @param hasVarargout Whether it has varargout.
     * @param name Its name.
     * @param maxInputs The most inputs it takes.
     * @param hasVarargin Whether it has varargin.
     */
    public MWFunctionSignature(int maxOutputs, boolean hasVarargout, String name, int maxInputs,
                               boolean hasVarargin)
    {
        fName = name;
    }

    /**
     * @return The MATLAB function's name.
     */
    public String getName()
    {
        return fName;
    }
}
