/*
 * Stand-in for the javabuilder library (the MATLAB Java builder's runtime classes), with GNU Octave
 * in place of the MATLAB runtime.
 */
package com.mathworks.toolbox.javabuilder;

/**
 * A failure of the runtime or of a MATLAB function, with MATLAB's message.
 */
public class MWException extends Exception
{
    /**
     * Constructs an exception with the given message.
     * @param message What went wrong.
     */
    public MWException(String message)
    {
        super(message);
    }
}
