/*
 * Arithmetic in a finite field GF(size) of binary polynomials reduced by a primitive polynomial,
 * with preset fields named for QR Code and Data Matrix. The constructor stores successive powers
 * of alpha = 2 in expTable and their exponents in logTable. With these tables, multiply, inverse
 * and log are lookups and addition is XOR. generatorBase is only stored and returned, and zero and
 * one are shared Polynomial constants.
 */
package unnamed;

public final class GaloisField {

    public static final GaloisField GF_4096 = new GaloisField(0x1069, 4096, 1); // x^12 + x^6 + x^5 + x^3 + 1
    public static final GaloisField GF_1024 = new GaloisField(0x409, 1024, 1);  // x^10 + x^3 + 1
    public static final GaloisField GF_64 = new GaloisField(0x43, 64, 1);       // x^6 + x + 1
    public static final GaloisField GF_16 = new GaloisField(0x13, 16, 1);       // x^4 + x + 1
    public static final GaloisField GF_256_ZERO_BASE = new GaloisField(0x11D, 256, 0);  // x^8 + x^4 + x^3 + x^2 + 1
    public static final GaloisField GF_256_ONE_BASE = new GaloisField(0x12D, 256, 1);   // x^8 + x^5 + x^3 + x^2 + 1

    public static final GaloisField QR_CODE_FIELD = GF_256_ZERO_BASE;
    public static final GaloisField DATA_MATRIX_FIELD = GF_256_ONE_BASE;

    public final int size;
    public final int primitive;
    public final int generatorBase;
    public final int[] expTable;
    public final int[] logTable;
    public final Polynomial zero;
    public final Polynomial one;

    public GaloisField(int primitive, int size, int generatorBase) {
        this.primitive = primitive;
        this.size = size;
        this.generatorBase = generatorBase;

        this.expTable = new int[size];
        this.logTable = new int[size];
        int x = 1;
        for (int i = 0; i < size; i++) {
            expTable[i] = x;
            x <<= 1; // x = x * 2; we're assuming the generator alpha is 2
            // Once doubling reaches size, XOR with the primitive reduces the value and the mask
            // keeps it below size. Example in GF_16: 8 doubles to 16, and 16 ^ 0x13 = 3.
            if (x >= size) {
                x ^= primitive;
                x &= size - 1;
            }
        }
        // Only size - 1 entries are filled because the powers repeat with period size - 1, so
        // logTable[1] is 0.
        for (int i = 0; i < size - 1; i++) {
            logTable[expTable[i]] = i;
        }
        // logTable[0] == 0 but this should never be used
        zero = new Polynomial(this, new int[]{0});
        one = new Polynomial(this, new int[]{1});
    }

    public Polynomial getZero() {
        return zero;
    }

    /**
     * Index 0 of the coefficients holds the leading coefficient. A zero coefficient returns the
     * shared zero regardless of degree.
     */
    public Polynomial buildMonomial(int degree, int coefficient) {
        if (degree < 0) {
            throw new IllegalArgumentException();
        }
        if (coefficient == 0) {
            return zero;
        }
        int[] coefficients = new int[degree + 1];
        coefficients[0] = coefficient;
        return new Polynomial(this, coefficients);
    }

    /**
     * In characteristic 2, addition and subtraction are both XOR.
     */
    public static int addOrSubtract(int a, int b) {
        return a ^ b;
    }

    public int exp(int a) {
        return expTable[a];
    }

    /**
     * Zero is no power of alpha, so it has no logarithm and is rejected.
     */
    public int log(int a) {
        if (a == 0) {
            throw new IllegalArgumentException();
        }
        return logTable[a];
    }

    public int inverse(int a) {
        if (a == 0) {
            throw new ArithmeticException();
        }
        // Since alpha^(size-1) is 1, the inverse of alpha^k is alpha^(size-1-k). Example in GF_16:
        // 3 is alpha^4, and its inverse is expTable[11] = 14.
        return expTable[size - logTable[a] - 1];
    }

    public int multiply(int a, int b) {
        if (a == 0 || b == 0) {
            return 0;
        }
        // Exponents add modulo size - 1. Example in GF_16: 3 * 8 is alpha^4 * alpha^3 = alpha^7,
        // which is expTable[7] = 11.
        return expTable[(logTable[a] + logTable[b]) % (size - 1)];
    }

    public int getGeneratorBase() {
        return generatorBase;
    }

    @Override
    public String toString() {
        return "GF(0x" + Integer.toHexString(primitive) + ',' + size + ')';
    }
}
