package icam;

import com.mathworks.toolbox.javabuilder.Disposable;
import com.mathworks.toolbox.javabuilder.MWComponentOptions;
import com.mathworks.toolbox.javabuilder.MWCtfDirectorySource;
import com.mathworks.toolbox.javabuilder.MWCtfExtractLocation;
import com.mathworks.toolbox.javabuilder.MWException;
import com.mathworks.toolbox.javabuilder.internal.MWComponentInstance;
import com.mathworks.toolbox.javabuilder.internal.MWFunctionSignature;
import com.mathworks.toolbox.javabuilder.internal.MWMCR;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * The PlotSignal class provides a Java interface to the compiled MATLAB
 * functions <code>plotSignal</code>, <code>plotSignals</code>,
 * <code>plot</code> and <code>plotSignalsWithTitles</code>.
 */
public class PlotSignal extends MWComponentInstance<PlotSignal>
{
    /**
     * Tracks all instances of this class to ensure their dispose method is
     * called on shutdown.
     */
    private static Set<Disposable> sInstances = new HashSet<Disposable>();

    /**
     * Maintains information used in calling the <code>plotSignal</code>
     * MATLAB function.
     */
    private static final MWFunctionSignature sPlotSignalSignature =
        new MWFunctionSignature(/* max outputs = */ 0,
                                /* has varargout = */ false,
                                /* function name = */ "plotSignal",
                                /* max inputs = */ 2,
                                /* has varargin = */ false);

    /**
     * Maintains information used in calling the <code>plotSignals</code>
     * MATLAB function.
     */
    private static final MWFunctionSignature sPlotSignalsSignature =
        new MWFunctionSignature(/* max outputs = */ 0,
                                /* has varargout = */ false,
                                /* function name = */ "plotSignals",
                                /* max inputs = */ 2,
                                /* has varargin = */ false);

    /**
     * Maintains information used in calling the <code>plot</code> MATLAB
     * function.
     */
    private static final MWFunctionSignature sPlotSignature =
        new MWFunctionSignature(/* max outputs = */ 0,
                                /* has varargout = */ false,
                                /* function name = */ "plot",
                                /* max inputs = */ 0,
                                /* has varargin = */ false);

    /**
     * Maintains information used in calling the
     * <code>plotSignalsWithTitles</code> MATLAB function.
     */
    private static final MWFunctionSignature sPlotSignalsWithTitlesSignature =
        new MWFunctionSignature(/* max outputs = */ 0,
                                /* has varargout = */ false,
                                /* function name = */ "plotSignalsWithTitles",
                                /* max inputs = */ 3,
                                /* has varargin = */ false);

    /**
     * Registers a shutdown hook so every PlotSignal still tracked is disposed at JVM exit.
     */
    static
    {
        Runtime.getRuntime().addShutdownHook(new Thread()
                                             {
                                                 public void run()
                                                 {
                                                     disposeAllInstances();
                                                 }
                                             });
    }

    /**
     * Constructs a new instance of the <code>PlotSignal</code> class.
     */
    public PlotSignal() throws MWException
    {
        // Added to sInstances only once the runtime exists; a throwing constructor leaves the set
        // unchanged.
        super(IcamMCRFactory.newInstance());
        synchronized(sInstances) {
            sInstances.add(this);
        }
    }

    /**
     * The given path is used for both the CTF extract location and the CTF directory source.
     */
    private static MWComponentOptions getPathToComponentOptions(String path)
    {
        final MWComponentOptions options = new MWComponentOptions(new MWCtfExtractLocation(path),
                                                                  new MWCtfDirectorySource(path));
        return options;
    }

    /**
     * Constructs a new instance of the <code>PlotSignal</code> class, using
     * the given path both as the CTF extract location and as the CTF
     * directory source.
     * @param pathToCTF Path to the CTF archive.
     */
    public PlotSignal(String pathToCTF) throws MWException
    {
        // The options are built before super runs, so a bad path fails construction before
        // tracking.
        super(IcamMCRFactory.newInstance(getPathToComponentOptions(pathToCTF)));
        synchronized(sInstances) {
            sInstances.add(this);
        }
    }

    /**
     * Constructs a new instance of the <code>PlotSignal</code> class. Use this
     * constructor to specify the options required to instantiate this
     * component.  The options will be specific to the instance of this
     * component being created.
     * @param componentOptions Options specific to the component.
     */
    public PlotSignal(MWComponentOptions componentOptions) throws MWException
    {
        super(IcamMCRFactory.newInstance(componentOptions));
        synchronized(sInstances) {
            sInstances.add(this);
        }
    }

