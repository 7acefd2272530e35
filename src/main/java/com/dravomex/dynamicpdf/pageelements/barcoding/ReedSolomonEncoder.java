package com.dravomex.dynamicpdf.pageelements.barcoding;

/**
 * Computes the Reed-Solomon error correction codewords of a PDF417 symbol (ISO/IEC 15438):
 * arithmetic modulo 929, generator polynomial (x - 3)(x - 3^2)...(x - 3^k) with k = 2^(level + 1).
 */
final class ReedSolomonEncoder {

    private static final int MODULUS = 929;

    private ReedSolomonEncoder() {
    }

    /**
     * Returns the error correction codewords c[0] ... c[k-1] of the given data codewords (length descriptor,
     * data and padding). The symbol carries them in reverse order, c[k-1] first.
     *
     * @param data the data codewords
     * @param level the error correction level (0 to 8)
     * @return the k error correction codewords
     */
    static int[] computeErrorCorrection(int[] data, ErrorCorrection level) {
        int k = 1 << (level.getValue() + 1);
        int[] g = generator(k);
        int[] c = new int[k];
        for (int i = 0; i < data.length; i++) {
            int t1 = (data[i] + c[k - 1]) % MODULUS;
            for (int j = k - 1; j > 0; j--) {
                c[j] = (c[j - 1] + MODULUS - (t1 * g[j]) % MODULUS) % MODULUS;
            }
            c[0] = (MODULUS - (t1 * g[0]) % MODULUS) % MODULUS;
        }
        for (int j = 0; j < k; j++) {
            if (c[j] != 0) {
                c[j] = MODULUS - c[j];
            }
        }
        return c;
    }

    /** Coefficients g[0] ... g[k-1] of the monic generator polynomial of degree k. */
    private static int[] generator(int k) {
        int[] g = new int[k + 1];
        g[0] = 1;
        int root = 1;
        for (int i = 1; i <= k; i++) {
            root = root * 3 % MODULUS;
            // multiply by (x - root)
            for (int j = i; j > 0; j--) {
                g[j] = (g[j - 1] + MODULUS - root * g[j] % MODULUS) % MODULUS;
            }
            g[0] = (MODULUS - root * g[0] % MODULUS) % MODULUS;
        }
        int[] result = new int[k];
        System.arraycopy(g, 0, result, 0, k);
        return result;
    }
}
