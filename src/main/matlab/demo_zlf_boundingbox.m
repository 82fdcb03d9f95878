function demo_zlf_boundingbox(inputFile, outputDir, lungThreshold, minLungVoxels, airwayThreshold, airwayRadius, margin)
%DEMO_ZLF_BOUNDINGBOX Segments the lungs and airway of a scan and crops it to the lungs.
%   demo_zlf_boundingbox(inputFile, outputDir, lungThreshold, minLungVoxels, airwayThreshold,
%   airwayRadius, margin) reads the MetaImage file inputFile, runs Lung_Region_Segmentation and
%   morphology_airway_segmentation on it, and prints the bounding box of the lung mask (first and
%   last index per dimension, widened by margin and kept inside the volume) and the voxel counts
%   of lungs and airway. It writes lungs.mha, airway.mha and boundingbox.mha (the scan cropped to
%   the box) into outputDir. Numbers may come as text; a missing or empty one takes the default
%   of the function that uses it (margin 0, outputDir the current folder).
if nargin < 2 || isempty(outputDir)
    outputDir = pwd;
end
if nargin < 3, lungThreshold = []; end
if nargin < 4, minLungVoxels = []; end
if nargin < 5, airwayThreshold = []; end
if nargin < 6, airwayRadius = []; end
if nargin < 7, margin = []; end
margin = as_number(margin);
if isempty(margin)
    margin = 0;
end

[V, resolution] = mha_read_volume(inputFile);
lungMask = Lung_Region_Segmentation(V, as_number(lungThreshold), as_number(minLungVoxels));
if ~any(lungMask(:))
    error('demo_zlf_boundingbox: no lung voxel found in %s', inputFile);
end
[airway, lungs] = morphology_airway_segmentation(V, lungMask, as_number(airwayThreshold), as_number(airwayRadius));

subs = cell(1, ndims(V));
[subs{:}] = ind2sub(size(V), find(lungMask));
ranges = cell(1, ndims(V));
fprintf('Bounding box (first and last index per dimension):\n');
for d = 1:ndims(V)
    first = max(min(subs{d}) - margin, 1);
    last = min(max(subs{d}) + margin, size(V, d));
    ranges{d} = first:last;
    fprintf('  dimension %d: %d to %d\n', d, first, last);
end
fprintf('Lung voxels: %d\n', nnz(lungs));
fprintf('Airway voxels: %d\n', nnz(airway));

mha_write_volume(fullfile(outputDir, 'lungs.mha'), uint8(lungs), resolution);
mha_write_volume(fullfile(outputDir, 'airway.mha'), uint8(airway), resolution);
mha_write_volume(fullfile(outputDir, 'boundingbox.mha'), V(ranges{:}), resolution);

function x = as_number(x)
% Reads text, as it comes from the command line, as a number.
if ischar(x) && ~isempty(x)
    x = str2double(x);
end
