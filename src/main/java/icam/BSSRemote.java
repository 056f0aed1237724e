package icam;

import com.mathworks.toolbox.javabuilder.pooling.Poolable;

import java.rmi.RemoteException;

/**
 * The BSSRemote interface gives you methods to run the MATLAB functions
 * of the BSS component in the Java programming language.
 */

public interface BSSRemote extends Poolable
{

    /**
     * Provides the standard interface for calling the <code>scale</code> MATLAB function.
     * @param nargout Number of outputs to return.
     * @param rhs Array of input arguments.
     *
     * @return Array of output arguments.*/

    public Object[] scale(int nargout, Object... rhs)
        throws RemoteException;

    /**
     * Provides the standard interface for calling the <code>quarticEquationRoots</code> MATLAB function.
     * @param nargout Number of outputs to return.
     * @param rhs Array of input arguments.
     *
     * @return Array of output arguments.*/

    public Object[] quarticEquationRoots(int nargout, Object... rhs)
        throws RemoteException;

    /** Call this method to dispose of the object.*/
    public void dispose() throws RemoteException;


}
