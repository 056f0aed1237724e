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
 * Java wrapper for the compiled MATLAB functions visualizeEigenvalues and plotSpectrums; neither
 * declares outputs.
 */
public class Visualization extends MWComponentInstance<Visualization>
  {
  /**
  * Tracks all instances of this class to ensure their dispose method is
  * called on shutdown.
  */
  private static Set<Disposable> sInstances = new HashSet<Disposable>();

  /**
  * Maintains information used in calling the <code>visualizeEigenvalues</code>
  * MATLAB function.
  */
  private static final MWFunctionSignature sVisualizeEigenvaluesSignature =
    new MWFunctionSignature(/* max outputs = */ 0,
    /* has varargout = */ false,
    /* function name = */ "visualizeEigenvalues",
    /* max inputs = */ 1,
    /* has varargin = */ false);

  /**
  * Maintains information used in calling the <code>plotSpectrums</code>
  * MATLAB function.
  */
  private static final MWFunctionSignature sPlotSpectrumsSignature =
    new MWFunctionSignature(/* max outputs = */ 0,
    /* has varargout = */ false,
    /* function name = */ "plotSpectrums",
    /* max inputs = */ 3,
    /* has varargin = */ false);

  /**
   * Registers a shutdown hook so every tracked Visualization is disposed at JVM exit.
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
  * Constructs a new instance of the <code>Visualization</code> class.
  */
  public Visualization() throws MWException
    {
    // Tracked only after the runtime is created; a throwing constructor is never registered.
    super(IcamMCRFactory.newInstance());
    synchronized(sInstances)
      {
      sInstances.add(this);
      }
    }

  /**
   * The same path is used as both the CTF extract location and the CTF directory source.
   */
  private static MWComponentOptions getPathToComponentOptions(String path)
    {
    final MWComponentOptions options = new MWComponentOptions(new MWCtfExtractLocation(path),
      new MWCtfDirectorySource(path));
    return options;
    }

  /**
  * Constructs a new instance of the <code>Visualization</code> class, using
  * the given path both as the CTF extract location and as the CTF directory
  * source.
  * @param pathToCTF Path to the CTF archive.
  */
  public Visualization(String pathToCTF) throws MWException
    {
    super(IcamMCRFactory.newInstance(getPathToComponentOptions(pathToCTF)));
    synchronized(sInstances)
      {
      sInstances.add(this);
      }
    }

  /**
  * Constructs a new instance of the <code>Visualization</code> class. Use this
  * constructor to specify the options required to instantiate this
  * component.  The options will be specific to the instance of this
  * component being created.
  * @param componentOptions Options specific to the component.
  */
  public Visualization(MWComponentOptions componentOptions) throws MWException
    {
    super(IcamMCRFactory.newInstance(componentOptions));
    synchronized(sInstances)
      {
      sInstances.add(this);
      }
    }

  /** Frees native resources associated with this object */
  public void dispose()
    {
    // Frees the runtime before untracking; removal after popInstance already removed it does
    // nothing.
    super.dispose();
    synchronized(sInstances)
      {
      sInstances.remove(this);
      }
    }

  /**
  * Runs the <code>visualizeEigenvalues</code> MATLAB function with the
  * given arguments.
  * @param args Arguments for the function being called.
  */
  public static void main(String[] args)
    {
    // Throwables are printed and swallowed, so main reports no failure to its caller.
    try
      {
      MWMCR mcr = IcamMCRFactory.newInstance();
      try
        {
        mcr.runMain(sVisualizeEigenvaluesSignature, args);
        }
      finally
        {
        mcr.dispose();
        }
      }
    catch(Throwable t)
      {
      t.printStackTrace();
      }
    }

  /**
  * Removes one tracked instance and returns it, or null if none remain.
  * Used only by disposeAllInstances.
  */
  private static Visualization popInstance()
    {
    synchronized(sInstances)
      {
      Visualization i = null;
      Iterator iter = sInstances.iterator();
      if (iter.hasNext())
        {
        i = (Visualization)iter.next();
        // Removed under the lock before return, so no instance is disposed twice by the loop.
        sInstances.remove(i);
        }
      return i;
      }
    }

  /** Disposes all instances of this class. */
  public static void disposeAllInstances()
    {
    // Only relevant if the hook runs before the static field initializer completed.
    if (null == sInstances)
      return;

    // Holding the lock for the full drain blocks new registrations until it ends; nested locking
    // re-enters the same monitor.
    synchronized(sInstances)
      {
      Visualization i = popInstance();
      while (null != i)
        {
        // If dispose throws, draining stops and the rest remain tracked.
        i.dispose();
        i = popInstance();
        }
      }
    }

  /**
  * Provides the standard interface for calling the
  * <code>visualizeEigenvalues</code> MATLAB function with 1 input arguments.
  * Arguments are passed in as lists of objects.
  * @param lhs List receiving the output arguments
  * @param rhs List of input arguments
  * @exception MWException An error has occurred during the function call
  */
  public void visualizeEigenvalues(List lhs, List rhs) throws MWException
    {
    fMCR.invoke(lhs, rhs, sVisualizeEigenvaluesSignature);
    }

  /**
  * Provides the standard interface for calling the
  * <code>visualizeEigenvalues</code> MATLAB function with 1 input arguments.
  * Arguments are passed in as arrays of Objects.
  * @param lhs Array receiving the output arguments
  * @param rhs Array of input arguments
  * @exception MWException An error has occured during the function call
  */
  public void visualizeEigenvalues(Object[] lhs, Object[] rhs) throws MWException
    {
    fMCR.invoke(Arrays.asList(lhs),
      Arrays.asList(rhs),
      sVisualizeEigenvaluesSignature);
    }

  /**
  * Provides the standard interface for calling the
  * <code>visualizeEigenvalues</code> MATLAB function with a variable number of
  * input arguments.
  * Input arguments are passed in as an array of Objects.
  * @param rhs Array of input arguments
  * @return Empty array, as the function has no outputs
  * @exception MWException An error has occurred during the function call
  */
  public Object[] visualizeEigenvalues(Object... rhs) throws MWException
    {
    // visualizeEigenvalues declares 0 outputs and 1 input, so the result is always an empty array.
    Object[] lhs = new Object[0];
    fMCR.invoke(Arrays.asList(lhs),
      MWMCR.getRhsCompat(rhs, sVisualizeEigenvaluesSignature),
      sVisualizeEigenvaluesSignature);
    return lhs;
    }

  /**
  * Provides the standard interface for calling the
  * <code>plotSpectrums</code> MATLAB function with 3 input arguments.
  * Arguments are passed in as lists of objects.
  * @param lhs List receiving the output arguments
  * @param rhs List of input arguments
  * @exception MWException An error has occurred during the function call
  */
  public void plotSpectrums(List lhs, List rhs) throws MWException
    {
    fMCR.invoke(lhs, rhs, sPlotSpectrumsSignature);
    }

  /**
  * Provides the standard interface for calling the
  * <code>plotSpectrums</code> MATLAB function with 3 input arguments.
  * Arguments are passed in as arrays of Objects.
  * @param lhs Array receiving the output arguments
  * @param rhs Array of input arguments
  * @exception MWException An error has occured during the function call
  */
  public void plotSpectrums(Object[] lhs, Object[] rhs) throws MWException
    {
    fMCR.invoke(Arrays.asList(lhs),
      Arrays.asList(rhs),
      sPlotSpectrumsSignature);
    }

  /**
  * Provides the standard interface for calling the
  * <code>plotSpectrums</code> MATLAB function with a variable number of
  * input arguments.
  * Input arguments are passed in as an array of Objects.
  * @param rhs Array of input arguments
  * @return Empty array, as the function has no outputs
  * @exception MWException An error has occurred during the function call
  */
  public Object[] plotSpectrums(Object... rhs) throws MWException
    {
    // plotSpectrums takes up to 3 inputs and declares no outputs, so an empty lhs is always
    // passed.
    Object[] lhs = new Object[0];
    fMCR.invoke(Arrays.asList(lhs),
      MWMCR.getRhsCompat(rhs, sPlotSpectrumsSignature),
      sPlotSpectrumsSignature);
    return lhs;
    }
  }
