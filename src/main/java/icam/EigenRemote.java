package icam;

import com.mathworks.toolbox.javabuilder.pooling.Poolable;

import java.rmi.RemoteException;

/**
 * The EigenRemote interface gives you methods to run the MATLAB function
 * of the Eigen component in the Java programming language.
 */

public interface EigenRemote extends Poolable
{

    /**
     * Provides the standard interface for calling the <code>complexEig</code> MATLAB function.
     * @param nargout Number of outputs to return.
     * @param rhs Array of input arguments.
     *
     * @return Array of output arguments.*/

    public Object[] complexEig(int nargout, Object... rhs)
        throws RemoteException;

    /** Call this method to dispose of the object.*/
    public void dispose() throws RemoteException;


}
