/*
 * Checks that Vector2.check passes for finite components and throws IllegalStateException when
 * either component is NaN or infinite; fail() flags a call that did not throw.
 */
package app.gameplay;

import static org.junit.Assert.fail;

import org.junit.Test;

public class Vector2Test {

    @Test
    public void checkRejectsComponentsThatAreNotFinite() {
        new Vector2(1, -1).check("finite");
        try {
            new Vector2(Float.NaN, 0).check("nan");
            fail();
        } catch (IllegalStateException expected) {
        }
        try {
            new Vector2(0, Float.POSITIVE_INFINITY).check("infinite");
            fail();
        } catch (IllegalStateException expected) {
        }
    }
}
