function plotSignals(X, fs)
%PLOTSIGNALS Plot signals against time in seconds, one subplot each.
%   PLOTSIGNALS(X, FS) opens a new figure with one subplot per row of X,
%   each signal sampled at FS Hz.
plotSignalsWithTitles(X, fs, repmat({''}, 1, size(X, 1)));
end
