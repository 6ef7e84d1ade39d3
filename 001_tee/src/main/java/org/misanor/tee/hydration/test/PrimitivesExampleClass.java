/*
 * Holds thirty-five boxed numeric values that a caller fills through plain setters and reads back
 * through getters; nothing here computes the values the field names spell out. equals admits any
 * PrimitivesExampleClass, subclasses included, and hands off to equalsPrimitivesExampleClass,
 * which compares the fields pairwise in declaration order. hashCode looks at the first field only.
 * Fields start null, and the comparison calls equals on this object's fields, so every field of
 * the receiver must be set before equals is used.
 */
package org.misanor.tee.hydration.test;

public class PrimitivesExampleClass 
{	
	/**
	 * All fields are boxed wrappers with no initializer, and the class declares no constructor, so
	 * a new instance holds null in each field until its setter runs; the declared type, not the
	 * word at the front of the name, decides which wrapper and range apply.
	 */
	private Integer byte_125_plus_negative_128;
	private Integer byte_negative_1_minus_negative_1;
	private Integer short_1_plus_2147483647;
	private Integer integer_2147483647_plus_1;
	private Integer integer_negative_2147483648_minus_1;
	private Integer integer_2147483647_times_2;
	private Integer integer_2147483647_times_5;
	private Integer integer_negative_2147483648_dividedBy_5;
	private Long long_9223372036854775807_plus_1;
	private Long long_negative_9223372036854775808_minus_1;
	private Long long_negative_9223372036854775808_times_2;
	private Long long_9223372036854775807_times_3;
	private Long long_9223372036854775807_times_4;
	private Long long_9223372036854775807_dividedBy_5;
	private Long long_negative_126_times_128;
	/**
	 * Float fields keep single precision, about seven significant decimal digits, so a value
	 * handed in as a Float may differ from the same decimal kept in a Double field further down.
	 */
	private Float float_1_point_2_plus_negative_1_point_4;
	private Float float_25_point_6_minus_4_point_09;
	private Float float_negative_68_point_04_times_92_point_7;
	private Float float_negative_1_dividedBy_11;
	private Float float_negative_1_dividedBy_1;
	private Float float_negative_128_dividedBy_negative_1;
	private Float float_126_dividedBy_11;
	private Float float_2e38_plus_2e38;
	/**
	 * Double fields use the wider 64-bit format; a Float and a Double never compare equal through
	 * equals, but each pair compared below shares one declared type.
	 */
	private Double double_negative_1_dividedBy_11;
	private Double double_126_dividedBy_11;
	private Double double_2e38_plus_2e38;
	private Double double_1e308_plus_1e308;
	private Float float_0_dividedBy_0;
	private Double double_1_dividedBy_negative_0;
	/**
	 * The last six fields share one name stem, but each uses a different wrapper, from Byte
	 * through Double, so each has its own range and equality; Byte holds -128 to 127 and Short
	 * -32768 to 32767.
	 */
	private Byte long_9223371100000000001_to_byte;
	private Short long_9223371100000000001_to_short;
	private Integer long_9223371100000000001_to_integer;
	private Long long_9223371100000000001_to_long;
	private Float long_9223371100000000001_to_float;
	private Double long_9223371100000000001_to_double;

	/**
	 * Getters and setters only read and write their field: they accept null, do no range checks
	 * and keep the reference passed in, which is harmless because wrapper objects cannot be
	 * changed after creation.
	 */
	public Integer getInteger_2147483647_plus_1() {
		return integer_2147483647_plus_1;
	}

	public void setInteger_2147483647_plus_1(Integer integer_2147483647_plus_1) {
		this.integer_2147483647_plus_1 = integer_2147483647_plus_1;
	}

	public Long getLong_9223372036854775807_plus_1() {
		return long_9223372036854775807_plus_1;
	}

	public void setLong_9223372036854775807_plus_1(Long long_9223372036854775807_plus_1) {
		this.long_9223372036854775807_plus_1 = long_9223372036854775807_plus_1;
	}

	/**
	 * This pair takes and returns Integer; a short or Short argument does not compile here, since
	 * Java will not widen and then box in one step, so convert to int first.
	 */
	public Integer getShort_1_plus_2147483647() {
		return short_1_plus_2147483647;
	}

