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
 * The BSS class provides a Java interface to the compiled MATLAB
 * functions <code>scale</code> and <code>quarticEquationRoots</code>.
 */
public class BSS extends MWComponentInstance<BSS>
{
    /**
     * Tracks all instances of this class to ensure their dispose method is
     * called on shutdown.
     */
    private static Set<Disposable> sInstances = new HashSet<Disposable>();

    /**
     * Maintains information used in calling the <code>scale</code> MATLAB
     * function.
     */
    private static final MWFunctionSignature sScaleSignature =
        new MWFunctionSignature(/* max outputs = */ 1,
                                /* has varargout = */ false,
                                /* function name = */ "scale",
                                /* max inputs = */ 2,
                                /* has varargin = */ false);

    /**
     * Maintains information used in calling the
     * <code>quarticEquationRoots</code> MATLAB function.
     */
    private static final MWFunctionSignature sQuarticEquationRootsSignature =
        new MWFunctionSignature(/* max outputs = */ 1,
                                /* has varargout = */ false,
                                /* function name = */ "quarticEquationRoots",
                                /* max inputs = */ 5,
                                /* has varargin = */ false);

    /**
     * Registers one JVM shutdown hook per class load, so every BSS still tracked in sInstances is
     * disposed when the JVM exits even if callers never call dispose.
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
     * Constructs a new instance of the <code>BSS</code> class.
     */
    public BSS() throws MWException
    {
        // The instance is added to sInstances only after the runtime is created; if newInstance
        // throws, the object never reaches the set and the hook has nothing to dispose for it.
        super(IcamMCRFactory.newInstance());
        synchronized(sInstances) {
            sInstances.add(this);
        }
    }

    /**
     * Uses the same path for both the CTF extract location and the CTF directory source, so the
     * archive is read from and unpacked into one directory.
     */
    private static MWComponentOptions getPathToComponentOptions(String path)
    {
        final MWComponentOptions options = new MWComponentOptions(new MWCtfExtractLocation(path),
                                                                  new MWCtfDirectorySource(path));
        return options;
    }

    /**
     * Constructs a new instance of the <code>BSS</code> class, using the
     * given path both as the CTF extract location and as the CTF directory
     * source.
     * @param pathToCTF Path to the CTF archive.
     */
    public BSS(String pathToCTF) throws MWException
    {
        // The helper runs before super because its result is the super argument; a null or bad
        // path surfaces as an MWException or runtime error before registration.
        super(IcamMCRFactory.newInstance(getPathToComponentOptions(pathToCTF)));
        synchronized(sInstances) {
            sInstances.add(this);
        }
    }

    /**
     * Constructs a new instance of the <code>BSS</code> class. Use this
     * constructor to specify the options required to instantiate this
     * component.  The options will be specific to the instance of this
     * component being created.
     * @param componentOptions Options specific to the component.
     */
    public BSS(MWComponentOptions componentOptions) throws MWException
    {
        super(IcamMCRFactory.newInstance(componentOptions));
        synchronized(sInstances) {
            sInstances.add(this);
        }
    }

    /** Frees native resources associated with this object */
    public void dispose()
    {
        // Releases the runtime first, then untracks this object; a call to dispose that reaches
        // here from disposeAllInstances finds the object already removed, and the remove is a
        // harmless no-op.
        super.dispose();
        synchronized(sInstances) {
            sInstances.remove(this);
        }
    }

