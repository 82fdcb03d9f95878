function [airway, lungs] = morphology_airway_segmentation(V, lungMask, threshold, radius)
%MORPHOLOGY_AIRWAY_SEGMENTATION Separates the airway from the lungs.
%   [airway, lungs] = morphology_airway_segmentation(V, lungMask, threshold, radius) takes the
%   voxels of lungMask with V < threshold (default -950), opened with a cube of side 2*radius+1
%   when radius (default 1) is above 0; airway is their largest 26-connected part (all false when
%   there is none) and lungs is lungMask without airway. Both are logical, the size of V.
if nargin < 3 || isempty(threshold)
    threshold = -950;
end
if nargin < 4 || isempty(radius)
    radius = 1;
end
lungMask = logical(lungMask);
candidates = lungMask & V < threshold;
if radius > 0
    candidates = imopen(candidates, strel('arbitrary', true(repmat(2 * radius + 1, 1, ndims(candidates)))));
end
[labels, count] = bwlabeln(candidates, conndef(ndims(candidates), 'maximal'));
airway = false(size(V));
if count > 0
    [~, largest] = max(accumarray(labels(labels > 0), 1));
    airway = labels == largest;
end
lungs = lungMask & ~airway;
