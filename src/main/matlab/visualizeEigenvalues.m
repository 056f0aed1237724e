function visualizeEigenvalues(A)
%VISUALIZEEIGENVALUES Show the eigenvalues of a matrix in the complex plane.
%   VISUALIZEEIGENVALUES(A) opens a new figure with the eigenvalues of the
%   square matrix A as markers: real part across, imaginary part up.
%   A may also be given as text.
if ischar(A), A = str2num(A); end
d = eig(A);
figure;
line(real(d), imag(d), 'linestyle', 'none', 'marker', 'x', 'markersize', 12);
grid on;
xlabel('Real part');
ylabel('Imaginary part');
title('Eigenvalues');
end
