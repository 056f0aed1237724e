/*
 * Draws each PlotSignal function's figure in one runtime that all tests share: it is created once
 * before the first test and disposed after the last. Each call is expected to return an empty
 * array because none asks for an output.
 */
package icam;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.mathworks.toolbox.javabuilder.MWException;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Tests PlotSignal: each function draws its figure in the runtime. Needs a display.
 */
class PlotSignalTest
{
    /** Two signals of 8 samples at 8 Hz: a sine and a square wave. */
    private static final double[][] sSignals = {{0, 1, 0, -1, 0, 1, 0, -1},
                                                {1, 1, -1, -1, 1, 1, -1, -1}};

    /** The component under test. */
    private static PlotSignal sPlotSignal;

    @BeforeAll
    static void start() throws MWException
    {
        sPlotSignal = new PlotSignal();
    }

    @AfterAll
    static void stop()
    {
        // Ends the shared Octave process, which also closes any figures the tests left open.
        sPlotSignal.dispose();
    }

    @Test
    void plotSignal() throws MWException
    {
        // Eight samples at 8 Hz span one second: one sine period of four samples repeats twice.
        assertEquals(0, sPlotSignal.plotSignal(sSignals[0], 8).length);
    }

    @Test
    void plotSignals() throws MWException
    {
        assertEquals(0, sPlotSignal.plotSignals(sSignals, 8).length);
    }

    @Test
    void plot() throws MWException
    {
        assertEquals(0, sPlotSignal.plot().length);
    }

    @Test
    void plotSignalsWithTitles() throws MWException
    {
        assertEquals(0, sPlotSignal.plotSignalsWithTitles(sSignals, 8,
                                                          new String[] {"sine", "square"})
                     .length);
        // One title for two signals makes the MATLAB function fail, and the failure arrives as an
        // MWException.
        assertThrows(MWException.class,
                     () -> sPlotSignal.plotSignalsWithTitles(sSignals, 8,
                                                             new String[] {"sine"}));
    }
}
