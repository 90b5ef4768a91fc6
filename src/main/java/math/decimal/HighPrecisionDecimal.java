/*
 * Stores each number as mantissa times ten to the exponent, with a finite flag that is false for
 * NaN. Every constructor and set() pass through setParts, so a nonzero mantissa is normalized to
 * at least nine digits. Arithmetic leaves its operands unchanged and returns a fresh result, or
 * the shared NaN constant when an operand is not finite. Addition aligns exponents by dropping low
 * digits, multiplication trims a long product back to an int mantissa, and division multiplies by
 * a reciprocal taken from a fixed 10^18 dividend. Comparisons return the sign of a difference, and
 * the elementary functions shrink their argument into a small range before summing a series
 * through evaluateSeries.
 */
package math.decimal;

/* Decimal floating-point arithmetic with a nine-digit int mantissa and a decimal exponent.
   Addition, subtraction, multiplication, division, comparison and assignment accept objects,
   integers and strings.
   Transcendental functions are evaluated as power series, summed until the sum stops changing.
   The series coefficients are supplied lazily by SeriesTerms.
*/

public class HighPrecisionDecimal {

/**
 * Dividend used by reciprocal: 10^18 divided by a normalized mantissa leaves a ten-digit quotient
 * that fits the long, and splitLong then trims it to at most 10^9.
 */
protected static final long LONG_LIMIT = 1000000000000000000l;
/**
 * Upper cap on a mantissa's magnitude after add and splitLong: results are divided by ten, raising
 * the exponent, while their magnitude exceeds 10^9, so 10^9 itself is kept.
 */
protected static final int  MANTISSA_LIMIT = 1000000000;
/**
 * Smallest magnitude that normalize leaves alone, 100000001; 1 ends as mantissa 1000000000 with
 * exponent -9, because 100000000 is still one short of the bound.
 */
protected static final int  NORMAL_LOWER_BOUND = MANTISSA_LIMIT / 10  + 1;
/**
 * Number of significant digits parseDecimal keeps and toString prints.
 */
protected static final int  PRECISION_DIGITS = 9;
/**
 * The power of ten in LONG_LIMIT, subtracted from the reciprocal's exponent to undo the scaling of
 * the dividend.
 */
protected static final int  EXPONENT_SHIFT = 2 * PRECISION_DIGITS;
/**
 * Parsed like any other string, so only the first nine digits survive: PI is stored as 314159265
 * with exponent -8.
 */
public static final HighPrecisionDecimal PI = new HighPrecisionDecimal("3.1415926535897931");
public static final HighPrecisionDecimal E = new HighPrecisionDecimal("2.7182818284590451");
/**
 * Shared non-finite value that operations return for NaN input; changing it through set or its
 * public fields would alter the value every such call returns.
 */
public static final HighPrecisionDecimal NaN = new HighPrecisionDecimal("NaN");
/**
 * Signed digits of the value; when it is zero, normalize also forces the exponent to 0.
 */
public int mantissa;
public int exponent;
/**
 * False marks NaN; arithmetic checks it first and then yields NaN or null instead of reading the
 * mantissa.
 */
public boolean finite;
/* Construct a high-precision decimal. */
public HighPrecisionDecimal() {
  // The default value is NaN, not zero, because the finite flag is false.
  setParts(0, 0, false);
}
/* Construct an identical high-precision decimal. */
public HighPrecisionDecimal(HighPrecisionDecimal high_precision_decimal) {
  setParts(high_precision_decimal.mantissa, high_precision_decimal.exponent, high_precision_decimal.finite);
}
/* Construct an integer-valued high-precision decimal. */
public HighPrecisionDecimal(int whole_number) {
  // Goes through normalize, so 7 is stored as 700000000 with exponent -8.
  setParts(whole_number, 0, true);
}
/* Construct an integer/exponent decimal pair as a high-precision decimal. */
public HighPrecisionDecimal(int whole_number, int exponent) {
  setParts(whole_number, exponent, true);
}
/* Parse a high-precision decimal constant and set. */
public HighPrecisionDecimal(String constant) {
  int[] triad;
  // Any letter case of "nan" gives a non-finite value; every other string is parsed, so text with
  // no recognised characters becomes zero.
  if(constant.toLowerCase().equals("nan")) {
    setParts(0, 0, false);
  }
  else {
    triad = parseDecimal(constant);
    setParts(triad[0], triad[1], true);
  }
}
/* Conversion from high-precision decimal to integer, rounded down. */
public Integer toInteger() {
  int intermediate;
  int get_more;
  if(!finite) {
    return null;
  }
  // Scales the mantissa to an int by repeated multiplication or division by ten; division
  // truncates toward zero, so get_more records whether a nonzero digit was dropped.
  intermediate = mantissa;
  get_more = 0;
  for(int index = 0; index < exponent; index++) {
    intermediate = intermediate * 10;
  }
  for(int index = 0; index > exponent; index--) {
    if(intermediate % 10 != 0) {
      get_more = 1;
    }
    intermediate = intermediate / 10;
  }
  // A negative value that lost digits is stepped down once, giving the floor: -2.5 is -250000000
  // with exponent -8, eight divisions give -2 with digits lost, and the result is -3.
  if(mantissa < 0 && get_more != 0) {
    intermediate--;
  }
  return(new Integer(intermediate));
}
/* Conversion to scientific notation. */
public String toString() {
  int sign;
  int log_value;
  String string_value;
  if(!finite) {
    return("NaN");
  }
  sign = signum();
  if(sign == -1) {
    // Negative values print as a minus sign before the magnitude, so the digit logic below only
    // sees non-negative mantissas.
    return("-" + negate().toString());
  }
  else if(sign == 0) {
    log_value = 0;
  }
  else { /* sign == 1 */
    // log_value is the mantissa's digit count minus one, and the printed exponent adds the stored
    // exponent: 2.5, stored as 250000000 and -8, has log_value 8 and prints 2.50000000E0.
    log_value = -1;
    for(int value = absValue(mantissa); value > 0; value = value / 10) {
      log_value = log_value + 1;
    }
  }
  // Pads the text to nine characters and prints the first as the integer digit and the next eight
  // as the fraction; the ten-digit mantissa of 1 loses its last zero here, but its extra digit is
  // counted in log_value, so 1 prints 1.00000000E0.
  string_value = new Integer(mantissa).toString();
  for(int length = string_value.length(); length < PRECISION_DIGITS; length++) {
    string_value = string_value + "0";
  }
  return(string_value.substring(0, 1) + "." + string_value.substring(1, PRECISION_DIGITS) + "E" + 
    new Integer(log_value + exponent).toString());
}
/* Copy a high-precision decimal. */
public HighPrecisionDecimal copy() {
  return(new HighPrecisionDecimal(this));
}
/* Set a high-precision decimal. */
public void set(HighPrecisionDecimal right_hand) {
  // Copies all three fields, and setParts runs normalize on them again.
  setParts(right_hand.mantissa, right_hand.exponent, right_hand.finite);
}
/* High-precision addition. */
public HighPrecisionDecimal add(HighPrecisionDecimal right_hand) {
  int left_value;
  int right_value; 
  int left_exp;
  int right_exp;
  int result_exp;
  int intermediate;

  if(finite && right_hand.finite) {
    // A zero operand returns a copy of the other, because aligning against zero's exponent of 0
    // would divide the other mantissa down and lose its digits.
    if(signum().intValue() == 0) {
      return(right_hand.copy());
    }
    else if(right_hand.signum().intValue() == 0) {
      return(copy());
    }
    else {
      left_value = mantissa;
      right_value = right_hand.mantissa;
      left_exp = exponent;
      right_exp = right_hand.exponent;
      // Aligns exponents by dividing the mantissa with the smaller exponent by ten, so its low
      // digits are truncated, not rounded: 1 (1000000000, -9) plus 2.5 (250000000, -8) shifts 1 to
      // 100000000 and sums to 350000000 with exponent -8, i.e. 3.5.
      while(left_exp < right_exp) {
        left_exp = left_exp + 1;
        left_value = left_value / 10;
      }
      while(left_exp > right_exp) {
        right_exp = right_exp + 1;
        right_value = right_value / 10;
      }
      result_exp  = left_exp;
      intermediate = left_value + right_value;
      // Two mantissas of at most 10^9 each sum to about 2*10^9 at most, within int range; a carry
      // past 10^9 is removed by one more truncating division.
      while(absValue(intermediate) > MANTISSA_LIMIT) {
        result_exp = result_exp + 1;
        intermediate = intermediate / 10;
      }
      return(new HighPrecisionDecimal(intermediate, result_exp));
    }
  }
  else {
    // Returns the shared NaN instance, not a new object.
    return(NaN);
  }
}
/* High-precision addition. */
public HighPrecisionDecimal addInt(int right_hand_addend) {
  return(add(new HighPrecisionDecimal(right_hand_addend)));
}
/* High-precision addition. */
public HighPrecisionDecimal addString(String right_hand_addend) {
  return(add(new HighPrecisionDecimal(right_hand_addend)));
}
/* High-precision negation. */
public HighPrecisionDecimal negate() {
  if(!finite) {
    return (NaN);
  }
  return(new HighPrecisionDecimal(-mantissa, exponent));
}
/* High-precision subtraction. */
public HighPrecisionDecimal subtract(HighPrecisionDecimal right_hand_subtrahend) {
  // Subtraction adds the negation, so it shares add's alignment and truncation, and NaN on either
  // side gives NaN.
  return(add(right_hand_subtrahend.negate()));
}
/* High-precision subtraction. */
public HighPrecisionDecimal subtractInt(int right_hand_subtrahend) {
  return(subtract(new HighPrecisionDecimal(right_hand_subtrahend)));
}
/* High-precision subtraction. */
public HighPrecisionDecimal subtractString(String right_hand_subtrahend) {
  return(subtract(new HighPrecisionDecimal(right_hand_subtrahend)));
}
/* High-precision multiplication. */
public HighPrecisionDecimal multiply(HighPrecisionDecimal right_hand_multiplicand) {
  int[] intermediate;
  if(finite && right_hand_multiplicand.finite) {
    // The product of the mantissas is taken in long, and splitLong trims it to at most 10^9 while
    // adding the dropped digit count to the exponent: 2.5 times 2.5 gives 62500000000000000,
    // trimmed eight times to 625000000, with exponent -8 - 8 + 8 = -8, i.e. 6.25.
    intermediate = splitLong((long)mantissa * right_hand_multiplicand.mantissa);
    return(new HighPrecisionDecimal(intermediate[0], exponent + right_hand_multiplicand.exponent + intermediate[1]));
  }
  else {
    return(NaN);
  }
}
/* High-precision multiplication. */
public HighPrecisionDecimal multiplyInt(int right_hand_multiplicand) {
  return(multiply(new HighPrecisionDecimal(right_hand_multiplicand)));
}
/* High-precision multiplication. */
public HighPrecisionDecimal multiplyString(String right_hand_multiplicand) {
  return(multiply(new HighPrecisionDecimal(right_hand_multiplicand)));
}
/* Create a high-precision reciprocal. */
public HighPrecisionDecimal reciprocal() {
  int[] intermediate;
  // Zero and NaN have no reciprocal and give NaN.
  if(finite && signum().intValue() != 0) {
    // Divides 10^18 by the mantissa in long and rescales: 2.5 (250000000, -8) gives 4000000000,
    // trimmed once to 400000000, with exponent 8 - 18 + 1 = -9, i.e. 0.4.
    intermediate = splitLong(LONG_LIMIT / mantissa);
    return(new HighPrecisionDecimal(intermediate[0], -exponent - EXPONENT_SHIFT + intermediate[1]));
  }
  else {
    return(NaN);
  }
}
/* High-precision division. */
public HighPrecisionDecimal divide(HighPrecisionDecimal right_hand_divisor) {
  // The quotient is truncated twice, once in the reciprocal and once in the product, so its last
  // digit can differ from the exact value.
  return(multiply(right_hand_divisor.reciprocal()));
}
/* High-precision division. */
public HighPrecisionDecimal divideInt(int right_hand_divisor) {
  return(divide(new HighPrecisionDecimal(right_hand_divisor)));
}
/* High-precision division. */
public HighPrecisionDecimal divideString(String right_hand_divisor) {
  return(divide(new HighPrecisionDecimal(right_hand_divisor)));
}
/* High-precision absolute value. */
public HighPrecisionDecimal abs() {
  if(!finite) {
    return (NaN);
  }
  else if(mantissa < 0) {
    return(new HighPrecisionDecimal(-mantissa, exponent));
  }
  else {
    return(new HighPrecisionDecimal(mantissa, exponent));
  }
}
/* Indicate the signum. */
public Integer signum() {
  // Null for NaN, so a caller that unboxes the result with intValue needs a finite value.
  if(!finite) {
    return(null);
  }
  else if(mantissa == 0) {
    return(new Integer(0));
  }
  else if(mantissa > 0) {
    return(new Integer(1));
  }
  else {
    return(new Integer(-1));
  }
}
/* High-precision comparison. */
public Integer compare(HighPrecisionDecimal right_hand_subtrahend) {
  // The sign of this minus the argument, or null when either side is NaN; because add truncates
  // while aligning, values that differ only below the larger value's last kept digit compare as
  // equal.
  return(subtract(right_hand_subtrahend).signum());
}
/* High-precision comparison. */
public Integer compareInt(int right_hand_subtrahend) {
  return(subtractInt(right_hand_subtrahend).signum());
}
/* High-precision comparison. */
public Integer compareString(String right_hand_subtrahend) {
  return(subtractString(right_hand_subtrahend).signum());
}
/* Comparison against a tolerance:
  returns the signum if the absolute value exceeds the tolerance
  (or equals it, when high_tolerance is set), else zero.
*/
  public Integer compareTolerant(HighPrecisionDecimal right_hand_subtrahend, boolean high_tolerance) {
    int test;
    if(finite && right_hand_subtrahend.finite) {
      // The magnitude of this is compared with the tolerance: 0.5 against tolerance 1 gives 0, and
      // -2 against 1 gives -1.
      test = abs().compare(right_hand_subtrahend).intValue();
      if(test == -1 || !high_tolerance && test != 1) {
        return(new Integer(0));
      }
      else {
        return(signum());
      }
    }
    else {
      return(null);
    }
  }
/* Tolerance comparison against an integer tolerance. */
public Integer compareTolerant(int right_hand_subtrahend, boolean high_tolerance) {
  return(compareTolerant(new HighPrecisionDecimal(right_hand_subtrahend), high_tolerance));
}
/* Tolerance comparison against a string tolerance. */
public Integer compareTolerant(String right_hand_subtrahend, boolean high_tolerance) {
  return(compareTolerant(new HighPrecisionDecimal(right_hand_subtrahend), high_tolerance));
}
/* HighPrecisionDecimal to HighPrecisionDecimal */
public Integer compareTolerant(HighPrecisionDecimal left_hand_minuend, HighPrecisionDecimal right_hand_subtrahend, boolean high_tolerance) 
  {return(subtract(left_hand_minuend).compareTolerant(right_hand_subtrahend, high_tolerance));}
/* HighPrecisionDecimal to Integer */
public Integer compareTolerant(HighPrecisionDecimal left_hand_minuend, int right_hand_subtrahend, boolean high_tolerance) 
  {return(subtract(left_hand_minuend).compareTolerant(right_hand_subtrahend, high_tolerance));}
/* HighPrecisionDecimal to String */
public Integer compareTolerant(HighPrecisionDecimal left_hand_minuend, String right_hand_subtrahend, boolean high_tolerance) 
  {return(subtract(left_hand_minuend).compareTolerant(right_hand_subtrahend, high_tolerance));}
/* Integer to HighPrecisionDecimal */
public Integer compareTolerant(int left_hand_minuend, HighPrecisionDecimal right_hand_subtrahend, boolean high_tolerance) 
  {return(subtractInt(left_hand_minuend).compareTolerant(right_hand_subtrahend, high_tolerance));}
/* Integer to Integer */
public Integer compareTolerant(int left_hand_minuend, int right_hand_subtrahend, boolean high_tolerance) 
  {return(subtractInt(left_hand_minuend).compareTolerant(right_hand_subtrahend, high_tolerance));}
/* Integer to String */
public Integer compareTolerant(int left_hand_minuend, String right_hand_subtrahend, boolean high_tolerance) 
  {return(subtractInt(left_hand_minuend).compareTolerant(right_hand_subtrahend, high_tolerance));}
/* String to HighPrecisionDecimal*/
public Integer compareTolerant(String left_hand_minuend, HighPrecisionDecimal right_hand_subtrahend, boolean high_tolerance) 
  {return(subtractString(left_hand_minuend).compareTolerant(right_hand_subtrahend, high_tolerance));}
/* String to Integer */
public Integer compareTolerant(String left_hand_minuend, int right_hand_subtrahend, boolean high_tolerance) 
  {return(subtractString(left_hand_minuend).compareTolerant(right_hand_subtrahend, high_tolerance));}
/* String to String */
public Integer compareTolerant(String left_hand_minuend, String right_hand_subtrahend, boolean high_tolerance) 
  {return(subtractString(left_hand_minuend).compareTolerant(right_hand_subtrahend, high_tolerance));}
  /* Integer part, rounded down. */
  public HighPrecisionDecimal truncate() {
    Integer whole_value;
    // Takes the floor through toInteger, so -2.5 truncates to -3, not -2.
    whole_value = toInteger();
    if(whole_value == null) {
      return(NaN);
    }
    else {
      return(new HighPrecisionDecimal(whole_value.intValue()));
    }
  }
  /* Fractional part. */
  public HighPrecisionDecimal fractionalPart() {
    // This minus its floor, so a negative input still gets a positive part: -2.5 gives -2.5 - (-3)
    // = 0.5.
    return(subtract(truncate()));
  }
  /* Remainder relative to a HighPrecisionDecimal. */
  public HighPrecisionDecimal remainder(HighPrecisionDecimal modulus) {
    // The fractional part of the quotient times the modulus, so with the floor above, -1 remainder
    // 3 comes out near 2 instead of -1.
    return(divide(modulus).fractionalPart().multiply(modulus));
  }
  /* Remainder relative to integer. */
  public HighPrecisionDecimal remainderInt(int modulus) {
    return(divideInt(modulus).fractionalPart().multiplyInt(modulus));
  }
  /* Remainder relative to String. */
  public HighPrecisionDecimal remainderString(String modulus) {
    return(divideString(modulus).fractionalPart().multiplyString(modulus));
  }
  /* Square. */
  public HighPrecisionDecimal square() {
    return(multiply(this));
  }
  /* Square root. */
  public HighPrecisionDecimal sqrt() {
    HighPrecisionDecimal current_value;
    HighPrecisionDecimal last_value;
    HighPrecisionDecimal argument;
    int current_signum;
    int quadruple_count;
    if(!finite) {
      return(NaN);
    }
    current_signum = signum().intValue();
    if(current_signum == 0) {
      return(new HighPrecisionDecimal(0));
    }
    else if(current_signum == -1) {
      return(NaN);
    }
    else {
      // last_value starts above current_value so that the Newton loop runs at least once.
      last_value = new HighPrecisionDecimal(2);
      current_value = new HighPrecisionDecimal(1);
      quadruple_count = 0;
      argument = copy();
      // Divides by 4 until the argument is at most 1, counting the steps, so the start value 1
      // lies at or above the root; 16 reaches 1 after two steps.
      while(argument.compareInt(1).intValue() == 1) {
        argument = argument.divideInt(4);
        quadruple_count++;
      }
      // Newton step (argument / current + current) / 2, written as (argument + current^2) /
      // current / 2; the loop ends at the first iterate that is not below the previous one.
      while(current_value.compare(last_value).intValue() == -1) {
        last_value = current_value;
        current_value = argument.add(current_value.square()).divide(current_value).divideInt(2);
      }
      // Each division by 4 is undone by doubling the root: sqrt(16) is computed as sqrt(1) = 1,
      // doubled twice to 4.
      for(int counter = 0; counter < quadruple_count; counter++) {
        current_value = current_value.multiplyInt(2);
      }
      return(current_value);
    }
  }
  /* High-precision power. */
  public HighPrecisionDecimal pow(HighPrecisionDecimal exponent) {
    if(!finite || !exponent.finite) {
      return(NaN);
    }
    if(signum().intValue() == 0) {
      /* 0^0 is 1; a negative power of 0 has no value. */
      if(exponent.signum().intValue() < 0) {
        return(NaN);
      }
      return(new HighPrecisionDecimal(exponent.signum().intValue() == 0 ? 1 : 0));
    }
    else if(signum().intValue() < 0 && exponent.fractionalPart().signum().intValue() == 0) {
      /* A negative base to an integer power: the power of its magnitude, negated for an odd power. */
      HighPrecisionDecimal magnitude_power = negate().pow(exponent);
      // The parameter named exponent shadows the field, so here it is the power; Java's % gives -1
      // for an odd negative power, which also negates: (-2)^-3 gives -(2^-3) = -0.125.
      return(exponent.toInteger().intValue() % 2 == 0 ? magnitude_power : magnitude_power.negate());
    }
    else {
      // Computed as exp(y ln x); a negative base with a fractional power also lands here, and ln
      // returns NaN for it, which multiply and exp carry through to a NaN result.
      return(ln().multiply(exponent).exp());
    }
  }
  /* High-precision power. */
  public HighPrecisionDecimal powInt(int exponent) {
    return(pow(new HighPrecisionDecimal(exponent)));
  }
  /* High-precision power. */
  public HighPrecisionDecimal powString(String exponent) {
    return(pow(new HighPrecisionDecimal(exponent)));
  }
  /* High-precision exponential. */
  public HighPrecisionDecimal exp() {
    if(!finite) {
      return(NaN);
    }
    if(signum().intValue() < 0) {
      // exp(-x) = 1 / exp(x) keeps the series argument non-negative, so its terms never alternate
      // in sign.
      return(negate().exp().reciprocal());
    }
    else {
      // Sums x^n / n!, with the factorials kept as a running product in SeriesTerms.
      return(evaluateSeries(new SeriesTerms(EXP_SERIES)));
    }
  }
  /* High-precision logarithm. */
  public HighPrecisionDecimal ln() {
    HighPrecisionDecimal current_value;
    HighPrecisionDecimal e_inverse;
    HighPrecisionDecimal e_ratio_parameter;
    int current_signum;
    int power_counter;
    if(!finite) {
      return(NaN);
    }
    current_signum = signum().intValue();
    if(current_signum == 0) {
      return(NaN);
    }
    else if(current_signum == -1) {
      return(NaN);
    }
    else {
      // Multiplies or divides by E until the value lies in [0.5, 1.5], counting each step with its
      // sign because ln(x / e) = ln(x) - 1; ln(E) takes one division, leaving a value near 1 and
      // power_counter 1.
      power_counter = 0;
      current_value = this;
      e_inverse = new HighPrecisionDecimal("0.5");
      e_ratio_parameter = new HighPrecisionDecimal("1.5");
      while(current_value.compare(e_inverse).intValue() == -1) {
        power_counter--;
        current_value = current_value.multiply(E);
      }
      while(current_value.compare(e_ratio_parameter).intValue() == 1) {
        power_counter++;
        current_value = current_value.divide(E);
      }
      current_value = current_value.subtractInt(1);
      // With u = value - 1 in [-0.5, 0.5], ln(1 + u) is u times the sum of (-1)^n u^n / (n + 1),
      // and the step count is added back.
      return(current_value.evaluateSeries(new SeriesTerms(LOG_SERIES)).multiply(current_value).addInt(power_counter));
    }
  }
  /* HighPrecisionDecimal sine. */
  public HighPrecisionDecimal sin() {
    HighPrecisionDecimal current_value;
    HighPrecisionDecimal pi_threshold;
    if(!finite) {
      return(NaN);
    }
    // Reduces modulo 2*PI through remainder, so negative angles also land at or above zero.
    current_value = remainder(PI.multiplyInt(2));
    pi_threshold = PI;
    // Folds the angle into [0, PI/2]: sin(x) = -sin(x - PI) above PI and sin(PI - x) above PI/2,
    // and each recursive call reduces again.
    if(current_value.compare(pi_threshold).intValue() > 0) {
      return(current_value.subtract(pi_threshold).sin().negate());
    }
    else if(current_value.compare(PI.divideInt(2)).intValue() > 0) {
      return(PI.subtract(current_value).sin());
    }
    else {
      // x times a series in x^2 with coefficients (-1)^n / (2n+1)!, as built by SIN_SERIES.
      return(current_value.square().evaluateSeries(new SeriesTerms(SIN_SERIES)).multiply(current_value));
    }
  }
  /* HighPrecisionDecimal cosine. */
  public HighPrecisionDecimal cos() {
    HighPrecisionDecimal current_value;
    HighPrecisionDecimal pi_threshold;
    if(!finite) {
      return(NaN);
    }
    current_value = remainder(PI.multiplyInt(2));
    pi_threshold = PI;
    // cos(x) = -cos(x - PI) above PI and -cos(PI - x) above PI/2, so only angles in [0, PI/2]
    // reach the series.
    if(current_value.compare(pi_threshold).intValue() > 0) {
      return(current_value.subtract(pi_threshold).cos().negate());
    }
    else if(current_value.compare(PI.divideInt(2)).intValue() > 0) {
      return(PI.subtract(current_value).cos().negate());
    }
    else {
      // The cosine series is in x^2 alone, with coefficients (-1)^n / (2n)! and no outer factor of
      // x.
      return(current_value.square().evaluateSeries(new SeriesTerms(COS_SERIES)));
    }
  }
  /* HighPrecisionDecimal tangent. */
  public HighPrecisionDecimal tan() {
    // Where the cosine comes out exactly zero, its reciprocal is NaN, and the quotient is NaN.
    return(sin().divide(cos()));
  }
  /* HighPrecisionDecimal cotangent. */
  public HighPrecisionDecimal cot() {
    return(cos().divide(sin()));
  }
  /* HighPrecisionDecimal arcsin. */
  public HighPrecisionDecimal asin() {
    if(!finite) {
      return(NaN);
    }
    // The check is nonzero only when the magnitude exceeds 1, so 1 and -1 themselves are accepted.
    if(compareTolerant(0, 1, false).intValue() != 0) {
      return(NaN);
    }
    if(signum().intValue() < 0) {
      return(negate().asin().negate());
    }
    // Above 0.71, asin(x) is rewritten as acos(sqrt(1 - x^2)), moving the series argument away
    // from 1; at 0.71 that argument is about 0.704, below the threshold, so the detour through
    // acos and asin ends in the series branch.
    if(compareString("0.71").intValue() > 0) {
      return(new HighPrecisionDecimal(1).subtract(square()).sqrt().acos());
    }
    else {
      // Series x times the sum of c_n x^(2n), where c_n is the product of (2k-1)/(2k) for k up to
      // n, divided by 2n+1: 1, 1/6, 3/40, and so on.
      return(multiply(square().evaluateSeries(new SeriesTerms(BINOMIAL_SERIES))));
    }
  }
  /* HighPrecisionDecimal arccos. */
  public HighPrecisionDecimal acos() 
    {return(PI.divideInt(2).subtract(asin()));}
  /* HighPrecisionDecimal arctangent. */
  public HighPrecisionDecimal atan() {
    if(!finite) {
      return(NaN);
    }
    if(signum().intValue() < 0) {
      return(negate().atan().negate());
    }
    else if(compareInt(1).intValue() > 0) {
      // Above 1, atan(x) = PI/2 - atan(1/x) brings the argument below 1.
      return(PI.divideInt(2).subtract(arccot()));
    }
    if(compareString("0.5").intValue() > 0) {
      // For x in (0.5, 1], atan(x) = atan((x-1)/(x+1)) + PI/4, and the new argument lies in (-1/3,
      // 0], so the recursion handles the sign and reaches the series; at x = 1 the argument is 0
      // and the result is PI/4.
      return(subtractInt(1).divide(addInt(1)).atan().add(PI.divideInt(4)));
    }
    // Series x times the sum of (-1)^n x^(2n) / (2n+1), reached only for x in [0, 0.5].
    return(multiply(square().evaluateSeries(new SeriesTerms(ATAN_SERIES))));
  }
  /* HighPrecisionDecimal arccotangent. */
  public HighPrecisionDecimal arccot()
    {return(reciprocal().atan());}
  /* HighPrecisionDecimal sinh. */
  public HighPrecisionDecimal sinh()
    {return(exp().subtract(negate().exp()).divideInt(2));}
  /* HighPrecisionDecimal cosh. */
  public HighPrecisionDecimal cosh()
    {return(exp().add(negate().exp()).divideInt(2));}
  /* HighPrecisionDecimal tanh. */
  public HighPrecisionDecimal tanh()
    {return(sinh().divide(cosh()));}
  /* HighPrecisionDecimal cotanh. */
  public HighPrecisionDecimal coth()
    {return(cosh().divide(sinh()));}
  /* HighPrecisionDecimal arcsinh. */
  public HighPrecisionDecimal asinh()
    {return(add(square().addInt(1).sqrt()).ln());}
  /* HighPrecisionDecimal arccosh. */
  public HighPrecisionDecimal acosh()
    {return(add(square().subtractInt(1).sqrt()).ln());}
  /* HighPrecisionDecimal arctanh. */
  public HighPrecisionDecimal atanh()
    {return(addInt(1).divide(subtractInt(1)).ln().divideInt(2));}
  /* Same computation as atanh(). */
  public HighPrecisionDecimal atanhAlternate() 
    {return(addInt(1).divide(subtractInt(1)).ln().divideInt(2));}
  /* Set object parameters. */
  protected void setParts(int new_mantissa, int new_exponent, boolean is_finite) {
    // Every constructor and set() store through here, so normalize runs on each new value.
    mantissa = new_mantissa;
    exponent = new_exponent;
    finite = is_finite;
    normalize();
  }
  /* long -> (mantissa, exponent shift) */
  protected int[] splitLong(long intermediate) {
    int[] result;
    int counter;
    long trial;
    counter = 0;
    trial = intermediate;
    result = new int[2];
    // Divides by ten, truncating toward zero, until the magnitude is at most 10^9; result[1]
    // counts the dropped digits for the caller to add to the exponent, so 4000000000 becomes
    // 400000000 with count 1.
    while(absLong(trial) > MANTISSA_LIMIT) {
      trial = trial / 10;
      counter++;
    }
    result[0] = (int)trial;
    result[1] = counter;
    return(result);
  }
  /* String -> int */
  protected int parseDigits(String current_string) {
    int current_value;
    String recognized_digits;
    current_value = 0;
    recognized_digits = "0123456789";
    for(int index = 0; index < current_string.length(); index++) {
      // Each character adds its position in the digit string; parseDecimal passes only digit
      // characters, and an empty string yields 0.
      current_value = 10 * current_value + recognized_digits.indexOf(current_string.charAt(index));
    }
    return(current_value);
  }
  /* String -> (rest, leading separators); later separators stay in the rest if keep_separator is set. */
  protected String[] split(String current_string, char separating_character, boolean keep_separator) {
    String[] result;
    StringBuffer[] parts;
    int group_counter;
    char current_character;
    result = new String[2];
    group_counter = 0;
    parts = new StringBuffer[2];
    parts[0] = new StringBuffer();
    parts[1] = new StringBuffer();
    // Separators before the first other character go to result[1], whose length counts that
    // leading run; later separators are kept in result[0] or dropped: split("--5-3", '-', false)
    // gives "53" and "--", and split("007.50", '0', true) gives "7.50" and "00".
    for(int index = 0; index < current_string.length(); index++) {
      current_character = current_string.charAt(index);
      if(separating_character == current_character) {
        if(group_counter != 0) {
          if(keep_separator) {
            parts[0].append(current_character);
          }
        }
        else {
          parts[1].append(current_character);
        }
      }
      else {
        group_counter = 1;
        parts[0].append(current_character);
      }
    }
    result[0] = parts[0].toString();
    result[1] = parts[1].toString();
    return(result);
  }
  /* String -> (first field, second field) around the separator. */
  protected String[] split(String current_string, char separating_character) {
    String[] result;
    StringBuffer[] parts;
    int group_counter;
    char current_character;
    result = new String[2];
    group_counter = 0;
    parts = new StringBuffer[2];
    parts[0] = new StringBuffer();
    parts[1] = new StringBuffer();
    // Characters before the first separator form result[0] and those between the first and second
    // form result[1]; separators and everything after a second one are dropped, so split("1.2.3",
    // '.') gives "1" and "2", and a string without the separator gives itself and "".
    for(int index = 0; index < current_string.length(); index++) {
      current_character = current_string.charAt(index);
      if(current_character == separating_character) {
        group_counter++;
      }
      else if(group_counter < 2) {
        parts[group_counter].append(current_character);
      }
    }
    result[0] = parts[0].toString();
    result[1] = parts[1].toString();
    return(result);
  }
  /* Parse a decimal */
  protected int[] parseDecimal(String decimal_value) {
    int[] result;
    String digits; 
    String[] pieces;
    StringBuffer digit_buffer;
    result = new int[2];
    digit_buffer = new StringBuffer();
    // Keeps digits, 'e', '.' and '-', maps 'E' to 'e' and ',' to '.', and drops every other
    // character, such as '+' or spaces.
    for(int index = 0; index < decimal_value.length(); index++) {
      char current_character = decimal_value.charAt(index);
      if("0123456789e.-".indexOf(current_character) == -1) {
        if(current_character == 'E') {
          digit_buffer.append('e');
        }
        if(current_character == ',') {
          digit_buffer.append('.');
        }
      }
      else {
        digit_buffer.append(current_character);
      }
    }
    pieces = split(digit_buffer.toString(), 'e');
    String mantissa_string = pieces[0];
    String exponent_string = pieces[1];
    // The sign comes from the count of leading minus signs, with an odd count meaning negative;
    // minus signs after any other character are dropped, and leading zeros are then stripped so
    // the first digit left is significant.
    pieces = split(mantissa_string, '-', false);
    digits = split(pieces[0], '0', true)[0];
    int mantissa_sign = 1 - 2 * (pieces[1].length() % 2);
    pieces = split(digits, '.');
    String integer_digits = pieces[0];
    String fraction_digits = pieces[1];
    pieces = split(exponent_string, '-', false);
    digits = split(pieces[0], '0', true)[0];
    int exponent_sign = 1 - 2 * (pieces[1].length() % 2);
    // The exponent gets the same sign and zero handling, and any fraction in it is ignored.
    String exponent_digits = split(digits, '.')[0];
    String digits_string;
    int adjustment;
    // With no integer digits the value is below 1, so leading fraction zeros count as a negative
    // shift: "0.0025" keeps "25" with adjustment -2 and ends as 250000000 with exponent 0 - 2 - 9
    // = -11.
    if("".equals(integer_digits)) {
      pieces = split(fraction_digits, '0', true);
      digits_string = pieces[0];
      adjustment = -pieces[1].length();
    }
    else {
      digits_string = integer_digits + fraction_digits;
      adjustment = integer_digits.length();
    }
    // Padding guarantees nine characters for the substring, and digits past the ninth are cut off,
    // not rounded; for "1.5e3" the digits are 150000000 and the exponent is 3 + 1 - 9 = -5.
    for(int ind2 = 0; ind2 < PRECISION_DIGITS; ind2++) {
      digits_string = digits_string + '0';
    }
    int new_mantissa = mantissa_sign * parseDigits(digits_string.substring(0, PRECISION_DIGITS));
    int new_exponent = exponent_sign * parseDigits(exponent_digits) + adjustment - PRECISION_DIGITS;
    result[0] = new_mantissa;
    result[1] = new_exponent;
    return(result);
  }
  /* Normalize digits. */
  protected void normalize() {
    // Zero always gets exponent 0, so it prints as 0.00000000E0 whatever exponent it was built
    // with.
    if(mantissa == 0) {
      exponent = 0;
    }
    else {
      // Only small mantissas are scaled up; a larger one, such as one passed to the int
      // constructor, is kept as given.
      while(absValue(mantissa) < NORMAL_LOWER_BOUND) {
        exponent = exponent - 1;
        mantissa = mantissa * 10;
      }
    }
  }
  /* Absolute int. */
  protected int absValue(int number) {
    if(number < 0) {
      return(-number);
    }
    else {
      return(number);
    }
  }
  /* Absolute long. */
  protected long absLong(long number) {
    if(number < 0) {
      return(-number);
    }
    else {
      return(number);
    }
  }
  /* Sum the power series in this value with coefficients from the given series, \
  until the sum stops changing. */
  public HighPrecisionDecimal evaluateSeries(Series series) {
    HighPrecisionDecimal current_value;
    HighPrecisionDecimal next_value;
    HighPrecisionDecimal current_power;
    int counter;
    if(!finite) {
      return(NaN);
    }
    // Sums term(n) * x^n from n = 0, keeping x^n as a running power; n only increases, so a
    // SeriesTerms advances its cached product one step per call.
    current_value = new HighPrecisionDecimal(0);  
    counter = 0;  
    current_power = new HighPrecisionDecimal(1);
    while(true) {
      next_value = current_value;
      current_value = current_value.add(current_power.multiply(series.term(counter)));
      current_power = current_power.multiply(this);
      // Stops once a term leaves the sum unchanged, which happens when the term falls below the
      // sum's last kept digit because add truncates while aligning; at x = 0 the second round adds
      // zero and the result is term(0).
      if(current_value.compare(next_value).intValue() == 0) {
        return(current_value);
      }
      counter++;
    }
  }
  /* Convert (x, y) to polar coordinates (theta, r). */
  public static HighPrecisionDecimal[] toPolar(HighPrecisionDecimal x, HighPrecisionDecimal y) {
    HighPrecisionDecimal[] returned_value;
    HighPrecisionDecimal r;
    HighPrecisionDecimal theta;
    returned_value = new HighPrecisionDecimal[2];
    // These defaults are non-finite and are returned as they are when either input is NaN.
    theta = new HighPrecisionDecimal();
    r = new HighPrecisionDecimal();
    if(x.finite && y.finite) {
      r = x.square().add(y.square()).sqrt();
      int x_signum = x.signum();
      int y_signum = y.signum();
      // The angle depends on the quadrant: atan(y/x) for positive x; for negative x it is shifted
      // by PI, down when y is negative and up otherwise, so (-1, 0) gives PI; on the y axis it is
      // PI/2 times the sign of y, so (0, 0) gives 0.
      switch(x_signum) {
        case -1 : { 
          HighPrecisionDecimal arctangent = y.divide(x).atan();
          theta =  arctangent.add(PI.multiplyInt(y_signum < 0 ? -1 : 1));
          break;
        }  
        case 0 : {
          theta = PI.divideInt(2).multiplyInt(y_signum);
          break;
        }
        case 1 : {
          theta = y.divide(x).atan();
          break;
        }
      }
    }
    returned_value[0] = theta;
    returned_value[1] = r;
    return(returned_value);
  }
  /* Convert polar coordinates (theta, r) to (x, y). */
  public static HighPrecisionDecimal[] toRectangular(HighPrecisionDecimal theta, HighPrecisionDecimal r) {
    HighPrecisionDecimal[] returned_value;
    HighPrecisionDecimal x;
    HighPrecisionDecimal y;
    returned_value = new HighPrecisionDecimal[2];
    x = new HighPrecisionDecimal();
    y = new HighPrecisionDecimal();
    if(theta.finite && r.finite) {
      // x = r cos(theta) and y = r sin(theta); a NaN input leaves both as non-finite defaults.
      x = r.multiply(theta.cos());  
      y = r.multiply(theta.sin());  
    }
    returned_value[0] = x;
    returned_value[1] = y;
    return(returned_value);
  }
  /* Two chained polar conversions: the first two arguments give (angle1, r1),
     then (r1, third argument) gives (angle2, r2).
     Returns (angle2, angle1, r2). */
  public static HighPrecisionDecimal[] polarChain(
    HighPrecisionDecimal theta1, HighPrecisionDecimal radius1, HighPrecisionDecimal tan_theta2) 
  {
    HighPrecisionDecimal[] polar_prefix;
    HighPrecisionDecimal[] polar_postfix;
    HighPrecisionDecimal[] returned_value;
    HighPrecisionDecimal theta;
    HighPrecisionDecimal radius;
    HighPrecisionDecimal prefix_radius;
    returned_value = new HighPrecisionDecimal[3];
    theta = new HighPrecisionDecimal();
    radius = new HighPrecisionDecimal();
    prefix_radius = new HighPrecisionDecimal();
    if(theta1.finite && radius1.finite && tan_theta2.finite) {
      // toPolar reads its first argument as x and its second as y, and the radius from the first
      // call becomes the x of the second; a NaN in any argument leaves all three results
      // non-finite.
      polar_prefix = toPolar(theta1, radius1);
      polar_postfix = toPolar(polar_prefix[1], tan_theta2);
      theta = polar_prefix[0];
      radius = polar_postfix[0];
      prefix_radius = polar_postfix[1];
    }
    returned_value[0] = radius;
    returned_value[1] = theta;
    returned_value[2] = prefix_radius;
    return(returned_value);
  }
  /* (theta, rho, r) -> (xy, yz, xz) */
  public static HighPrecisionDecimal[] pairwiseProducts(
    HighPrecisionDecimal theta, HighPrecisionDecimal rho, HighPrecisionDecimal r)
  {
    HighPrecisionDecimal[] returned_value;
    HighPrecisionDecimal xy;
    HighPrecisionDecimal xz;
    HighPrecisionDecimal yz;
    returned_value = new HighPrecisionDecimal[3];
    xy = new HighPrecisionDecimal();
    xz = new HighPrecisionDecimal();
    yz = new HighPrecisionDecimal();
    if(theta.finite && rho.finite && r.finite) {
      // Returns r cos(theta) cos(rho), r cos(theta) sin(rho) and r sin(theta) in that order, so
      // theta = rho = 0 with r = 2 gives (2, 0, 0); a NaN in any argument leaves all three
      // non-finite.
      xy = r.multiply(theta.cos()).multiply(rho.cos());
      yz = r.multiply(theta.cos()).multiply(rho.sin());
      xz = r.multiply(theta.sin());
    }
    returned_value[0] = xy;
    returned_value[1] = yz;
    returned_value[2] = xz;
    return(returned_value);
  }
  /* Internal class to invoke series polymorphically and lazily provide summand terms. */
  protected class SeriesTerms implements Series {
    /**
     * Selects the coefficient rule in term; the no-argument constructor uses -1, which matches no
     * case, so term then returns a non-finite value.
     */
    protected int kind;
    /**
     * Last index whose running product is held in product, for the series that build their
     * coefficients step by step.
     */
    protected int index;
    protected HighPrecisionDecimal product;
    /* HighPrecisionDecimal constructor. */
    public SeriesTerms() {
      this.reset(-1);
    }
    /* HighPrecisionDecimal constructor. */
    public SeriesTerms(int kind) {
      this.reset(kind);
    }
    /* Reset the series state. */
    protected void reset(int kind) {
      this.kind = kind;
      index = 0;
      // Index 0 with product 1 is the start of each cached series, since each one's first
      // coefficient is 1.
      product = new HighPrecisionDecimal(1);
    }
    /* Coefficient of the given index for this series kind.
       Running products are cached and restarted when an earlier index is requested.
    */
    public HighPrecisionDecimal term(int index) {
      int next_index;
      switch(this.kind) {
        case(BINOMIAL_SERIES) : {
          // A request below the cached index restarts from 0, and a later one multiplies in only
          // the factors in between, so the rising indices from evaluateSeries cost one step each.
          if(index < this.index) {
            this.reset(this.kind);
          }
          for(int counter = this.index + 1; counter <= index; counter++) {
            next_index = 2 * counter;
            // Multiplies in (2k-1)/(2k) for each new k and divides by 2n+1 on return, so term(2)
            // is (1/2)(3/4)/5 = 3/40.
            this.product = this.product.multiplyInt(next_index - 1).divideInt(next_index);
          }
          this.index = index;
          return(this.product.divideInt(2 * index + 1));
        }
        case(ATAN_SERIES) : {
          // Atan and log coefficients are computed directly from the index and leave the cache
          // alone; atan gives (-1)^n / (2n+1).
          if(index % 2 == 0) {
            return(new HighPrecisionDecimal(1).divideInt(2 * index + 1));
          }
          else {
            return(new HighPrecisionDecimal(-1).divideInt(2 * index + 1));
          }
        }
        case(COS_SERIES) : {
          if(index < this.index) {
            this.reset(this.kind);
          }
          for(int counter = this.index + 1; counter <= index; counter++) {
            next_index = 2 * counter;
            // Divides by 2k(1-2k), which is negative, so the sign alternates: term(1) = 1/(2*(-1))
            // = -1/2 and term(2) = (-1/2)/(4*(-3)) = 1/24.
            this.product = this.product.divideInt(next_index * (1 - next_index));
          }
          this.index = index;
          return(this.product);
        }
        case(EXP_SERIES) : {
          if(index < this.index) {
            this.reset(this.kind);
          }
          for(int counter = this.index + 1; counter <= index; counter++) {
            // Running 1/n!, so term(3) is 1/1/2/3 = 1/6.
            this.product = this.product.divideInt(counter);
          }
          this.index = index;
          return(this.product);
        }
        case(LOG_SERIES) : {
          // Log coefficients (-1)^n / (n+1): 1, -1/2, 1/3, and so on.
          if(index % 2 == 0) {
            return(new HighPrecisionDecimal(1).divideInt(index + 1));
          }
          else {
            return(new HighPrecisionDecimal(- 1).divideInt(index + 1));
          }
        }
        case(SIN_SERIES) : {
          if(index < this.index) {
            this.reset(this.kind);
          }
          for(int counter = this.index + 1; counter <= index; counter++) {
            next_index = 2 * counter;
            // Divides by -2k(2k+1), so term(1) is -1/6 and term(2) is (-1/6)/(-20) = 1/120.
            this.product = this.product.divideInt(-next_index * (1 + next_index));
          }
          this.index = index;
          return(this.product);
        }
      }
      // Reached only for an unknown kind, and the result is non-finite.
      return(new HighPrecisionDecimal());
    }
  }
  /* Series constants. */
  protected static final int BINOMIAL_SERIES = 0;
  /**
   * Kind codes for SeriesTerms; as compile-time constants they can serve as case labels, and they
   * must stay distinct from each other and from -1.
   */
  protected static final int ATAN_SERIES = 1;
  protected static final int COS_SERIES = 2;
  protected static final int EXP_SERIES = 3;
  protected static final int LOG_SERIES = 4;
  protected static final int SIN_SERIES = 5;
}
