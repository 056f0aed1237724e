function y = scale(x, m)
%SCALE Scale each signal so that its largest absolute value is m.
%   Y = SCALE(X, M) multiplies each row of X so that max(abs(Y(k,:))) is M.
%   X and M may also be given as text, as a command line passes them.
if ischar(x), x = str2num(x); end
if ischar(m), m = str2num(m); end
y = x .* (m ./ max(abs(x), [], 2));
end