    /**
     * Runs the <code>scale</code> MATLAB function with the given arguments.
     * @param args Arguments for the function being called.
     */
    public static void main(String[] args)
    {
        // Any failure, including Errors, is only printed; main never rethrows, so a launcher sees
        // a normal exit even when the call fails.
        try {
            MWMCR mcr = IcamMCRFactory.newInstance();
            try {
                mcr.runMain(sScaleSignature, args);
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
    private static BSS popInstance()
    {
        synchronized(sInstances) {
            BSS i = null;
            // HashSet order is unspecified, so instances are disposed in no particular order.
            Iterator iter = sInstances.iterator();
            if (iter.hasNext()) {
                i = (BSS)iter.next();
                // Removing before returning means each instance is popped at most once, even if
                // dispose later tries to remove it again.
                sInstances.remove(i);
            }
            return i;
        }
    }

    /** Disposes all instances of this class. */
    public static void disposeAllInstances()
    {
        // sInstances is assigned in its declaration, so this guard only matters if the hook runs
        // before that static initializer has completed.
        if (null == sInstances)
            return;

        // Holding the set's lock for the whole loop keeps constructors on other threads from
        // adding instances while disposal is underway; popInstance and dispose re-enter the same
        // monitor, which Java allows.
        synchronized(sInstances) {
            BSS i = popInstance();
            while (null != i) {
                // If one dispose throws, the loop stops and later instances stay tracked and
                // undisposed.
                i.dispose();
                i = popInstance();
            }
        }
    }

    /**
     * Provides the standard interface for calling the <code>scale</code>
     * MATLAB function with 2 input arguments. Arguments are passed in as
     * lists of objects.
     * @param lhs List receiving the output arguments
     * @param rhs List of input arguments
     * @exception MWException An error has occurred during the function call
     */
    public void scale(List lhs, List rhs) throws MWException
    {
        fMCR.invoke(lhs, rhs, sScaleSignature);
    }

    /**
     * Provides the standard interface for calling the <code>scale</code>
     * MATLAB function with 2 input arguments. Arguments are passed in as
     * arrays of Objects.
     * @param lhs Array receiving the output arguments
     * @param rhs Array of input arguments
     * @exception MWException An error has occured during the function call
     */
    public void scale(Object[] lhs, Object[] rhs) throws MWException
    {
        // Arrays.asList is backed by the array, so outputs written through the list land in the
        // caller's lhs array.
        fMCR.invoke(Arrays.asList(lhs),
                    Arrays.asList(rhs),
                    sScaleSignature);
    }

    /**
     * Provides the standard interface for calling the <code>scale</code>
     * MATLAB function with a variable number of input arguments. Input 
     * arguments are passed in and outputs returned as arrays of Objects.
     * @param nargout Number of outputs to return
     * @param rhs Array of input arguments
     * @return Array of output arguments
     * @exception MWException An error has occurred during the function call
     */
    public Object[] scale(int nargout, Object... rhs) throws MWException
    {
        // nargout sets both the array size and the number of requested outputs; the signature
        // allows at most 1, and a negative value throws NegativeArraySizeException here.
        Object[] lhs = new Object[nargout];
        fMCR.invoke(Arrays.asList(lhs),
                    MWMCR.getRhsCompat(rhs, sScaleSignature),
                    sScaleSignature);
        // The same array that was wrapped for invoke, now holding the outputs.
        return lhs;
    }

    /**
     * Provides the standard interface for calling the
     * <code>quarticEquationRoots</code> MATLAB function with 5 input arguments.
     * Arguments are passed in as lists of objects.
     * @param lhs List receiving the output arguments
     * @param rhs List of input arguments
     * @exception MWException An error has occurred during the function call
     */
    public void quarticEquationRoots(List lhs, List rhs) throws MWException
    {
        fMCR.invoke(lhs, rhs, sQuarticEquationRootsSignature);
    }

    /**
     * Provides the standard interface for calling the
     * <code>quarticEquationRoots</code> MATLAB function with 5 input arguments.
     * Arguments are passed in as arrays of Objects.
     * @param lhs Array receiving the output arguments
     * @param rhs Array of input arguments
     * @exception MWException An error has occured during the function call
     */
    public void quarticEquationRoots(Object[] lhs, Object[] rhs) 
        throws MWException
    {
        // The signature allows up to 5 inputs and 1 output; longer arrays are passed through
        // unchanged and left to the runtime to reject.
        fMCR.invoke(Arrays.asList(lhs),
                    Arrays.asList(rhs),
                    sQuarticEquationRootsSignature);
    }

    /**
     * Provides the standard interface for calling the
     * <code>quarticEquationRoots</code> MATLAB function with a variable number
     * of input arguments. Input arguments are passed in and outputs returned
     * as arrays of Objects.
     * @param nargout Number of outputs to return
     * @param rhs Array of input arguments
     * @return Array of output arguments
     * @exception MWException An error has occurred during the function call
     */
    public Object[] quarticEquationRoots(int nargout, Object... rhs)
        throws MWException
    {
        // A nargout of 0 yields an empty array and requests no output.
        Object[] lhs = new Object[nargout];
        fMCR.invoke(Arrays.asList(lhs),
                    MWMCR.getRhsCompat(rhs, sQuarticEquationRootsSignature),
                    sQuarticEquationRootsSignature);
        return lhs;
    }
}
