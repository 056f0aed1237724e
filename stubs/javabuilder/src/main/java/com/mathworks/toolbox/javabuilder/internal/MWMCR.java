/*
 * Stand-in for the javabuilder library (the MATLAB Java builder's runtime classes), with GNU Octave
 * in place of the MATLAB runtime: each MWMCR runs the component's MATLAB functions in one
 * octave-cli process, which it feeds commands on standard input and whose standard output it reads.
 */
package com.mathworks.toolbox.javabuilder.internal;

import com.mathworks.toolbox.javabuilder.MWComponentOptions;
import com.mathworks.toolbox.javabuilder.MWException;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * A MATLAB runtime: runs the MATLAB functions of one component.
 */
public class MWMCR
{
    /** The Octave processes of the runtimes not yet disposed. */
    private static final Set<Process> sProcesses = new HashSet<Process>();

    /** Ends the Octave processes that are left when the JVM exits. */
    static
    {
        Runtime.getRuntime().addShutdownHook(new Thread()
                                             {
                                                 public void run()
                                                 {
                                                     synchronized(sProcesses) {
                                                         for (Process p : sProcesses) {
                                                             p.destroyForcibly();
                                                         }
                                                     }
                                                 }
                                             });
    }

    /** The Octave process; null once this runtime is disposed. */
    private volatile Process fProcess;

    /** Octave's standard input. */
    private final Writer fIn;

    /** Octave's standard output. */
    private final BufferedReader fOut;

    /** Starts the lines that this runtime, not a MATLAB function, has Octave print. */
    private final String fMarker = "@@mwmcr-" + UUID.randomUUID() + " ";

    /**
     * Has Octave handle its figures' window events (drawing, closing) while no function runs:
     * Octave reading its commands from a pipe handles none by itself.
     */
    private final Timer fWindowEvents = new Timer(true);

    /**
     * Starts Octave with the given folder on its path.
     * @param folder The folder of the component's MATLAB files.
     */
    private MWMCR(File folder) throws MWException
    {
        try {
            fProcess = new ProcessBuilder("octave-cli", "--norc", "--no-history", "--quiet",
                                          "--no-line-editing")
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        } catch(IOException e) {
            throw new MWException("Cannot start the MATLAB runtime (octave-cli): "
                                  + e.getMessage());
        }
        synchronized(sProcesses) {
            sProcesses.add(fProcess);
        }
        fIn = new OutputStreamWriter(fProcess.getOutputStream(), StandardCharsets.UTF_8);
        fOut = new BufferedReader(new InputStreamReader(fProcess.getInputStream(),
                                                        StandardCharsets.UTF_8));
        try {
            run("warning('off', 'Octave:shadowed-function'); addpath("
                + toMatlab(folder.getAbsolutePath()) + ");");
        } catch(MWException e) {
            dispose();
            throw e;
        }
        fWindowEvents.schedule(new TimerTask()
                               {
                                   public void run()
                                   {
                                       synchronized(MWMCR.this) {
                                           try {
                                               MWMCR.this.run("if ~isempty(get(0, 'children'))"
                                                              + " __fltk_check__; end");
                                           } catch(MWException e) {
                                               cancel();
                                           }
                                       }
                                   }
                               }, 100, 100);
    }

