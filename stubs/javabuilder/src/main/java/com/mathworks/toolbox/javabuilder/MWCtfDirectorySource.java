/*
 * Stand-in for the javabuilder library (the MATLAB Java builder's runtime classes), with GNU Octave
 * in place of the MATLAB runtime.
 */
package com.mathworks.toolbox.javabuilder;

/**
 * The folder from which a runtime reads the component's MATLAB files.
 */
public class MWCtfDirectorySource
{
    /** The folder's path. */
    private final String fPath;

    /**
     * Constructs a source that reads from the given folder.
     * @param path The folder's path.
     */
    public MWCtfDirectorySource(String path)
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
