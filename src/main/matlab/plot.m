function plot()
%PLOT Plot two example signals: a sine and a square wave.
%   PLOT() draws 1 s of a 5 Hz sine and a 3 Hz square wave, sampled at
%   1 kHz, with plotSignalsWithTitles.
fs = 1000;
t = (0:fs - 1) / fs;
X = [sin(2 * pi * 5 * t); 2 * (mod(3 * t, 1) < 0.5) - 1];
plotSignalsWithTitles(X, fs, {'Sine, 5 Hz', 'Square wave, 3 Hz'});
end
