function plotSpectrums(X, fs, titles)
%PLOTSPECTRUMS Plot the magnitude spectrum of each signal, with titles.
%   PLOTSPECTRUMS(X, FS, TITLES) opens a new figure with one subplot per row
%   of X: its single-sided magnitude spectrum abs(fft(x))/N from 0 to FS/2 Hz,
%   with TITLES{k} over subplot k.
N = size(X, 2);
f = (0:floor(N / 2)) * fs / N;
S = abs(fft(X, [], 2)) / N;
figure;
for k = 1:size(X, 1)
  subplot(size(X, 1), 1, k);
  line(f, S(k, 1:numel(f)));
  title(titles{k});
end
xlabel('Frequency (Hz)');
end
