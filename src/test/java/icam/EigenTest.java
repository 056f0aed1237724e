/*
 * Calls complexEig on a 3×3 complex matrix passed as its real and imaginary parts, asking for four
 * outputs, and checks that each eigenvector column satisfies A·v = λ·v; then asks for two outputs
 * and expects exactly the same eigenvalues.
 */
package icam;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mathworks.toolbox.javabuilder.MWException;

import org.junit.jupiter.api.Test;

/**
 * Tests Eigen: complexEig runs in the runtime.
 */
class EigenTest
{
    @Test
    void complexEigGivesEigenpairs() throws MWException
    {
        double[][] ar = {{1, 2, 0}, {3, 4, 1}, {0, -1, 2}};
        double[][] ai = {{0, 1, 0}, {-1, 2, 0}, {0.5, 0, -1}};
        Eigen eigen = new Eigen();
        try {
            // Four outputs: eigenvalue real and imaginary parts, one per row in column 0, and the
            // real and imaginary parts of the eigenvectors, one per column.
            Object[] out = eigen.complexEig(4, ar, ai);
            double[][] dr = (double[][])out[0];
            double[][] di = (double[][])out[1];
            double[][] vr = (double[][])out[2];
            double[][] vi = (double[][])out[3];
            // A*v = lambda*v, for each eigenvalue k and each row i, in real and imaginary parts.
            for (int k = 0; k < 3; k++) {
                for (int i = 0; i < 3; i++) {
                    double re = 0;
                    double im = 0;
                    for (int j = 0; j < 3; j++) {
                        // The product of complex numbers (a + ib)(c + id) has real part ac - bd
                        // and imaginary part ad + bc.
                        re += ar[i][j] * vr[j][k] - ai[i][j] * vi[j][k];
                        im += ar[i][j] * vi[j][k] + ai[i][j] * vr[j][k];
                    }
                    assertEquals(dr[k][0] * vr[i][k] - di[k][0] * vi[i][k], re, 1e-9);
                    assertEquals(dr[k][0] * vi[i][k] + di[k][0] * vr[i][k], im, 1e-9);
                }
            }

            Object[] values = eigen.complexEig(2, ar, ai);
            assertEquals(2, values.length);
            // assertArrayEquals compares these doubles exactly, so both calls must compute the
            // eigenvalues identically.
            assertArrayEquals(dr, (double[][])values[0]);
            assertArrayEquals(di, (double[][])values[1]);
        } finally {
            eigen.dispose();
        }
    }
}
