package icam;

import com.mathworks.toolbox.javabuilder.pooling.Poolable;

import java.rmi.RemoteException;

/**
 * The VisualizationRemote interface gives you methods to run the MATLAB functions
 * of the Visualization component in the Java programming language.
 */

public interface VisualizationRemote extends Poolable
{

    /**
     * Provides the standard interface for calling the <code>visualizeEigenvalues</code> MATLAB function.
     * @param rhs Array of input arguments.
     *
     * @return Array of output arguments.*/

    public Object[] visualizeEigenvalues(Object... rhs)
        throws RemoteException;

    /**
     * Provides the standard interface for calling the <code>plotSpectrums</code> MATLAB function.
     * @param rhs Array of input arguments.
     *
     * @return Array of output arguments.*/

    public Object[] plotSpectrums(Object... rhs)
        throws RemoteException;

    /** Call this method to dispose of the object.*/
    public void dispose() throws RemoteException;


}
