package icam;

import com.mathworks.toolbox.javabuilder.MWComponentOptions;
import com.mathworks.toolbox.javabuilder.MWException;
import com.mathworks.toolbox.javabuilder.internal.MWMCR;

/**
 * The IcamMCRFactory class creates the MATLAB runtimes that run the
 * functions of the <code>icam</code> component.
 */
public class IcamMCRFactory
{
    /** The name of the component. */
    private static final String sComponentName = "icam";

    /**
     * Creates a runtime with the component's own MATLAB functions.
     * @return The runtime.
     * @exception MWException The runtime could not be created
     */
    public static MWMCR newInstance() throws MWException
    {
        // Null options select the component's own MATLAB functions rather than a folder.
        return newInstance(null);
    }

    /**
     * Creates a runtime with the MATLAB functions in the folder that the
     * options name.
     * @param componentOptions Options specific to the component.
     * @return The runtime.
     * @exception MWException The runtime could not be created
     */
    public static MWMCR newInstance(MWComponentOptions componentOptions) throws MWException
    {
        // This class keeps no reference to the runtime it returns, so disposing it is up to the
        // caller.
        return MWMCR.newInstance(componentOptions, IcamMCRFactory.class, sComponentName);
    }
}