    /** Frees native resources associated with this object */
    public void dispose()
    {
        // The runtime is freed before the object leaves the set; a second removal after
        // popInstance is a no-op.
        super.dispose();
        synchronized(sInstances) {
            sInstances.remove(this);
        }
    }

    /**
     * Runs the <code>plotSignal</code> MATLAB function with the given
     * arguments.
     * @param args Arguments for the function being called.
     */
    public static void main(String[] args)
    {
        // All Throwables are printed and swallowed; main never rethrows.
        try {
            MWMCR mcr = IcamMCRFactory.newInstance();
            try {
                mcr.runMain(sPlotSignalSignature, args);
            } finally {
                mcr.dispose();
            }
        } catch(Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Removes one tracked instance and returns it, or null if none remain.
     * Used only by disposeAllInstances.
     */
    private static PlotSignal popInstance()
    {
        synchronized(sInstances) {
            PlotSignal i = null;
            Iterator iter = sInstances.iterator();
            // HashSet iteration order is unspecified, so instances are disposed in arbitrary
            // order.
            if (iter.hasNext()) {
                i = (PlotSignal)iter.next();
                // Removal happens under the lock before return, so each instance is handed out at
                // most once.
                sInstances.remove(i);
            }
            return i;
        }
    }

    /** Disposes all instances of this class. */
    public static void disposeAllInstances()
    {
        // sInstances is set at declaration; the check only matters if the hook runs before static
        // setup ends.
        if (null == sInstances)
            return;

        // The lock spans the loop so constructors on other threads block until draining ends;
        // re-entry from popInstance and dispose is allowed.
        synchronized(sInstances) {
            PlotSignal i = popInstance();
            while (null != i) {
                // An exception from one dispose ends the loop, leaving remaining instances
                // tracked.
                i.dispose();
                i = popInstance();
            }
        }
    }

    /**
     * Provides the standard interface for calling the
     * <code>plotSignal</code> MATLAB function with 2 input arguments.
     * Arguments are passed in as lists of objects.
     * @param lhs List receiving the output arguments
     * @param rhs List of input arguments
     * @exception MWException An error has occurred during the function call
     */
    public void plotSignal(List lhs, List rhs) throws MWException
    {
        fMCR.invoke(lhs, rhs, sPlotSignalSignature);
    }

    /**
     * Provides the standard interface for calling the
     * <code>plotSignal</code> MATLAB function with 2 input arguments.
     * Arguments are passed in as arrays of Objects.
     * @param lhs Array receiving the output arguments
     * @param rhs Array of input arguments
     * @exception MWException An error has occured during the function call
     */
    public void plotSignal(Object[] lhs, Object[] rhs) throws MWException
    {
        // lhs is passed through unchanged; with a signature of 0 outputs, a non-empty lhs is left
        // to the runtime to handle.
        fMCR.invoke(Arrays.asList(lhs),
                    Arrays.asList(rhs),
                    sPlotSignalSignature);
    }

    /**
     * Provides the standard interface for calling the
     * <code>plotSignal</code> MATLAB function with a variable number of
     * input arguments.
     * Input arguments are passed in as an array of Objects.
     * @param rhs Array of input arguments
     * @return Empty array, as the function has no outputs
     * @exception MWException An error has occurred during the function call
     */
    public Object[] plotSignal(Object... rhs) throws MWException
    {
        // All four functions in this class declare 0 outputs, so the varargs forms always request
        // none and return an empty array.
        Object[] lhs = new Object[0];
        fMCR.invoke(Arrays.asList(lhs),
                    MWMCR.getRhsCompat(rhs, sPlotSignalSignature),
                    sPlotSignalSignature);
        return lhs;
    }

    /**
     * Provides the standard interface for calling the
     * <code>plotSignals</code> MATLAB function with 2 input arguments.
     * Arguments are passed in as lists of objects.
     * @param lhs List receiving the output arguments
     * @param rhs List of input arguments
     * @exception MWException An error has occurred during the function call
     */
    public void plotSignals(List lhs, List rhs) throws MWException
    {
        fMCR.invoke(lhs, rhs, sPlotSignalsSignature);
    }

    /**
     * Provides the standard interface for calling the
     * <code>plotSignals</code> MATLAB function with 2 input arguments.
     * Arguments are passed in as arrays of Objects.
     * @param lhs Array receiving the output arguments
     * @param rhs Array of input arguments
     * @exception MWException An error has occured during the function call
     */
    public void plotSignals(Object[] lhs, Object[] rhs) throws MWException
    {
        fMCR.invoke(Arrays.asList(lhs),
                    Arrays.asList(rhs),
                    sPlotSignalsSignature);
    }

    /**
     * Provides the standard interface for calling the
     * <code>plotSignals</code> MATLAB function with a variable number of
     * input arguments.
     * Input arguments are passed in as an array of Objects.
     * @param rhs Array of input arguments
     * @return Empty array, as the function has no outputs
     * @exception MWException An error has occurred during the function call
     */
    public Object[] plotSignals(Object... rhs) throws MWException
    {
        Object[] lhs = new Object[0];
        fMCR.invoke(Arrays.asList(lhs),
                    MWMCR.getRhsCompat(rhs, sPlotSignalsSignature),
                    sPlotSignalsSignature);
        return lhs;
    }

    /**
     * Provides the standard interface for calling the <code>plot</code>
     * MATLAB function with 0 input arguments. Arguments are passed in as
     * lists of objects.
     * @param lhs List receiving the output arguments
     * @param rhs List of input arguments
     * @exception MWException An error has occurred during the function call
     */
    public void plot(List lhs, List rhs) throws MWException
    {
        // The plot signature takes 0 inputs, so any non-empty rhs is left to the runtime to
        // reject.
        fMCR.invoke(lhs, rhs, sPlotSignature);
    }

    /**
     * Provides the standard interface for calling the <code>plot</code>
     * MATLAB function with 0 input arguments. Arguments are passed in as
     * arrays of Objects.
     * @param lhs Array receiving the output arguments
     * @param rhs Array of input arguments
     * @exception MWException An error has occurred during the function call
     */
    public void plot(Object[] lhs, Object[] rhs) throws MWException
    {
        fMCR.invoke(Arrays.asList(lhs),
                    Arrays.asList(rhs),
                    sPlotSignature);
    }

    /**
     * Provides the standard interface for calling the <code>plot</code>
     * MATLAB function with a variable number of input arguments. Input
     * arguments are passed in as an array of Objects.
     * @param rhs Array of input arguments
     * @return Empty array, as the function has no outputs
     * @exception MWException An error has occurred during the function call
     */
    public Object[] plot(Object... rhs) throws MWException
    {
        // With no inputs allowed, the usual call is plot() with an empty varargs array.
        Object[] lhs = new Object[0];
        fMCR.invoke(Arrays.asList(lhs),
                    MWMCR.getRhsCompat(rhs, sPlotSignature),
                    sPlotSignature);
        return lhs;
    }

    /**
     * Provides the standard interface for calling the
     * <code>plotSignalsWithTitles</code> MATLAB function with 3 input
     * arguments.
     * Arguments are passed in as lists of objects.
     * @param lhs List receiving the output arguments
     * @param rhs List of input arguments
     * @exception MWException An error has occurred during the function call
     */
    public void plotSignalsWithTitles(List lhs, List rhs) throws MWException
    {
        fMCR.invoke(lhs, rhs, sPlotSignalsWithTitlesSignature);
    }

    /**
     * Provides the standard interface for calling the
     * <code>plotSignalsWithTitles</code> MATLAB function with 3 input
     * arguments.
     * Arguments are passed in as arrays of Objects.
     * @param lhs Array receiving the output arguments
     * @param rhs Array of input arguments
     * @exception MWException An error has occured during the function call
     */
    public void plotSignalsWithTitles(Object[] lhs, Object[] rhs)
        throws MWException
    {
        // plotSignalsWithTitles is the only function here declaring 3 inputs; the others take 2 or
        // 0.
        fMCR.invoke(Arrays.asList(lhs),
                    Arrays.asList(rhs),
                    sPlotSignalsWithTitlesSignature);
    }

    /**
     * Provides the standard interface for calling the
     * <code>plotSignalsWithTitles</code> MATLAB function with a variable
     * number of input arguments.
     * Input arguments are passed in as an array of Objects.
     * @param rhs Array of input arguments
     * @return Empty array, as the function has no outputs
     * @exception MWException An error has occurred during the function call
     */
    public Object[] plotSignalsWithTitles(Object... rhs) throws MWException
    {
        // The returned array is always empty; callers get no data back from this call.
        Object[] lhs = new Object[0];
        fMCR.invoke(Arrays.asList(lhs),
                    MWMCR.getRhsCompat(rhs, sPlotSignalsWithTitlesSignature),
                    sPlotSignalsWithTitlesSignature);
        return lhs;
    }
}
