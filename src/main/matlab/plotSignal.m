function plotSignal(x, fs)
%PLOTSIGNAL Plot a signal against time in seconds.
%   PLOTSIGNAL(X, FS) opens a new figure with signal X, sampled at FS Hz,
%   against (0:numel(X)-1)/FS. X and FS may also be given as text.
if ischar(x), x = str2num(x); end
if ischar(fs), fs = str2num(fs); end
figure;
line((0:numel(x) - 1) / fs, x(:).');
xlabel('Time (s)');
ylabel('Amplitude');
end
