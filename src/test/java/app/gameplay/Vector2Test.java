package app.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import org.junit.Test;

public class Vector2Test {

    @Test
    public void setDifferenceIsTheVectorFromTheFirstPointToTheSecond() {
        Vector2 from = new Vector2(1, 2);
        Vector2 to = new Vector2(4, 6);
        Vector2 movement = new Vector2();

        assertSame(movement, movement.setDifference(from, to).normalize());

        assertEquals(0.6f, movement.x, 1e-6f);
        assertEquals(0.8f, movement.y, 1e-6f);
        assertEquals(5, to.distance(from), 1e-6f);
    }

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
