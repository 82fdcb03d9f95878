/*
 * Tests BelrevikClass on a synthetic 40-by-40-by-20 CT-like phantom that volume builds from the
 * body, lung and tube predicates. The tests check MetaImage output byte by byte through readMha,
 * the masks against the predicates, main's printed report and cropped box, error messages, and
 * disposal. They also check that calls through an RMI registry on localhost match local calls.
 * Each test disposes the components it creates, and files go into the rule's temporary folder.
 */
package Belrevik;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.mathworks.toolbox.javabuilder.MWComponentOptions;
import com.mathworks.toolbox.javabuilder.MWCtfExtractLocation;
import com.mathworks.toolbox.javabuilder.MWException;
import com.mathworks.toolbox.javabuilder.remoting.RemoteProxy;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.DoubleBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BelrevikClassTest
{
    /**
     * JUnit creates a fresh folder before each test and deletes it afterwards, so fixed names such
     * as scan.mha never collide between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    interface Voxel { double at(int i, int j, int k); }

    /**
     * Fills a ni-by-nj-by-nk array with voxel's value at each 0-based index; for example, with i +
     * 10j + 100k, v[1][2][3] is 321.
     */
    static double[][][] volume(int ni, int nj, int nk, Voxel voxel)
    {
        double[][][] v = new double[ni][nj][nk];
        for (int i = 0; i < ni; i++)
            for (int j = 0; j < nj; j++)
                for (int k = 0; k < nk; k++)
                    v[i][j][k] = voxel.at(i, j, k);
        return v;
    }

    // The phantom, 0-based: air (-1000) around a body (0 HU) clear of the slice edges, two lung
    // blocks (-850 HU) and a 3-by-3 airway tube (-1000 HU) from the top slice into the first lung.
    static boolean body(int i, int j) { return i >= 4 && i <= 35 && j >= 4 && j <= 35; }
    /**
     * Two blocks of 11 rows each (7..17 and 21..31) share columns 7..31 and slices 2..17, so each
     * holds 11*25*16 = 4400 voxels, and rows 18..20 keep the blocks apart.
     */
    static boolean lung(int i, int j, int k) { return (i >= 7 && i <= 17 || i >= 21 && i <= 31) && j >= 7 && j <= 31 && k >= 2 && k <= 17; }
    /**
     * The 3*3*6 = 54 tube voxels lie above the first lung in slices 0..1 and inside it in slices
     * 2..5, where 36 of them overlap the lung.
     */
    static boolean tube(int i, int j, int k) { return i >= 11 && i <= 13 && j >= 17 && j <= 19 && k <= 5; }

    /**
     * The tube is tested first so that it wins where it overlaps a lung, giving -1000 rather than
     * -850 there.
     */
    static final double[][][] SCAN = volume(40, 40, 20,
        (i, j, k) -> tube(i, j, k) ? -1000 : lung(i, j, k) ? -850 : body(i, j) ? 0 : -1000);

    record Mha(String header, DoubleBuffer voxels) {}

    /** The header and the voxels (as little-endian doubles) of a MetaImage file. */
    static Mha readMha(File file) throws Exception
    {
        byte[] bytes = Files.readAllBytes(file.toPath());
        // ISO-8859-1 maps each byte to one char, so an index into text is also a byte offset into
        // bytes.
        String text = new String(bytes, StandardCharsets.ISO_8859_1);
        int end = text.indexOf("ElementDataFile = LOCAL\n") + "ElementDataFile = LOCAL\n".length();
        // The double buffer starts at the header's end, so get(n) reads the n-th voxel.
        return new Mha(text.substring(0, end),
            ByteBuffer.wrap(bytes, end, bytes.length - end).order(ByteOrder.LITTLE_ENDIAN).asDoubleBuffer());
    }

    @Test
    public void mhaWriteVolumeWritesHeaderAndVoxelsInColumnOrder() throws Exception
    {
        BelrevikClass component = new BelrevikClass("target/classes/Belrevik");
        File file = tmp.newFile("v.mha");
        // Each value encodes its own indices, so the order of the written voxels can be read back
        // from them.
        component.mha_write_volume(file.getPath(), volume(2, 3, 4, (i, j, k) -> i + 10 * j + 100 * k), new double[] {0.5, 1, 2});
        component.dispose();
        Mha mha = readMha(file);
        assertEquals("ObjectType = Image\nNDims = 3\nBinaryData = True\nBinaryDataByteOrderMSB = False\n"
            + "ElementSpacing = 0.5 1 2\nDimSize = 2 3 4\nElementType = MET_DOUBLE\nElementDataFile = LOCAL\n", mha.header());
        assertEquals(24, mha.voxels().remaining());
        // i varies fastest, then j, then k, so n = i + 2j + 6k; for example, n = 7 gives i = 1, j
        // = 0, k = 1 and the value 101.
        for (int n = 0; n < 24; n++)
            assertEquals(n % 2 + 10 * (n / 2 % 3) + 100 * (n / 6), mha.voxels().get(n), 0);
    }

    @Test
    public void optionsWithoutCtfSourceReadTheArchiveThroughTheClassLoader() throws Exception
    {
        MWComponentOptions options = new MWComponentOptions(new MWCtfExtractLocation(tmp.getRoot().getPath()), null);
        BelrevikClass component = new BelrevikClass(options);
        // The component must not set a source on the caller's options object.
        assertNull(options.getCtfSource());
        // One -1000 voxel in a 3-by-3 slice, with the extra inputs -400 and 1, must give a mask
        // marking only that voxel.
        Object[] mask = component.Lung_Region_Segmentation(1, new double[][] {{0, 0, 0}, {0, -1000, 0}, {0, 0, 0}}, -400, 1);
        component.dispose();
        assertArrayEquals(new double[][] {{0, 0, 0}, {0, 1, 0}, {0, 0, 0}}, (double[][]) mask[0]);
    }

    @Test
    public void disposeAllInstancesDisposesEveryInstance() throws Exception
    {
        BelrevikClass first = new BelrevikClass();
        BelrevikClass second = new BelrevikClass();
        // Every instance, not just the last one created, must refuse calls afterwards.
        BelrevikClass.disposeAllInstances();
        for (BelrevikClass component : new BelrevikClass[] {first, second})
            assertThrows(MWException.class, () -> component.Lung_Region_Segmentation(1, (Object) SCAN));
    }

    @Test
    public void tooManyInputsGiveOctavesMessageAndTheSessionGoesOn() throws Exception
    {
        BelrevikClass component = new BelrevikClass();
        MWException e = assertThrows(MWException.class, () -> component.Lung_Region_Segmentation(1, SCAN, 1, 2, 3));
        assertTrue(e.getMessage(), e.getMessage().contains("called with too many inputs"));
        assertEquals(1, component.Lung_Region_Segmentation(1, (Object) SCAN).length);
        component.dispose();
    }

    @Test
    public void segmentationFindsTheLungsAndTheAirway() throws Exception
    {
        BelrevikClass component = new BelrevikClass();
        Object mask = component.Lung_Region_Segmentation(1, (Object) SCAN)[0];
        // The tube's air lies inside the body, so the region mask contains it as well as both
        // lungs.
        assertArrayEquals(volume(40, 40, 20, (i, j, k) -> lung(i, j, k) || tube(i, j, k) ? 1 : 0), (double[][][]) mask);
        Object[] airwayAndLungs = component.morphology_airway_segmentation(2, SCAN, mask);
        component.dispose();
        assertArrayEquals(volume(40, 40, 20, (i, j, k) -> tube(i, j, k) ? 1 : 0), (double[][][]) airwayAndLungs[0]);
        assertArrayEquals(volume(40, 40, 20, (i, j, k) -> lung(i, j, k) && !tube(i, j, k) ? 1 : 0), (double[][][]) airwayAndLungs[1]);
    }

    @Test
    public void mainPrintsTheBoxAndWritesTheMasksAndTheCroppedScan() throws Exception
    {
        BelrevikClass component = new BelrevikClass();
        String scan = new File(tmp.getRoot(), "scan.mha").getPath();
        component.mha_write_volume(scan, SCAN);
        component.dispose();
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            BelrevikClass.main(new String[] {scan, tmp.getRoot().getPath(), "", "", "", "", "1"});
        } finally {
            // Restoring System.out in finally keeps a failing main from redirecting the output of
            // later tests.
            System.setOut(out);
        }
        // The bounds are 1-based, one voxel beyond the 0-based lung and tube extents 7..31, 7..31
        // and 0..17; the slice bound stays at slice 1. Lung voxels are 8800 - 36 = 8764 and airway
        // voxels are 54.
        assertEquals("Bounding box (first and last index per dimension):\n  dimension 1: 7 to 33\n"
            + "  dimension 2: 7 to 33\n  dimension 3: 1 to 19\nLung voxels: 8764\nAirway voxels: 54\n", printed.toString());
        assertTrue(readMha(new File(tmp.getRoot(), "lungs.mha")).header().contains("ElementType = MET_UCHAR"));
        assertTrue(new File(tmp.getRoot(), "airway.mha").isFile());
        Mha box = readMha(new File(tmp.getRoot(), "boundingbox.mha"));
        assertTrue(box.header(), box.header().contains("ElementSpacing = 1 1 1\nDimSize = 27 27 19\n"));
        // The box starts at 0-based index 6 in the first two dimensions and at slice 0, with
        // voxels written k outermost.
        for (int k = 0, n = 0; k < 19; k++)
            for (int j = 0; j < 27; j++)
                for (int i = 0; i < 27; i++)
                    assertEquals(SCAN[i + 6][j + 6][k], box.voxels().get(n++), 0);
    }

    @Test
    public void aScanWithoutLungsStopsWithAnError() throws Exception
    {
        BelrevikClass component = new BelrevikClass();
        String scan = new File(tmp.getRoot(), "body.mha").getPath();
        // This volume has no -850 voxels, so the bounding-box demo must fail.
        component.mha_write_volume(scan, volume(40, 40, 20, (i, j, k) -> body(i, j) ? 0 : -1000));
        MWException e = assertThrows(MWException.class, () -> component.demo_zlf_boundingbox(scan, tmp.getRoot().getPath()));
        component.dispose();
        assertTrue(e.getMessage(), e.getMessage().contains("no lung voxel found"));
    }

    @Test
    public void remoteCallsThroughARegistryOnLocalhostMatchLocalOnes() throws Exception
    {
        System.setProperty("java.rmi.server.hostname", "localhost");
        int port;
        // Port 0 lets the system pick a free port, and the socket is closed so that the registry
        // can bind that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Registry registry = LocateRegistry.createRegistry(port);
        BelrevikClass component = new BelrevikClass();
        BelrevikClassRemote proxy = RemoteProxy.newProxyFor(component, BelrevikClassRemote.class);
        registry.bind("Belrevik", UnicastRemoteObject.exportObject(proxy, 0));
        try {
            BelrevikClassRemote remote = (BelrevikClassRemote) LocateRegistry.getRegistry("localhost", port).lookup("Belrevik");
            // Whole results must match between the local call and the call through the registry.
            assertArrayEquals(component.Lung_Region_Segmentation(1, (Object) SCAN), remote.Lung_Region_Segmentation(1, (Object) SCAN));
            // An MWException raised by the component reaches the remote caller as a
            // RemoteException.
            assertThrows(RemoteException.class, () -> remote.Lung_Region_Segmentation(1, SCAN, 1, 2, 3));
            remote.dispose();
        } finally {
            // Forced unexporting in finally frees the proxy and the registry's port even when an
            // assertion fails.
            UnicastRemoteObject.unexportObject(proxy, true);
            UnicastRemoteObject.unexportObject(registry, true);
        }
    }
}
