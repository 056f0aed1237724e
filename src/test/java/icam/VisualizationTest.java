/*
 * Draws each Visualization function's figure in one runtime that all tests share, created before
 * the first test and disposed after the last; each call should return no outputs.
 */
package icam;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mathworks.toolbox.javabuilder.MWException;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Tests Visualization: each function draws its figure in the runtime. Needs a display.
 */
class VisualizationTest
{
    /** The component under test. */
    private static Visualization sVisualization;

    @BeforeAll
    static void start() throws MWException
    {
        sVisualization = new Visualization();
    }

    @AfterAll
    static void stop()
    {
        sVisualization.dispose();
    }

    @Test
    void visualizeEigenvalues() throws MWException
    {
        // The cast to Object passes the whole matrix as one argument, because a double[][] is
        // itself an Object[]; this matrix has the eigenvalues -1 and -2, as λ^2 + 3λ + 2 = 0.
        assertEquals(0, sVisualization.visualizeEigenvalues((Object)new double[][] {{0, 1},
                                                                                    {-2, -3}})
                     .length);
    }

    @Test
    void plotSpectrums() throws MWException
    {
        double[][] signals = {{0, 1, 0, -1, 0, 1, 0, -1}, {1, 1, -1, -1, 1, 1, -1, -1}};
        // The two signals each have eight samples at 8 Hz, and there is one title for each.
        assertEquals(0, sVisualization.plotSpectrums(signals, 8, new String[] {"sine", "square"})
                     .length);
    }
}
