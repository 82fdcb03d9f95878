// Stand-in for the MATLAB Runtime's Java API (see README): instead of the MATLAB Runtime, it runs
// the component's MATLAB code in a GNU Octave session (octave-cli, with the image package).
package com.mathworks.toolbox.javabuilder.internal;

import com.mathworks.toolbox.javabuilder.MWComponentOptions;
import com.mathworks.toolbox.javabuilder.MWException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Array;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * One session of a component: its archive unpacked into a folder, and an octave-cli process with
 * that folder on its path and the image package loaded. A call's inputs and outputs cross through
 * two files in the session's own temporary folder, big-endian: per value a kind (1 char, 2 double),
 * the number of dimensions, the dimensions, then the elements in row-major order. What the
 * functions print reaches System.out.
 */
public class MWMCR
{
    /** Printed by the session after each command, so the output before it belongs to that command. */
    private static final String DONE = "__MWMCR_DONE__";

    /** The session's side of a call: reads the inputs, calls the function, writes its outputs or its error. */
    private static final String CALL_M = """
        function mwmcr_call(name, nout, inFile, outFile)
          out = cell(1, nout);
          try
            fid = fopen(inFile, 'r');
            args = cell(1, fread(fid, 1, 'int32', 0, 'b'));
            for i = 1:numel(args)
              args{i} = read_value(fid);
            end
            fclose(fid);
            [out{:}] = feval(name, args{:});
            fid = fopen(outFile, 'w');
            fwrite(fid, 0, 'uint8');
            for i = 1:nout
              write_value(fid, out{i});
            end
          catch err
            fclose('all');
            fid = fopen(outFile, 'w');
            fwrite(fid, 1, 'uint8');
            write_value(fid, err.message);
          end
          fclose(fid);
        end
        function v = read_value(fid)
          types = {'uint8=>char', 'double'};
          kind = fread(fid, 1, 'uint8');
          dims = fread(fid, fread(fid, 1, 'int32', 0, 'b'), 'int32', 0, 'b')';
          v = reshape(fread(fid, prod(dims), types{kind}, 0, 'b'), fliplr(dims));
          v = permute(v, numel(dims):-1:1);
        end
        function write_value(fid, v)
          if ischar(v)
            kind = 1;
          elseif isnumeric(v) || islogical(v)
            kind = 2;
          else
            error('outputs of class %s are not supported', class(v));
          end
          types = {'uint8', 'double'};
          fwrite(fid, kind, 'uint8');
          fwrite(fid, [ndims(v) size(v)], 'int32', 0, 'b');
          fwrite(fid, permute(v, ndims(v):-1:1), types{kind}, 0, 'b');
        end
        """;

    private final File fTemp;
    private final Writer fCommands;
    private final BufferedReader fOutput;
    private Process fOctave;

    private MWMCR(File componentFolder) throws IOException, MWException
    {
        fTemp = Files.createTempDirectory("mwmcr").toFile();
        Files.writeString(new File(fTemp, "mwmcr_call.m").toPath(), CALL_M);
        fOctave = new ProcessBuilder("octave-cli", "--quiet", "--norc", "--no-history")
            .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        fCommands = new OutputStreamWriter(fOctave.getOutputStream(), StandardCharsets.UTF_8);
        fOutput = new BufferedReader(new InputStreamReader(fOctave.getInputStream(), StandardCharsets.UTF_8));
        run("addpath('" + quote(fTemp) + "', '" + quote(componentFolder) + "')");
        invoke(List.of(), List.of("load", "image"), new MWFunctionSignature(0, false, "pkg", 2, false));
    }

