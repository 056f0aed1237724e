import com.mathworks.toolbox.javabuilder.remoting.RemoteProxy;

import icam.BSS;
import icam.BSSRemote;
import icam.Eigen;
import icam.PlotSignal;
import icam.Visualization;

/**
 * Calls each icam component once: java -cp target/icam-1.0.jar example/Example.java
 */
public class Example
{
    /**
     * Scales and plots two mixed signals and their spectra, shows the eigenvalues of the mixing
     * matrix, prints the roots of a quartic and the eigenvalues of a complex matrix, then waits
     * for Enter.
     * @param args Not used.
     */
    public static void main(String[] args) throws Exception
    {
        // RMI reads this when an object is exported, so it must be set before newProxyFor, which
        // then offers the proxy on the loopback address.
        System.setProperty("java.rmi.server.hostname", "127.0.0.1");
        double fs = 1000;
        double[][] mixing = {{0.6, 0.4}, {0.45, -0.8}};
        double[][] mixed = new double[2][1000];
        for (int i = 0; i < 1000; i++) {
            double sine = Math.sin(2 * Math.PI * 5 * i / fs);
            // Integer division: i * 3 / 500 steps up at i = 167, 334, 500, 667 and 834, so the
            // sign flips every 166 or 167 samples, about 3 Hz.
            double square = (i * 3 / 500) % 2 == 0 ? 1 : -1;
            mixed[0][i] = mixing[0][0] * sine + mixing[0][1] * square;
            mixed[1][i] = mixing[1][0] * sine + mixing[1][1] * square;
        }
        String[] titles = {"Mixture 1", "Mixture 2"};

        BSS bss = new BSS();
        PlotSignal plotSignal = new PlotSignal();
        Visualization visualization = new Visualization();
        Eigen eigen = new Eigen();

        // The leading 1 is the number of outputs asked for. Each row comes back scaled so its
        // largest absolute value is 1.
        double[][] scaled = (double[][])bss.scale(1, mixed, 1.0)[0];
        plotSignal.plotSignalsWithTitles(scaled, fs, titles);
        visualization.plotSpectrums(scaled, fs, titles);
        // The cast keeps the matrix one argument instead of letting varargs spread it into one
        // argument per row.
        visualization.visualizeEigenvalues((Object)mixing);

        // Coefficients from x^4 down: (x^2 - 1)(x^2 - 4), with roots -2, -1, 1 and 2, one [real,
        // imaginary] row each.
        double[][] roots = (double[][])bss.quarticEquationRoots(1, 1.0, 0.0, -5.0, 0.0, 4.0)[0];
        System.out.println("Roots of x^4 - 5x^2 + 4 [real, imaginary]: " + text(roots));
        Object[] eig = eigen.complexEig(2, new double[][] {{2, 1}, {1, 2}},
                                        new double[][] {{1, 0}, {0, 1}});
        System.out.println("Eigenvalues of [2+i 1; 1 2+i], real parts: " + text((double[][])eig[0])
                           + ", imaginary parts: " + text((double[][])eig[1]));

        BSSRemote remote = RemoteProxy.newProxyFor(bss, BSSRemote.class);
        double[][] remoteScaled = (double[][])remote.scale(1, new double[][] {{1, -2, 4}}, 2.0)[0];
        System.out.println("scale([1 -2 4], 2) through BSSRemote: " + text(remoteScaled));

        System.out.println("Press Enter to close the figures and end.");
        System.in.read();
        // Disposing the proxy also ends bss's runtime, as BSSRemoteTest shows, so bss gets no
        // dispose of its own.
        remote.dispose();
        plotSignal.dispose();
        visualization.dispose();
        eigen.dispose();
    }

    /**
     * @param matrix A matrix.
     * @return The matrix as text, rows separated by semicolons, 4 decimals.
     */
    private static String text(double[][] matrix)
    {
        StringBuilder text = new StringBuilder("[");
        for (double[] row : matrix) {
            for (double value : row) {
                text.append(String.format(" %.4f", value));
            }
            text.append(" ;");
        }
        // Swaps the last " ;" for " ]": {{1, 2}} gives "[ 1.0000 2.0000 ]". With no rows only "["
        // is left and the replace throws.
        return text.replace(text.length() - 2, text.length(), " ]").toString();
    }
}
