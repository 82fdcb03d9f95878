function mask = Lung_Region_Segmentation(V, threshold, minVoxels)
%LUNG_REGION_SEGMENTATION Finds the lungs in a CT volume (or one slice) in Hounsfield units.
%   mask = Lung_Region_Segmentation(V, threshold, minVoxels) takes air as V < threshold (default
%   -400), drops in each slice the air that touches the slice's edge (outside the body), drops
%   26-connected parts smaller than minVoxels (default 1000), and fills holes slice by slice so
%   that vessels inside the lungs belong to the mask. Returns a logical mask the size of V.
if nargin < 2 || isempty(threshold)
    threshold = -400;
end
if nargin < 3 || isempty(minVoxels)
    minVoxels = 1000;
end
mask = V < threshold;
for k = 1:size(mask, 3)
    mask(:, :, k) = imclearborder(mask(:, :, k));
end
mask = bwareaopen(mask, minVoxels, conndef(ndims(mask), 'maximal'));
for k = 1:size(mask, 3)
    mask(:, :, k) = imfill(mask(:, :, k), 'holes');
end