    /**
     * Unpacks the archive componentName.ctf from the options' CTF source into the extract location's
     * subfolder componentId, and starts a session on it. cls and minimumVersion are not used here.
     */
    public static MWMCR newInstance(MWComponentOptions options, Class<?> cls, String componentName,
                                    String componentId, int[] minimumVersion) throws MWException
    {
        File folder = new File(options.getExtractLocation().getFolder(), componentId);
        try (ZipInputStream ctf = new ZipInputStream(options.getCtfSource().open(componentName + ".ctf"))) {
            folder.mkdirs();
            for (ZipEntry entry; (entry = ctf.getNextEntry()) != null; )
                Files.copy(ctf, new File(folder, entry.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            return new MWMCR(folder);
        } catch (IOException e) {
            throw new MWException("Cannot start component " + componentName + ": " + e);
        }
    }

    /** The inputs as a List; none for a null array. */
    public static List getRhsCompat(Object[] rhs, MWFunctionSignature signature)
    {
        return rhs == null ? new ArrayList<Object>() : Arrays.asList(rhs);
    }

    /** Calls the function with the strings as inputs and no outputs. */
    public void runMain(MWFunctionSignature signature, String[] args) throws MWException
    {
        invoke(List.of(), Arrays.asList(args), signature);
    }

    /**
     * Calls the function with nargin = rhs.size() and nargout = lhs.size(), and sets lhs element i
     * to output i.
     */
    @SuppressWarnings("unchecked")
    public synchronized void invoke(List lhs, List rhs, MWFunctionSignature signature) throws MWException
    {
        if (fOctave == null)
            throw new MWException("This component instance has been disposed");
        File in = new File(fTemp, "in.bin");
        File out = new File(fTemp, "out.bin");
        try {
            try (DataOutputStream data = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(in)))) {
                data.writeInt(rhs.size());
                for (Object value : rhs)
                    write(data, value);
            }
            run(String.format("mwmcr_call('%s', %d, '%s', '%s')", signature.name, lhs.size(), quote(in), quote(out)));
            try (DataInputStream data = new DataInputStream(new BufferedInputStream(new FileInputStream(out)))) {
                if (data.readByte() != 0)
                    throw new MWException((String) read(data));
                for (int i = 0; i < lhs.size(); i++)
                    lhs.set(i, read(data));
            }
        } catch (IOException e) {
            throw new MWException("Octave session failed: " + e);
        }
    }

    /** Ends the session: Octave exits at the end of its input. */
    public synchronized void dispose()
    {
        if (fOctave == null)
            return;
        try {
            fCommands.close();
        } catch (IOException e) {
            fOctave.destroy();
        }
        fOctave = null;
        for (File file : fTemp.listFiles())
            file.delete();
        fTemp.delete();
    }

    /** Sends one command and passes on what it prints until the session reports it done. */
    private void run(String command) throws IOException, MWException
    {
        fCommands.write(command + "\nprintf('" + DONE + "\\n'); fflush(stdout);\n");
        fCommands.flush();
        for (String line; (line = fOutput.readLine()) != null; ) {
            if (line.endsWith(DONE)) {
                System.out.print(line.substring(0, line.length() - DONE.length()));
                System.out.flush();
                return;
            }
            System.out.println(line);
        }
        throw new MWException("The Octave session has ended");
    }

    private static String quote(File file)
    {
        return file.getAbsolutePath().replace("'", "''");
    }

    /** A String as a char row, a Number as a double scalar, an array of numbers as a double array of its size. */
    private static void write(DataOutputStream data, Object value) throws IOException, MWException
    {
        if (value instanceof String) {
            byte[] chars = ((String) value).getBytes(StandardCharsets.UTF_8);
            data.writeByte(1);
            data.writeInt(2);
            data.writeInt(1);
            data.writeInt(chars.length);
            data.write(chars);
            return;
        }
        List<Integer> dims = new ArrayList<Integer>();
        for (Object a = value; a != null && a.getClass().isArray(); a = Array.getLength(a) > 0 ? Array.get(a, 0) : null)
            dims.add(Array.getLength(a));
        while (dims.size() < 2)
            dims.add(0, 1);
        data.writeByte(2);
        data.writeInt(dims.size());
        for (int n : dims)
            data.writeInt(n);
        writeElements(data, value);
    }

    private static void writeElements(DataOutputStream data, Object value) throws IOException, MWException
    {
        if (value instanceof Number) {
            data.writeDouble(((Number) value).doubleValue());
        } else if (value != null && value.getClass().isArray()) {
            for (int i = 0; i < Array.getLength(value); i++)
                writeElements(data, Array.get(value, i));
        } else {
            throw new MWException("Unsupported input: " + value);
        }
    }

    /** A char array as a String, a 1-by-1 array as a Double, any other as a nested double array. */
    private static Object read(DataInputStream data) throws IOException
    {
        byte kind = data.readByte();
        int[] dims = new int[data.readInt()];
        int count = 1;
        for (int i = 0; i < dims.length; i++)
            count *= dims[i] = data.readInt();
        if (kind == 1)
            return new String(data.readNBytes(count), StandardCharsets.UTF_8);
        if (count == 1)
            return data.readDouble();
        Object array = Array.newInstance(double.class, dims);
        readElements(data, array);
        return array;
    }

    private static void readElements(DataInputStream data, Object array) throws IOException
    {
        if (array instanceof double[]) {
            double[] row = (double[]) array;
            for (int i = 0; i < row.length; i++)
                row[i] = data.readDouble();
        } else {
            for (int i = 0; i < Array.getLength(array); i++)
                readElements(data, Array.get(array, i));
        }
    }
}