	public void setShort_1_plus_2147483647(Integer short_1_plus_2147483647) {
		this.short_1_plus_2147483647 = short_1_plus_2147483647;
	}

	/**
	 * A Float can hold the infinities as well as finite values; when both sides hold the same
	 * infinity, the equals check on this field passes.
	 */
	public Float getFloat_2e38_plus_2e38() {
		return float_2e38_plus_2e38;
	}

	public void setFloat_2e38_plus_2e38(Float float_2e38_plus_2e38) {
		this.float_2e38_plus_2e38 = float_2e38_plus_2e38;
	}

	public Double getDouble_2e38_plus_2e38() {
		return double_2e38_plus_2e38;
	}

	public void setDouble_2e38_plus_2e38(Double double_2e38_plus_2e38) {
		this.double_2e38_plus_2e38 = double_2e38_plus_2e38;
	}

	public Double getDouble_1e308_plus_1e308() {
		return double_1e308_plus_1e308;
	}

	public void setDouble_1e308_plus_1e308(Double double_1e308_plus_1e308) {
		this.double_1e308_plus_1e308 = double_1e308_plus_1e308;
	}

	public Float getFloat_0_dividedBy_0() {
		return float_0_dividedBy_0;
	}

	public void setFloat_0_dividedBy_0(Float float_0_dividedBy_0) {
		this.float_0_dividedBy_0 = float_0_dividedBy_0;
	}

	public Integer getByte_125_plus_negative_128() {
		return byte_125_plus_negative_128;
	}

	public void setByte_125_plus_negative_128(Integer byte_125_plus_negative_128) {
		this.byte_125_plus_negative_128 = byte_125_plus_negative_128;
	}

	public Integer getByte_negative_1_minus_negative_1() {
		return byte_negative_1_minus_negative_1;
	}

	public void setByte_negative_1_minus_negative_1(
			Integer byte_negative_1_minus_negative_1) {
		this.byte_negative_1_minus_negative_1 = byte_negative_1_minus_negative_1;
	}

	public Integer getInteger_negative_2147483648_minus_1() {
		return integer_negative_2147483648_minus_1;
	}

	public void setInteger_negative_2147483648_minus_1(
			Integer integer_negative_2147483648_minus_1) {
		this.integer_negative_2147483648_minus_1 = integer_negative_2147483648_minus_1;
	}

	public Integer getInteger_2147483647_times_2() {
		return integer_2147483647_times_2;
	}

	public void setInteger_2147483647_times_2(Integer integer_2147483647_times_2) {
		this.integer_2147483647_times_2 = integer_2147483647_times_2;
	}

	public Integer getInteger_2147483647_times_5() {
		return integer_2147483647_times_5;
	}

	public void setInteger_2147483647_times_5(Integer integer_2147483647_times_5) {
		this.integer_2147483647_times_5 = integer_2147483647_times_5;
	}

	public Integer getInteger_negative_2147483648_dividedBy_5() {
		return integer_negative_2147483648_dividedBy_5;
	}

	public void setInteger_negative_2147483648_dividedBy_5(
			Integer integer_negative_2147483648_dividedBy_5) {
		this.integer_negative_2147483648_dividedBy_5 = integer_negative_2147483648_dividedBy_5;
	}

	public Long getLong_negative_9223372036854775808_minus_1() {
		return long_negative_9223372036854775808_minus_1;
	}

	public void setLong_negative_9223372036854775808_minus_1(
			Long long_negative_9223372036854775808_minus_1) {
		this.long_negative_9223372036854775808_minus_1 = long_negative_9223372036854775808_minus_1;
	}

	public Long getLong_negative_9223372036854775808_times_2() {
		return long_negative_9223372036854775808_times_2;
	}

	public void setLong_negative_9223372036854775808_times_2(
			Long long_negative_9223372036854775808_times_2) {
		this.long_negative_9223372036854775808_times_2 = long_negative_9223372036854775808_times_2;
	}

	public Long getLong_9223372036854775807_times_3() {
		return long_9223372036854775807_times_3;
	}

	public void setLong_9223372036854775807_times_3(
			Long long_9223372036854775807_times_3) {
		this.long_9223372036854775807_times_3 = long_9223372036854775807_times_3;
	}

