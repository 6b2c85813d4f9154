package dk.lantevik.util;

import org.apache.commons.math3.random.MersenneTwister;
import org.apache.commons.math3.random.RandomAdaptor;

/**
 * A java.util.Random that draws from commons-math3's Mersenne Twister.
 */
public class MersenneTwisterRandom extends RandomAdaptor {
    private static final long serialVersionUID = 1L;

    public MersenneTwisterRandom(long seed) {
        super(new MersenneTwister(seed));
    }
}
