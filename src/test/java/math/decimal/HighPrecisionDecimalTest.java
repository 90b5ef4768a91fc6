package math.decimal;

import static org.junit.Assert.*;

import org.junit.Test;

public class HighPrecisionDecimalTest {

    private static void assertNear(double expected, HighPrecisionDecimal actual) {
        // The tolerance is relative, 1e-6 of the expected value, with a floor of 1e-6. For 1024 it
        // allows 0.001024.
        assertEquals(expected, Double.parseDouble(actual.toString()), 1e-6 * Math.max(1, Math.abs(expected)));
    }

    @Test
    public void arithmeticTakesIntsStringsAndDecimals() {
        HighPrecisionDecimal two = new HighPrecisionDecimal(2);
        // toString gives eight decimals in exponent form: 3.5 prints as 3.50000000E0 and 12.5 as
        // 1.25000000E1.
        assertEquals("3.50000000E0", new HighPrecisionDecimal("1.5").add(two).toString());
        // (2+3)*2.5 = 12.5. The next line still sees 2 (2-1.75 = 0.25), so addInt leaves two
        // unchanged.
        assertEquals("1.25000000E1", two.addInt(3).multiplyString("2.5").toString());
        assertNear(0.25, two.subtractString("1.75"));
        assertNear(2.0 / 7, two.divideInt(7));
        assertNear(1024, two.powInt(10));
        assertNear(-8, new HighPrecisionDecimal(-2).powInt(3));
        assertNear(4, new HighPrecisionDecimal(-2).powInt(2));
        // compareInt returns an Integer: -1 when this is smaller.
        assertEquals(-1, two.compareInt(3).intValue());
        // toInteger drops the fraction: 123.456 becomes 123.
        assertEquals(123, new HighPrecisionDecimal("123.456").toInteger().intValue());
    }

    @Test
    public void seriesFunctionsGiveTheirValues() {
        // Only a prefix is compared, so the last printed digits may differ.
        assertTrue(new HighPrecisionDecimal(2).sqrt().toString().startsWith("1.414213"));
        assertTrue(new HighPrecisionDecimal(1).exp().toString().startsWith("2.718281"));
        assertNear(1, HighPrecisionDecimal.E.ln());
        HighPrecisionDecimal half = new HighPrecisionDecimal("0.5");
        assertNear(Math.sin(0.5), half.sin());
        assertNear(Math.cos(0.5), half.cos());
        assertNear(Math.PI / 4, new HighPrecisionDecimal(1).atan());
        assertNear(Math.PI / 6, half.asin());
    }

    @Test
    public void polarAndRectangularConvertBothWays() {
        HighPrecisionDecimal[] polar = HighPrecisionDecimal.toPolar(new HighPrecisionDecimal(3), new HighPrecisionDecimal(4));
        assertNear(Math.atan2(4, 3), polar[0]);
        assertNear(5, polar[1]);
        HighPrecisionDecimal[] back = HighPrecisionDecimal.toRectangular(polar[0], polar[1]);
        assertNear(3, back[0]);
        assertNear(4, back[1]);
        // toPolar returns {angle, radius}, with the angle by quadrant as atan2 gives it. The point
        // (-2, 0) gives pi, not -pi.
        assertNear(3 * Math.PI / 4, HighPrecisionDecimal.toPolar(new HighPrecisionDecimal(-1), new HighPrecisionDecimal(1))[0]);
        assertNear(-3 * Math.PI / 4, HighPrecisionDecimal.toPolar(new HighPrecisionDecimal(-1), new HighPrecisionDecimal(-1))[0]);
        assertNear(Math.PI, HighPrecisionDecimal.toPolar(new HighPrecisionDecimal(-2), new HighPrecisionDecimal(0))[0]);
    }

    @Test
    public void nanOperandsAndDivisionByZeroGiveNaN() {
        HighPrecisionDecimal two = new HighPrecisionDecimal(2);
        assertEquals("NaN", two.divideInt(0).toString());
        assertEquals("NaN", HighPrecisionDecimal.NaN.add(two).toString());
        assertEquals("NaN", HighPrecisionDecimal.NaN.exp().toString());
        assertEquals("NaN", new HighPrecisionDecimal(-4).sqrt().toString());
        // acosh is defined only from 1 up, so 0.5 gives NaN rather than an exception.
        assertEquals("NaN", new HighPrecisionDecimal("0.5").acosh().toString());
        assertEquals("NaN", new HighPrecisionDecimal(-1).ln().toString());
    }
}
