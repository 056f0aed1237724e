/*
 * Stand-in for the javabuilder library (the MATLAB Java builder's runtime classes), with GNU Octave
 * in place of the MATLAB runtime.
 */
package com.mathworks.toolbox.javabuilder;

/**
 * The folder into which a runtime copies the component's MATLAB files out of a jar.
 */
public class MWCtfExtractLocation
{
    /** The folder's path. */
    private final String fPath;

    /**
     * Constructs a location for the given folder.
     * @param path The folder's path.
     */
    public MWCtfExtractLocation(String path)
    {
        fPath = path;
    }

    /**
     * @return The folder's path.
     */
    public String getPath()
    {
        return fPath;
    }
}
