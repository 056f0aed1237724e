package icam;

import com.mathworks.toolbox.javabuilder.pooling.Poolable;

import java.rmi.RemoteException;

/**
 * The PlotSignalRemote interface gives you methods to run the MATLAB functions
 * of the PlotSignal component in the Java programming language.
 */

public interface PlotSignalRemote extends Poolable
{

    /**
     * Provides the standard interface for calling the <code>plotSignal</code> MATLAB function.
     * @param rhs Array of input arguments.
     *
     * @return Array of output arguments.*/

    public Object[] plotSignal(Object... rhs)
        throws RemoteException;

    /**
     * Provides the standard interface for calling the <code>plotSignals</code> MATLAB function.
     * @param rhs Array of input arguments.
     *
     * @return Array of output arguments.*/

    public Object[] plotSignals(Object... rhs)
        throws RemoteException;

    /**
     * Provides the standard interface for calling the <code>plot</code> MATLAB function.
     * @param rhs Array of input arguments.
     *
     * @return Array of output arguments.*/

    public Object[] plot(Object... rhs)
        throws RemoteException;

    /**
     * Provides the standard interface for calling the <code>plotSignalsWithTitles</code> MATLAB function.
     * @param rhs Array of input arguments.
     *
     * @return Array of output arguments.*/

    public Object[] plotSignalsWithTitles(Object... rhs)
        throws RemoteException;

    /** Call this method to dispose of the object.*/
    public void dispose() throws RemoteException;


}
