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
 * The Eigen class provides a Java interface to the compiled
 * MATLAB function <code>complexEig</code>.
 */
public class Eigen extends MWComponentInstance<Eigen>
{
    /**
     * Tracks all instances of this class to ensure their dispose method is
     * called on shutdown.
     */
    private static Set<Disposable> sInstances = new HashSet<Disposable>();

    /**
     * Maintains information used in calling the <code>complexEig</code>
     * MATLAB function.
     */
    private static final MWFunctionSignature sComplexEigSignature =
        new MWFunctionSignature(/* max outputs = */ 4,
                                /* has varargout = */ false,
                                /* function name = */ "complexEig",
                                /* max inputs = */ 2,
                                /* has varargin = */ false);

    /**
     * Registers a shutdown hook so every Eigen still in sInstances is disposed when the JVM exits,
     * even without explicit dispose calls.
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
     * Constructs a new instance of the <code>Eigen</code> class.
     */
    public Eigen() throws MWException
    {
        // Registration follows successful runtime creation, so a failed constructor leaves nothing
        // for the hook to dispose.
        super(IcamMCRFactory.newInstance());
        synchronized(sInstances) {
            sInstances.add(this);
        }
    }

    /**
     * One path serves as both the CTF extract location and the CTF directory source.
     */
    private static MWComponentOptions getPathToComponentOptions(String path)
    {
        final MWComponentOptions options = new MWComponentOptions(new MWCtfExtractLocation(path),
                                                                  new MWCtfDirectorySource(path));
        return options;
    }

    /**
     * Constructs a new instance of the <code>Eigen</code> class, using the
     * given path both as the CTF extract location and as the CTF directory
     * source.
     * @param pathToCTF Path to the CTF archive.
     */
    public Eigen(String pathToCTF) throws MWException
    {
        super(IcamMCRFactory.newInstance(getPathToComponentOptions(pathToCTF)));
        synchronized(sInstances) {
            sInstances.add(this);
        }
    }

    /**
     * Constructs a new instance of the <code>Eigen</code> class. Use this
     * constructor to specify the options required to instantiate this
     * component.  The options will be specific to the instance of this
     * component being created.
     * @param componentOptions Options specific to the component.
     */
    public Eigen(MWComponentOptions componentOptions) throws MWException
    {
        super(IcamMCRFactory.newInstance(componentOptions));
        synchronized(sInstances) {
            sInstances.add(this);
        }
    }

    /** Frees native resources associated with this object */
    public void dispose()
    {
        // Runtime released before untracking; when reached from disposeAllInstances the object is
        // already gone from the set and remove does nothing.
        super.dispose();
        synchronized(sInstances) {
            sInstances.remove(this);
        }
    }

    /**
     * Runs the <code>complexEig</code> MATLAB function with the given
     * arguments.
     * @param args Arguments for the function being called.
     */
    public static void main(String[] args)
    {
        // Throwables are printed and swallowed, so main never reports failure through an
        // exception.
        try {
            MWMCR mcr = IcamMCRFactory.newInstance();
            try {
                mcr.runMain(sComplexEigSignature, args);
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
    private static Eigen popInstance()
    {
        synchronized(sInstances) {
            Eigen i = null;
            Iterator iter = sInstances.iterator();
            if (iter.hasNext()) {
                i = (Eigen)iter.next();
                // Popping removes the instance first, so the dispose loop cannot see it twice.
                sInstances.remove(i);
            }
            return i;
        }
    }

    /** Disposes all instances of this class. */
    public static void disposeAllInstances()
    {
        // The set is created at declaration; this only guards a hook run before static
        // initialization completed.
        if (null == sInstances)
            return;

        // The lock is held across the whole loop so no new instance can join mid-drain; nested
        // synchronized calls re-enter the same monitor.
        synchronized(sInstances) {
            Eigen i = popInstance();
            while (null != i) {
                i.dispose();
                i = popInstance();
            }
        }
    }

    /**
     * Provides the standard interface for calling the
     * <code>complexEig</code> MATLAB function with 2 input arguments.
     * Arguments are passed in as lists of objects.
     * @param lhs List receiving the output arguments
     * @param rhs List of input arguments
     * @exception MWException An error has occurred during the function call
     */
    public void complexEig(List lhs, List rhs) throws MWException
    {
        fMCR.invoke(lhs, rhs, sComplexEigSignature);
    }

    /**
     * Provides the standard interface for calling the
     * <code>complexEig</code> MATLAB function with 2 input arguments.
     * Arguments are passed in as arrays of Objects.
     * @param lhs Array receiving the output arguments
     * @param rhs Array of input arguments
     * @exception MWException An error has occured during the function call
     */
    public void complexEig(Object[] lhs, Object[] rhs) throws MWException
    {
        // The list views write through to the caller's lhs array, which is how outputs are
        // returned.
        fMCR.invoke(Arrays.asList(lhs),
                    Arrays.asList(rhs),
                    sComplexEigSignature);
    }

    /**
     * Provides the standard interface for calling the
     * <code>complexEig</code> MATLAB function with a variable number of
     * input arguments.
     * Input arguments are passed in and outputs returned as arrays of Objects.
     * @param nargout Number of outputs to return
     * @param rhs Array of input arguments
     * @return Array of output arguments
     * @exception MWException An error has occurred during the function call
     */
    public Object[] complexEig(int nargout, Object... rhs) throws MWException
    {
        // complexEig allows up to 4 outputs; nargout picks how many are requested, e.g. 2 gives a
        // two-element result array.
        Object[] lhs = new Object[nargout];
        fMCR.invoke(Arrays.asList(lhs),
                    MWMCR.getRhsCompat(rhs, sComplexEigSignature),
                    sComplexEigSignature);
        return lhs;
    }
}
