// The README's example: segments a small CT-like volume with Belrevik, locally and then through
// RMI on localhost. Run after the build: java -cp target/belrevik.jar examples/BelrevikExample.java
import Belrevik.BelrevikClass;
import Belrevik.BelrevikClassRemote;
import com.mathworks.toolbox.javabuilder.remoting.RemoteProxy;

import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.Arrays;

public class BelrevikExample
{
    public static void main(String[] args) throws Exception
    {
        // Air (-1000 HU) around a body (0 HU), two lungs (-850 HU) and an airway tube (-1000 HU)
        // from the top slice into the first lung.
        double[][][] scan = new double[40][40][20];
        for (int i = 0; i < 40; i++)
            for (int j = 0; j < 40; j++)
                for (int k = 0; k < 20; k++) {
                    boolean body = i >= 4 && i <= 35 && j >= 4 && j <= 35;
                    boolean lung = (i >= 7 && i <= 17 || i >= 21 && i <= 31) && j >= 7 && j <= 31 && k >= 2 && k <= 17;
                    boolean tube = i >= 11 && i <= 13 && j >= 17 && j <= 19 && k <= 5;
                    scan[i][j][k] = tube ? -1000 : lung ? -850 : body ? 0 : -1000;
                }

        BelrevikClass component = new BelrevikClass();
        component.mha_write_volume("scan.mha", scan, new double[] {0.7, 0.7, 1.25});
        System.out.println("wrote scan.mha");
        Object mask = component.Lung_Region_Segmentation(1, (Object) scan)[0];
        Object[] airwayAndLungs = component.morphology_airway_segmentation(2, scan, mask);
        System.out.println("lung region voxels: " + count(mask) + ", airway: " + count(airwayAndLungs[0])
            + ", lungs without the airway: " + count(airwayAndLungs[1]));

        // Serves the component in an RMI registry on localhost and calls it as a remote client would.
        System.setProperty("java.rmi.server.hostname", "localhost");
        Registry registry = LocateRegistry.createRegistry(1099);
        BelrevikClassRemote proxy = RemoteProxy.newProxyFor(component, BelrevikClassRemote.class);
        registry.bind("Belrevik", UnicastRemoteObject.exportObject(proxy, 0));
        BelrevikClassRemote remote = (BelrevikClassRemote) LocateRegistry.getRegistry("localhost", 1099).lookup("Belrevik");
        System.out.println("lung region voxels through RMI: " + count(remote.Lung_Region_Segmentation(1, (Object) scan)[0]));
        remote.dispose();
        UnicastRemoteObject.unexportObject(proxy, true);
        UnicastRemoteObject.unexportObject(registry, true);
    }

    /** The number of nonzero voxels of a mask. */
    static long count(Object mask)
    {
        if (mask instanceof double[] row)
            return Arrays.stream(row).filter(v -> v != 0).count();
        long n = 0;
        for (Object part : (Object[]) mask)
            n += count(part);
        return n;
    }
}
