function mha_write_volume(filename, V, resolution)
%MHA_WRITE_VOLUME Writes a volume as a MetaImage file with its voxels in the same file.
%   mha_write_volume(filename, V, resolution) writes a text header of Key = Value lines, then the
%   voxels of V, little-endian, in column order. resolution is the spacing of each dimension;
%   1 for each dimension when it is missing or empty. The element type follows V's class:
%   double, single, int16, uint8 or logical (written as uint8).
if nargin < 3 || isempty(resolution)
    resolution = ones(1, ndims(V));
end
if islogical(V)
    V = uint8(V);
end
types = struct('double', 'MET_DOUBLE', 'single', 'MET_FLOAT', 'int16', 'MET_SHORT', 'uint8', 'MET_UCHAR');
if ~isfield(types, class(V))
    error('mha_write_volume: volumes of class %s are not supported', class(V));
end
fid = fopen(filename, 'w');
if fid < 0
    error('mha_write_volume: cannot open %s for writing', filename);
end
fprintf(fid, 'ObjectType = Image\n');
fprintf(fid, 'NDims = %d\n', ndims(V));
fprintf(fid, 'BinaryData = True\n');
fprintf(fid, 'BinaryDataByteOrderMSB = False\n');
fprintf(fid, 'ElementSpacing =%s\n', sprintf(' %.15g', resolution));
fprintf(fid, 'DimSize =%s\n', sprintf(' %d', size(V)));
fprintf(fid, 'ElementType = %s\n', types.(class(V)));
fprintf(fid, 'ElementDataFile = LOCAL\n');
fwrite(fid, V, class(V), 0, 'ieee-le');
fclose(fid);