	public Long getLong_9223372036854775807_times_4() {
		return long_9223372036854775807_times_4;
	}

	public void setLong_9223372036854775807_times_4(
			Long long_9223372036854775807_times_4) {
		this.long_9223372036854775807_times_4 = long_9223372036854775807_times_4;
	}

	public Long getLong_9223372036854775807_dividedBy_5() {
		return long_9223372036854775807_dividedBy_5;
	}

	public void setLong_9223372036854775807_dividedBy_5(
			Long long_9223372036854775807_dividedBy_5) {
		this.long_9223372036854775807_dividedBy_5 = long_9223372036854775807_dividedBy_5;
	}

	public Long getLong_negative_126_times_128() {
		return long_negative_126_times_128;
	}

	public void setLong_negative_126_times_128(Long long_negative_126_times_128) {
		this.long_negative_126_times_128 = long_negative_126_times_128;
	}

	public Float getFloat_1_point_2_plus_negative_1_point_4() {
		return float_1_point_2_plus_negative_1_point_4;
	}

	public void setFloat_1_point_2_plus_negative_1_point_4(
			Float float_1_point_2_plus_negative_1_point_4) {
		this.float_1_point_2_plus_negative_1_point_4 = float_1_point_2_plus_negative_1_point_4;
	}

	public Float getFloat_25_point_6_minus_4_point_09() {
		return float_25_point_6_minus_4_point_09;
	}

	public void setFloat_25_point_6_minus_4_point_09(
			Float float_25_point_6_minus_4_point_09) {
		this.float_25_point_6_minus_4_point_09 = float_25_point_6_minus_4_point_09;
	}

	public Float getFloat_negative_68_point_04_times_92_point_7() {
		return float_negative_68_point_04_times_92_point_7;
	}

	public void setFloat_negative_68_point_04_times_92_point_7(
			Float float_negative_68_point_04_times_92_point_7) {
		this.float_negative_68_point_04_times_92_point_7 = float_negative_68_point_04_times_92_point_7;
	}

	public Float getFloat_negative_1_dividedBy_11() {
		return float_negative_1_dividedBy_11;
	}

	public void setFloat_negative_1_dividedBy_11(
			Float float_negative_1_dividedBy_11) {
		this.float_negative_1_dividedBy_11 = float_negative_1_dividedBy_11;
	}

	public Float getFloat_negative_1_dividedBy_1() {
		return float_negative_1_dividedBy_1;
	}

	public void setFloat_negative_1_dividedBy_1(Float float_negative_1_dividedBy_1) {
		this.float_negative_1_dividedBy_1 = float_negative_1_dividedBy_1;
	}

	public Float getFloat_negative_128_dividedBy_negative_1() {
		return float_negative_128_dividedBy_negative_1;
	}

	public void setFloat_negative_128_dividedBy_negative_1(
			Float float_negative_128_dividedBy_negative_1) {
		this.float_negative_128_dividedBy_negative_1 = float_negative_128_dividedBy_negative_1;
	}

	public Float getFloat_126_dividedBy_11() {
		return float_126_dividedBy_11;
	}

	public void setFloat_126_dividedBy_11(Float float_126_dividedBy_11) {
		this.float_126_dividedBy_11 = float_126_dividedBy_11;
	}

	public Double getDouble_negative_1_dividedBy_11() {
		return double_negative_1_dividedBy_11;
	}

	public void setDouble_negative_1_dividedBy_11(
			Double double_negative_1_dividedBy_11) {
		this.double_negative_1_dividedBy_11 = double_negative_1_dividedBy_11;
	}

	public Double getDouble_126_dividedBy_11() {
		return double_126_dividedBy_11;
	}

	public void setDouble_126_dividedBy_11(Double double_126_dividedBy_11) {
		this.double_126_dividedBy_11 = double_126_dividedBy_11;
	}

	public Double getDouble_1_dividedBy_negative_0() {
		return double_1_dividedBy_negative_0;
	}

	public void setDouble_1_dividedBy_negative_0(
			Double double_1_dividedBy_negative_0) {
		this.double_1_dividedBy_negative_0 = double_1_dividedBy_negative_0;
	}

