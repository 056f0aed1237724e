/*
 * Checks that scale called through a proxy that RemoteProxy.newProxyFor builds on a BSS gives the
 * same result as a direct call, that a MATLAB error reaches the proxy's caller as a
 * RemoteException with MATLAB's message, and that disposing the proxy also ends the BSS's runtime.
 */
package icam;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mathworks.toolbox.javabuilder.MWException;
import com.mathworks.toolbox.javabuilder.remoting.RemoteProxy;

import java.rmi.RemoteException;

import org.junit.jupiter.api.Test;

/**
 * Tests BSS called over RMI through BSSRemote.
 */
class BSSRemoteTest
{
    @Test
    void scaleThroughRmi() throws Exception
    {
        // Set before the proxy is made so that RMI's remote references name the loopback address.
        System.setProperty("java.rmi.server.hostname", "127.0.0.1");
        double[][] x = {{1, -2, 4}, {0.5, 1, -0.25}};
        BSS bss = new BSS();
        BSSRemote remote = RemoteProxy.newProxyFor(bss, BSSRemote.class);

        // Each row is divided by its largest absolute value and multiplied by 2: {1, -2, 4} has 4,
        // giving {0.5, -1, 2}; {0.5, 1, -0.25} has 1, giving {1, 2, -0.5}.
        assertArrayEquals(new double[][] {{0.5, -1, 2}, {1, 2, -0.5}},
                          (double[][])remote.scale(1, x, 2.0)[0]);
        RemoteException e = assertThrows(RemoteException.class, () -> remote.scale(2, x, 2.0));
        assertTrue(e.getMessage().contains("too many outputs"), e.getMessage());

        remote.dispose();
        // The direct call must fail because remote.dispose ended the runtime the two objects
        // share.
        assertThrows(MWException.class, () -> bss.scale(1, x, 2.0));
    }
}
