function plotSignalsWithTitles(X, fs, titles)
%PLOTSIGNALSWITHTITLES Plot signals against time in seconds, with titles.
%   PLOTSIGNALSWITHTITLES(X, FS, TITLES) opens a new figure with one subplot
%   per row of X, each signal sampled at FS Hz, with TITLES{k} over subplot k.
t = (0:size(X, 2) - 1) / fs;
figure;
for k = 1:size(X, 1)
  subplot(size(X, 1), 1, k);
  line(t, X(k, :));
  title(titles{k});
end
xlabel('Time (s)');
end