	/**
	 * An int argument does not compile here, even when small, because method calls do not narrow
	 * constants; pass (byte) 5 rather than 5.
	 */
	public Byte getLong_9223371100000000001_to_byte() {
		return long_9223371100000000001_to_byte;
	}

	public void setLong_9223371100000000001_to_byte(
			Byte long_9223371100000000001_to_byte) {
		this.long_9223371100000000001_to_byte = long_9223371100000000001_to_byte;
	}

	/**
	 * The same holds for Short: pass (short) 5, not 5.
	 */
	public Short getLong_9223371100000000001_to_short() {
		return long_9223371100000000001_to_short;
	}

	public void setLong_9223371100000000001_to_short(
			Short long_9223371100000000001_to_short) {
		this.long_9223371100000000001_to_short = long_9223371100000000001_to_short;
	}

	public Integer getLong_9223371100000000001_to_integer() {
		return long_9223371100000000001_to_integer;
	}

	public void setLong_9223371100000000001_to_integer(
			Integer long_9223371100000000001_to_integer) {
		this.long_9223371100000000001_to_integer = long_9223371100000000001_to_integer;
	}

	public Long getLong_9223371100000000001_to_long() {
		return long_9223371100000000001_to_long;
	}

	public void setLong_9223371100000000001_to_long(
			Long long_9223371100000000001_to_long) {
		this.long_9223371100000000001_to_long = long_9223371100000000001_to_long;
	}

	/**
	 * Pass a Float such as 1.5f; a double literal such as 1.5 does not compile here, because
	 * method calls never narrow double to float.
	 */
	public Float getLong_9223371100000000001_to_float() {
		return long_9223371100000000001_to_float;
	}

	public void setLong_9223371100000000001_to_float(
			Float long_9223371100000000001_to_float) {
		this.long_9223371100000000001_to_float = long_9223371100000000001_to_float;
	}

	public Double getLong_9223371100000000001_to_double() {
		return long_9223371100000000001_to_double;
	}

	public void setLong_9223371100000000001_to_double(
			Double long_9223371100000000001_to_double) {
		this.long_9223371100000000001_to_double = long_9223371100000000001_to_double;
	}
	
	/**
	 * Returns false for null or for any argument that is not a PrimitivesExampleClass; subclass
	 * instances pass the instanceof test, so the comparison covers only the fields declared here.
	 */
	@Override
	public boolean equals(Object other) 
	{
		if (null == other){return false;}
    	if (other instanceof PrimitivesExampleClass) 
    	{
    		return equalsPrimitivesExampleClass((PrimitivesExampleClass)other);
    	}
    	else 
    	{
    		return false;
    	}
	}//equals
	
	/**
	 * Hashes one of the fields that equals compares, so equal objects share a hash.
	 */
	@Override
	public int hashCode()
	{
		// Objects.hashCode gives 0 for null and the Integer's own value otherwise, so a fresh
		// instance hashes to 0 and one with this field set to 5 hashes to 5; objects that differ
		// only in other fields land in the same bucket.
		return java.util.Objects.hashCode(byte_125_plus_negative_128);
	}//hashCode
	
