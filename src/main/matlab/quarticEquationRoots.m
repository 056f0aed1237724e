function r = quarticEquationRoots(a, b, c, d, e)
%QUARTICEQUATIONROOTS Roots of the quartic equation a*x^4 + b*x^3 + c*x^2 + d*x + e = 0.
%   R = QUARTICEQUATIONROOTS(A, B, C, D, E) gives one root per row, as
%   [real part, imaginary part].
x = roots([a b c d e]);
r = [real(x) imag(x)];
end