    /**
     * Creates a runtime for a component.
     * @param options The folder of the MATLAB files (a CTF directory source), or where to copy the
     *        component's own files out of a jar (a CTF extract location); null for neither.
     * @param componentClass A class of the component: its MATLAB files are beside it on the class
     *        path.
     * @param componentName The component's name.
     * @return The runtime.
     * @exception MWException The folder does not exist, or Octave cannot start.
     */
    public static MWMCR newInstance(MWComponentOptions options, Class componentClass,
                                    String componentName) throws MWException
    {
        if (null != options && null != options.getCtfSource()) {
            File folder = new File(options.getCtfSource().getPath());
            if (!folder.isDirectory()) {
                throw new MWException("No such folder: " + folder);
            }
            return new MWMCR(folder);
        }
        URL url = componentClass.getResource(componentClass.getSimpleName() + ".class");
        try {
            if ("file".equals(url.getProtocol())) {
                return new MWMCR(new File(url.toURI()).getParentFile());
            }
            JarURLConnection connection = (JarURLConnection)url.openConnection();
            String entry = connection.getEntryName();
            String prefix = entry.substring(0, entry.lastIndexOf('/') + 1);
            boolean temporary = null == options || null == options.getExtractLocation();
            File folder = temporary ? Files.createTempDirectory(componentName).toFile()
                : new File(options.getExtractLocation().getPath());
            folder.mkdirs();
            if (temporary) {
                folder.deleteOnExit();
            }
            try (JarFile jar = new JarFile(new File(connection.getJarFileURL().toURI()))) {
                for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements();) {
                    String name = e.nextElement().getName();
                    if (name.startsWith(prefix) && name.endsWith(".m")
                        && name.indexOf('/', prefix.length()) < 0) {
                        File file = new File(folder, name.substring(prefix.length()));
                        if (temporary) {
                            file.deleteOnExit();
                        }
                        try (InputStream in = jar.getInputStream(jar.getEntry(name))) {
                            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                        }
                    }
                }
            }
            return new MWMCR(folder);
        } catch(IOException | java.net.URISyntaxException e) {
            throw new MWException("Cannot read the MATLAB files of " + componentName + ": " + e);
        }
    }

    /**
     * Runs a MATLAB function.
     * @param lhs Receives the outputs; its size is the number of outputs asked for.
     * @param rhs The inputs: Number, double[], double[][], String or String[].
     * @param signature The function.
     * @exception MWException The function failed, with MATLAB's message, or this runtime is
     *            disposed.
     */
    public synchronized void invoke(List lhs, List rhs, MWFunctionSignature signature)
        throws MWException
    {
        StringBuilder code = new StringBuilder();
        if (!lhs.isEmpty()) {
            code.append('[');
            for (int i = 1; i <= lhs.size(); i++) {
                code.append(" mwout").append(i);
            }
            code.append(" ] = ");
        }
        code.append(call(signature, rhs)).append(';');
        for (int i = 1; i <= lhs.size(); i++) {
            code.append("\nfprintf('").append(fMarker).append("out %d %d %s\\n', size(mwout")
                .append(i).append(", 1), size(mwout").append(i)
                .append(", 2), reshape(num2hex(double(mwout").append(i).append("(:))).', 1, []));");
        }
        List<double[][]> outputs = run(code.toString());
        for (int i = 0; i < outputs.size(); i++) {
            // Every output is stored as a double[][] here, even a scalar or a char result;
            // components of the MATLAB Java builder return MWArray objects instead.
            lhs.set(i, outputs.get(i));
        }
    }

    /**
     * Runs a MATLAB function as a command line does, and waits until every figure is closed.
     * @param signature The function.
     * @param args Its arguments, each passed as a char string.
     * @exception MWException The function failed, or this runtime is disposed.
     */
    public synchronized void runMain(MWFunctionSignature signature, String[] args)
        throws MWException
    {
        run(call(signature, Arrays.asList((Object[])args)) + "\ndrawnow;"
            + "\nwhile ~isempty(get(0, 'children'))\n __fltk_check__;\n pause(0.05);\nend");
    }

    /**
     * @param rhs Input arguments.
     * @param signature The function they are for.
     * @return The input arguments as a list.
     */
    public static List getRhsCompat(Object[] rhs, MWFunctionSignature signature)
    {
        return Arrays.asList(rhs);
    }

    /** Ends the Octave process; this runtime can run nothing after it. */
    public void dispose()
    {
        fWindowEvents.cancel();
        Process process = fProcess;
        fProcess = null;
        if (null == process) {
            return;
        }
        try {
            // Octave ends at the end of its input, or is killed if it is busy.
            fIn.close();
            if (!process.waitFor(2, TimeUnit.SECONDS)) {
                process.destroyForcibly().waitFor();
            }
        } catch(IOException e) {
            process.destroyForcibly();
        } catch(InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        synchronized(sProcesses) {
            sProcesses.remove(process);
        }
    }

    /**
     * @param signature The function.
     * @param rhs Its inputs.
     * @return MATLAB code that calls the function with the inputs.
     */
    private static String call(MWFunctionSignature signature, List rhs) throws MWException
    {
        StringBuilder code = new StringBuilder(signature.getName()).append('(');
        for (int i = 0; i < rhs.size(); i++) {
            code.append(i > 0 ? ", " : "").append(toMatlab(rhs.get(i)));
        }
        return code.append(')').toString();
    }

    /**
     * @param value A Number, double[], double[][], String or String[].
     * @return MATLAB code for the value: a double scalar, a row, a matrix, a char row or a cell
     *         row.
     */
    private static String toMatlab(Object value) throws MWException
    {
        StringBuilder code = new StringBuilder();
        if (value instanceof Number) {
            double d = ((Number)value).doubleValue();
            code.append(Double.isInfinite(d) ? (d > 0 ? "Inf" : "-Inf") : Double.toString(d));
        } else if (value instanceof double[]) {
            code.append('[');
            for (double d : (double[])value) {
                code.append(' ').append(toMatlab(d));
            }
            code.append(']');
        } else if (value instanceof double[][]) {
            code.append('[');
            for (double[] row : (double[][])value) {
                code.append(toMatlab(row)).append(';');
            }
            code.append(']');
        } else if (value instanceof String) {
            code.append("char([");
            for (byte b : ((String)value).getBytes(StandardCharsets.UTF_8)) {
                code.append(' ').append(b & 0xff);
            }
            code.append("])");
        } else if (value instanceof String[]) {
            code.append('{');
            for (String s : (String[])value) {
                code.append(' ').append(toMatlab(s));
            }
            code.append('}');
        } else {
            throw new MWException("Unsupported argument: " + value);
        }
        return code.toString();
    }

    /**
     * Runs MATLAB code, then draws pending figures. What the code prints goes to System.out.
     * @param code The code.
     * @return The outputs that the code printed as numeric matrices.
     * @exception MWException The code failed, with MATLAB's message, or this runtime is disposed.
     */
    private List<double[][]> run(String code) throws MWException
    {
        if (null == fProcess) {
            throw new MWException("The MATLAB runtime is disposed");
        }
        try {
            fIn.write("try\n" + code + "\ndrawnow;\ncatch mwerr\nfprintf('" + fMarker
                      + "err\\n%s\\n', mwerr.message);\nend\nfprintf('" + fMarker
                      + "end\\n'); fflush(stdout);\n");
            fIn.flush();
            List<double[][]> outputs = new ArrayList<double[][]>();
            StringBuilder error = null;
            for (String line = fOut.readLine(); null != line; line = fOut.readLine()) {
                int at = line.indexOf(fMarker);
                if (at < 0) {
                    if (null != error) {
                        error.append(error.length() > 0 ? "\n" : "").append(line);
                    } else {
                        System.out.println(line);
                    }
                    continue;
                }
                System.out.print(line.substring(0, at));
                String[] words = line.substring(at + fMarker.length()).split(" ");
                if ("end".equals(words[0])) {
                    if (null != error) {
                        throw new MWException(error.toString());
                    }
                    return outputs;
                } else if ("err".equals(words[0])) {
                    error = new StringBuilder();
                } else {
                    int rows = Integer.parseInt(words[1]);
                    int columns = Integer.parseInt(words[2]);
                    double[][] value = new double[rows][columns];
                    for (int i = 0; i < rows * columns; i++) {
                        value[i % rows][i / rows] = Double.longBitsToDouble(
                            Long.parseUnsignedLong(words[3].substring(16 * i, 16 * i + 16), 16));
                    }
                    outputs.add(value);
                }
            }
        } catch(IOException e) {
            // The process was ended, by dispose or from outside.
        }
        throw new MWException("The MATLAB runtime has ended");
    }
}
