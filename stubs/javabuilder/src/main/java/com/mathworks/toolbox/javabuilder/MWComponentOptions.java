/*
 * Stand-in for the javabuilder library (the MATLAB Java builder's runtime classes), with GNU Octave
 * in place of the MATLAB runtime.
 */
package com.mathworks.toolbox.javabuilder;

/**
 * Where a component's runtime finds its MATLAB files.
 */
public class MWComponentOptions
{
    /** Where files from a jar are copied to, or null for a temporary folder. */
    private final MWCtfExtractLocation fExtractLocation;

    /** The folder of the MATLAB files, or null for the component's own files. */
    private final MWCtfDirectorySource fCtfSource;

    /**
     * Constructs the options.
     * @param extractLocation Where files from a jar are copied to, or null.
     * @param ctfSource The folder of the MATLAB files, or null.
     */
    public MWComponentOptions(MWCtfExtractLocation extractLocation, MWCtfDirectorySource ctfSource)
    {
        fExtractLocation = extractLocation;
        fCtfSource = ctfSource;
    }

    /**
     * @return Where files from a jar are copied to, or null.
     */
    public MWCtfExtractLocation getExtractLocation()
    {
        return fExtractLocation;
    }

    /**
     * @return The folder of the MATLAB files, or null.
     */
    public MWCtfDirectorySource getCtfSource()
    {
        return fCtfSource;
    }
}
