package dk.lantevik.util;

import java.util.Random;

/**
 * Fast xorshift generator. One shared instance serves the whole game under the names its callers
 * use; an instance built with a seed always gives the same sequence.
 */
public class XorShiftRandom extends Random {
    private static final long serialVersionUID = 1L;

    public static final XorShiftRandom a = new XorShiftRandom();
    public static final XorShiftRandom INSTANCE = a;
    public static final XorShiftRandom instance = a;
    public static final XorShiftRandom random = a;

    private long state;

    public XorShiftRandom() {
        this(System.nanoTime());
    }

    public XorShiftRandom(long seed) {
        super(seed);
        setSeed(seed);
    }

    @Override
    public synchronized void setSeed(long seed) {
        // Zero would stay zero forever, so it is mapped to a fixed non-zero state.
        this.state = seed == 0 ? 0x2545F4914F6CDD1DL : seed;
    }

    @Override
    protected int next(int bits) {
        long x = this.state;
        x ^= x << 21;
        x ^= x >>> 35;
        x ^= x << 4;
        this.state = x;
        return (int) (x >>> (64 - bits));
    }
}
