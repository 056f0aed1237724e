/*
 * Runs BSS's functions in the runtime and checks them against fixed numbers: scale in its three
 * calling forms, a MATLAB error and the runtime's use after it, real and complex quartic roots,
 * main's printed display, a runtime read from a folder, and disposeAllInstances ending every
 * runtime. Each test disposes its BSS in finally, so that no Octave process it started outlives
 * it.
 */
package icam;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mathworks.toolbox.javabuilder.MWException;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * Tests BSS: scale and quarticEquationRoots run in the runtime, its main, and its runtimes'
 * life cycle.
 */
class BSSTest
{
    /** Two signals, one a row. */
    private static final double[][] sSignals = {{1, -2, 4}, {0.5, 1, -0.25}};

    /** The signals scaled to a largest absolute value of 2. */
    private static final double[][] sScaled = {{0.5, -1, 2}, {1, 2, -0.5}};

    @Test
    void scaleGivesTheSameInEachForm() throws MWException
    {
        BSS bss = new BSS();
        try {
            assertArrayEquals(sScaled, (double[][])bss.scale(1, sSignals, 2.0)[0]);
            // The list holds one null; its size is the number of outputs asked for, and invoke
            // fills it with set, which a fixed-size Arrays.asList list allows.
            List lhs = Arrays.asList(new Object[1]);
            bss.scale(lhs, Arrays.asList(sSignals, 2.0));
            assertArrayEquals(sScaled, (double[][])lhs.get(0));
            Object[] out = new Object[1];
            // MWMCR.toMatlab writes any Number as its double value, so the Integer 2 reaches
            // MATLAB as 2.0 and gives the same result.
            bss.scale(out, new Object[] {sSignals, 2});
            assertArrayEquals(sScaled, (double[][])out[0]);
        } finally {
            bss.dispose();
        }
    }

    @Test
    void matlabErrorIsAnMWException() throws MWException
    {
        BSS bss = new BSS();
        try {
            MWException e = assertThrows(MWException.class, () -> bss.scale(2, sSignals, 2.0));
            assertTrue(e.getMessage().contains("too many outputs"), e.getMessage());
            // The runtime stays usable after an error: run reads up to the end marker even after
            // an error, so the next call's lines are not mixed with the failed one's.
            assertArrayEquals(sScaled, (double[][])bss.scale(1, sSignals, 2.0)[0]);
        } finally {
            bss.dispose();
        }
    }

    @Test
    void quarticEquationRootsGivesRealAndComplexRoots() throws MWException
    {
        BSS bss = new BSS();
        try {
            // x^4 - 5x^2 + 4 = (x^2 - 1)(x^2 - 4), so the roots are -2, -1, 1 and 2; each row is
            // [real, imaginary], and the real parts are sorted so that no root order is assumed.
            double[][] r = (double[][])bss.quarticEquationRoots(1, 1.0, 0.0, -5.0, 0.0, 4.0)[0];
            double[] re = Arrays.stream(r).mapToDouble(root -> root[0]).sorted().toArray();
            assertArrayEquals(new double[] {-2, -1, 1, 2}, re, 1e-12);
            assertTrue(Arrays.stream(r).allMatch(root -> Math.abs(root[1]) < 1e-12));

            // The roots of x^4 + 1 are (±1 ± i)/√2, so each part has the absolute value √0.5.
            r = (double[][])bss.quarticEquationRoots(1, 1, 0, 0, 0, 1)[0];
            assertEquals(4, r.length);
            for (double[] root : r) {
                assertEquals(Math.sqrt(0.5), Math.abs(root[0]), 1e-12);
                assertEquals(Math.sqrt(0.5), Math.abs(root[1]), 1e-12);
            }
        } finally {
            bss.dispose();
        }
    }

    @Test
    void mainScalesTextArguments()
    {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // run prints Octave's output lines to System.out, so swapping it here captures what main
        // displays; finally puts the old stream back even if main throws.
        System.setOut(new PrintStream(printed, true));
        try {
            // The arguments arrive as char strings; the expected "ans =" display shows them read
            // as the matrix and the number 2, then scaled.
            BSS.main(new String[] {"[1 -2 4; 0.5 1 -0.25]", "2"});
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString().matches("(?s)ans =\\s+0\\.5000\\s+-1\\.0000\\s+2\\.0000\\s+"
                                              + "1\\.0000\\s+2\\.0000\\s+-0\\.5000\\s*"),
                   printed.toString());
    }

    @Test
    void runtimeFromAFolder() throws MWException
    {
        BSS bss = new BSS("src/main/matlab");
        try {
            assertArrayEquals(sScaled, (double[][])bss.scale(1, sSignals, 2.0)[0]);
        } finally {
            bss.dispose();
        }
        // MWMCR.newInstance rejects a path that is not a folder before starting Octave.
        assertThrows(MWException.class, () -> new BSS("no/such/folder"));
    }

    @Test
    void disposeAllInstancesEndsTheRuntimes() throws MWException
    {
        // Taken before the two runtimes start, so that Octave processes left by other tests are
        // not counted.
        Set<ProcessHandle> before = octaves();
        BSS first = new BSS();
        BSS second = new BSS();
        Set<ProcessHandle> started = octaves();
        started.removeAll(before);
        // Each BSS starts its own Octave process.
        assertEquals(2, started.size());

        BSS.disposeAllInstances();
        assertThrows(MWException.class, () -> first.scale(1, sSignals, 2.0));
        assertThrows(MWException.class, () -> second.scale(1, sSignals, 2.0));
        assertFalse(started.stream().anyMatch(ProcessHandle::isAlive));
    }

    /**
     * @return The Octave processes that this JVM has started and that run.
     */
    private static Set<ProcessHandle> octaves()
    {
        // children() lists only this JVM's direct child processes; one whose command is unknown
        // maps to "" and is left out.
        return ProcessHandle.current().children()
            .filter(p -> p.info().command().orElse("").contains("octave"))
            .collect(Collectors.toSet());
    }
}