	/**
	 * Can be called directly, so it repeats the null check; it returns false at the first field
	 * pair that differs without looking at the rest.
	 */
	public boolean equalsPrimitivesExampleClass(PrimitivesExampleClass other) 
	{
		if (null == other){return false;}
		// Each check calls equals on this object's field, so a null here throws
		// NullPointerException, while a null in the other object's field just makes the check fail
		// and returns false.
		if (!byte_125_plus_negative_128.  equals(other.byte_125_plus_negative_128)){return false;}
		if (!byte_negative_1_minus_negative_1.  equals(other.byte_negative_1_minus_negative_1)){return false;}
		if (!short_1_plus_2147483647.  equals(other.short_1_plus_2147483647)){return false;}
		// Integer.equals compares the int values, not the references, so two separately boxed
		// equal numbers pass even outside the small range that Integer.valueOf caches.
		if (!integer_2147483647_plus_1.  equals(other.integer_2147483647_plus_1)){return false;}
		if (!integer_negative_2147483648_minus_1.  equals(other.integer_negative_2147483648_minus_1)){return false;}
		if (!integer_2147483647_times_2.  equals(other.integer_2147483647_times_2)){return false;}
		if (!integer_2147483647_times_5.  equals(other.integer_2147483647_times_5)){return false;}
		if (!integer_negative_2147483648_dividedBy_5.  equals(other.integer_negative_2147483648_dividedBy_5)){return false;}
		// Long.equals matches only another Long with the same value; an Integer holding the same
		// number would fail, which cannot happen here because both sides share the declared type.
		if (!long_9223372036854775807_plus_1.  equals(other.long_9223372036854775807_plus_1)){return false;}
		if (!long_negative_9223372036854775808_minus_1.  equals(other.long_negative_9223372036854775808_minus_1)){return false;}
		if (!long_negative_9223372036854775808_times_2.  equals(other.long_negative_9223372036854775808_times_2)){return false;}
		if (!long_9223372036854775807_times_3.  equals(other.long_9223372036854775807_times_3)){return false;}
		if (!long_9223372036854775807_times_4.  equals(other.long_9223372036854775807_times_4)){return false;}
		if (!long_9223372036854775807_dividedBy_5.  equals(other.long_9223372036854775807_dividedBy_5)){return false;}
		if (!long_negative_126_times_128.  equals(other.long_negative_126_times_128)){return false;}
		// Float.equals compares the bit patterns from floatToIntBits rather than using ==, so its
		// results differ from primitive comparison in the two cases noted below.
		if (!float_1_point_2_plus_negative_1_point_4.  equals(other.float_1_point_2_plus_negative_1_point_4)){return false;}
		if (!float_25_point_6_minus_4_point_09.  equals(other.float_25_point_6_minus_4_point_09)){return false;}
		if (!float_negative_68_point_04_times_92_point_7.  equals(other.float_negative_68_point_04_times_92_point_7)){return false;}
		if (!float_negative_1_dividedBy_11.  equals(other.float_negative_1_dividedBy_11)){return false;}
		if (!float_negative_1_dividedBy_1.  equals(other.float_negative_1_dividedBy_1)){return false;}
		if (!float_negative_128_dividedBy_negative_1.  equals(other.float_negative_128_dividedBy_negative_1)){return false;}
		if (!float_126_dividedBy_11.  equals(other.float_126_dividedBy_11)){return false;}
		if (!float_2e38_plus_2e38.  equals(other.float_2e38_plus_2e38)){return false;}
		// Double fields follow the same rules through doubleToLongBits.
		if (!double_negative_1_dividedBy_11.  equals(other.double_negative_1_dividedBy_11)){return false;}
		if (!double_126_dividedBy_11.  equals(other.double_126_dividedBy_11)){return false;}
		if (!double_2e38_plus_2e38.  equals(other.double_2e38_plus_2e38)){return false;}
		if (!double_1e308_plus_1e308.  equals(other.double_1e308_plus_1e308)){return false;}
		// If both sides hold NaN, this check passes, because every NaN is reduced to one bit
		// pattern before comparing, although NaN == NaN is false for primitives.
		if (!float_0_dividedBy_0.  equals(other.float_0_dividedBy_0)){return false;}
		// Positive and negative zero have different bits, so 0.0 against -0.0 fails here although
		// 0.0 == -0.0 is true; matching infinities pass.
		if (!double_1_dividedBy_negative_0.  equals(other.double_1_dividedBy_negative_0)){return false;}
		// The six fields compared from here on differ only in wrapper type; each equals call needs
		// the other field to be the same wrapper, which the shared declarations guarantee.
		if (!long_9223371100000000001_to_byte.  equals(other.long_9223371100000000001_to_byte)){return false;}
		if (!long_9223371100000000001_to_short.  equals(other.long_9223371100000000001_to_short)){return false;}
		if (!long_9223371100000000001_to_integer.  equals(other.long_9223371100000000001_to_integer)){return false;}
		if (!long_9223371100000000001_to_long.  equals(other.long_9223371100000000001_to_long)){return false;}
		if (!long_9223371100000000001_to_float.  equals(other.long_9223371100000000001_to_float)){return false;}
		if (!long_9223371100000000001_to_double.  equals(other.long_9223371100000000001_to_double)){return false;}
    	// Reached only when all 35 pairs have matched.
    	return true;
	}//equalsPrimitivesExampleClass
	
	
}//PrimitivesExampleClass
