function [V, resolution] = mha_read_volume(filename)
%MHA_READ_VOLUME Reads a MetaImage file with its voxels in the same file (ElementDataFile = LOCAL).
%   [V, resolution] = mha_read_volume(filename) gives the voxels in their element type
%   (MET_DOUBLE, MET_FLOAT, MET_SHORT or MET_UCHAR), sized by DimSize, and ElementSpacing.
fid = fopen(filename, 'r');
if fid < 0
    error('mha_read_volume: cannot open %s', filename);
end
header = struct();
key = '';
while ~strcmp(key, 'ElementDataFile')
    line = fgetl(fid);
    if ~ischar(line)
        fclose(fid);
        error('mha_read_volume: %s has no ElementDataFile line', filename);
    end
    [key, value] = strtok(line, '=');
    key = strtrim(key);
    header.(key) = strtrim(value(2:end));
end
types = struct('MET_DOUBLE', 'double', 'MET_FLOAT', 'single', 'MET_SHORT', 'int16', 'MET_UCHAR', 'uint8');
type = types.(header.ElementType);
byteOrder = 'ieee-le';
if strcmpi(header.BinaryDataByteOrderMSB, 'True')
    byteOrder = 'ieee-be';
end
dims = str2num(header.DimSize);
V = reshape(fread(fid, prod(dims), [type '=>' type], 0, byteOrder), dims);
fclose(fid);
resolution = str2num(header.ElementSpacing);
