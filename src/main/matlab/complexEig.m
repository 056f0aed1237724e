function [dr, di, Vr, Vi] = complexEig(Ar, Ai)
%COMPLEXEIG Eigenvalues and eigenvectors of the complex matrix Ar + 1i*Ai.
%   [DR, DI, VR, VI] = COMPLEXEIG(AR, AI) gives the real and imaginary parts
%   of the eigenvalues (DR, DI, columns) and of the eigenvectors (VR, VI,
%   column k for eigenvalue k). AR and AI may also be given as text.
if ischar(Ar), Ar = str2num(Ar); end
if ischar(Ai), Ai = str2num(Ai); end
[V, D] = eig(Ar + 1i * Ai);
d = diag(D);
dr = real(d);
di = imag(d);
Vr = real(V);
Vi = imag(V);
end
