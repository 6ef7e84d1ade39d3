/*
 * Runs a self-test of two JSON hydrators on an ExampleClass object graph and throws
 * HydrationException at the first mismatch. AttributeHydrator reads the json string, its result is
 * checked, written back to a string and read again. GetterSetterHydrator then reads both the
 * original json and the string that AttributeHydrator wrote, so each hydrator must accept the
 * other's output. All checks go through check, which stops the run on the first false condition,
 * and "success" prints only if the two final objects compare equal.
 */
package org.misanor.tee.hydration.test;

import java.util.List;

import org.misanor.tee.hydration.impl.AttributeHydrator;
import org.misanor.tee.hydration.impl.GetterSetterHydrator;
import org.misanor.tee.hydration.impl.HydrationException;

public class Main {

    public static void main(String[] args) {
        // Each object carries its type in "_cn_": either a binary class name, such as
        // ICommand$Status for a nested type, or a marker such as "_named_", "_enum_", "_date_",
        // "_set_" or "_map_" that wraps one inner value under its own key. The secondMember name
        // holds escaped backslashes, a quote, a brace and a carriage return to test string
        // unescaping.
        String json = "{\"_cn_\":\"org.misanor.tee.hydration.test.ExampleClass\",\"myInteger\":42,\"fmtEto\":{\"_cn_\":\"_named_\",\"named\":{\"_cn_\":\"org.misanor.tee.hydration.test.SYMAPI_AC_ACE_FMT_T_ETO\",\"name\":\"SYMAPI_AC_ACE_FMT_1\"}},\"commandStatus\":{\"_cn_\":\"_enum_\",\"enum\":{\"_cn_\":\"org.misanor.tee.hydration.test.ICommand$Status\",\"name\":\"PARTIALSUCCESS\"}},\"intNativeArray\":[7,77,777],\"nativeArray\":[{\"_cn_\":\"org.misanor.tee.hydration.test.Member\",\"id\":1234},{\"_cn_\":\"org.misanor.tee.hydration.test.NamedMember\",\"id\":4321,\"name\":\"NamedMemberInstance\"},{\"_cn_\":\"org.misanor.tee.hydration.test.NamedMember\",\"id\":911,\"name\":null}],\"myDate\":{\"_cn_\":\"_date_\",\"date\":1462284062679},\"mySet\":{\"_cn_\":\"_set_\",\"set\":[{\"_cn_\":\"org.misanor.tee.hydration.test.Member\",\"id\":100},{\"_cn_\":\"org.misanor.tee.hydration.test.NamedMember\",\"id\":101,\"name\":\"onehundredandone\"}]},\"myDictionary\":{\"_cn_\":\"_map_\",\"map\":[{\"_cn_\":\"org.misanor.tee.hydration.impl.KeyValue\",\"key\":{\"_cn_\":\"org.misanor.tee.hydration.test.Member\",\"id\":100},\"value\":{\"_cn_\":\"org.misanor.tee.hydration.test.NamedMember\",\"id\":100,\"name\":\"hundred\"}},{\"_cn_\":\"org.misanor.tee.hydration.impl.KeyValue\",\"key\":{\"_cn_\":\"org.misanor.tee.hydration.test.Member\",\"id\":101},\"value\":{\"_cn_\":\"org.misanor.tee.hydration.test.NamedMember\",\"id\":101,\"name\":\"hundredandone\"}}]},\"isExample\":true,\"rubenArray\":[\"Anna\",\"Bodo\",10,{\"_cn_\":\"org.misanor.tee.hydration.test.Member\",\"id\":1234},{\"_cn_\":\"org.misanor.tee.hydration.test.NamedMember\",\"id\":4321,\"name\":\"NamedMemberInstance\"},{\"_cn_\":\"org.misanor.tee.hydration.test.NamedMember\",\"id\":911,\"name\":null},\"Carla\",\"Dekker\"],\"firstMember\":{\"_cn_\":\"org.misanor.tee.hydration.test.Member\",\"id\":1337},\"secondMember\":{\"id\":-1,\"_cn_\":\"org.misanor.tee.hydration.test.NamedMember\",\"name\":\"Second\\\\[\\\"foo\\\"}\\rMember\\\\\"}}";
        String containingClass = "{\"_cn_\":\"org.misanor.tee.hydration.test.ContainingClass\",\"exampleClass\":{\"_cn_\":\"org.misanor.tee.hydration.test.ExampleClass\",\"myInteger\":42,\"fmtEto\":{\"_cn_\":\"_named_\",\"named\":{\"_cn_\":\"org.misanor.tee.hydration.test.SYMAPI_AC_ACE_FMT_T_ETO\",\"name\":\"SYMAPI_AC_ACE_FMT_1\"}},\"commandStatus\":{\"_cn_\":\"_enum_\",\"enum\":{\"_cn_\":\"org.misanor.tee.hydration.test.ICommand$Status\",\"name\":\"PARTIALSUCCESS\"}},\"intNativeArray\":[7,77,777],\"nativeArray\":[{\"_cn_\":\"org.misanor.tee.hydration.test.Member\",\"id\":1234},{\"_cn_\":\"org.misanor.tee.hydration.test.NamedMember\",\"id\":4321,\"name\":\"NamedMemberInstance\"},{\"_cn_\":\"org.misanor.tee.hydration.test.NamedMember\",\"id\":911,\"name\":null}],\"myDate\":{\"_cn_\":\"_date_\",\"date\":1462284062679},\"mySet\":{\"_cn_\":\"_set_\",\"set\":[{\"_cn_\":\"org.misanor.tee.hydration.test.Member\",\"id\":100},{\"_cn_\":\"org.misanor.tee.hydration.test.NamedMember\",\"id\":101,\"name\":\"onehundredandone\"}]},\"myDictionary\":{\"_cn_\":\"_map_\",\"map\":[{\"_cn_\":\"org.misanor.tee.hydration.impl.KeyValue\",\"key\":{\"_cn_\":\"org.misanor.tee.hydration.test.Member\",\"id\":100},\"value\":{\"_cn_\":\"org.misanor.tee.hydration.test.NamedMember\",\"id\":100,\"name\":\"hundred\"}},{\"_cn_\":\"org.misanor.tee.hydration.impl.KeyValue\",\"key\":{\"_cn_\":\"org.misanor.tee.hydration.test.Member\",\"id\":101},\"value\":{\"_cn_\":\"org.misanor.tee.hydration.test.NamedMember\",\"id\":101,\"name\":\"hundredandone\"}}]},\"isExample\":true,\"rubenArray\":[\"Anna\",\"Bodo\",10,{\"_cn_\":\"org.misanor.tee.hydration.test.Member\",\"id\":1234},{\"_cn_\":\"org.misanor.tee.hydration.test.NamedMember\",\"id\":4321,\"name\":\"NamedMemberInstance\"},{\"_cn_\":\"org.misanor.tee.hydration.test.NamedMember\",\"id\":911,\"name\":null},\"Carla\",\"Dekker\"],\"firstMember\":{\"_cn_\":\"org.misanor.tee.hydration.test.Member\",\"id\":1337},\"secondMember\":{\"id\":-1,\"_cn_\":\"org.misanor.tee.hydration.test.NamedMember\",\"name\":\"Second\\\\[\\\"foo\\\"}\\rMember\\\\\"}}}";

        // Both hydrators get Main's class loader before hydrate is called, and that loader is the
        // one that sees the test classes named in "_cn_".
        AttributeHydrator attributeHydrator = new AttributeHydrator();
        attributeHydrator.setTopClassLoader(Main.class.getClassLoader());

        // The cast assumes the top-level "_cn_" names ExampleClass, and a ClassCastException would
        // surface before any check runs.
        ExampleClass exampleClassWithAttributeHydrator = (ExampleClass) attributeHydrator.hydrate(json);
        checkExampleClass(exampleClassWithAttributeHydrator);

        // This string is kept and reused on the GetterSetterHydrator side, so it is the only
        // round-trip output that feeds a later step.
        String rehydratedExampleClass = attributeHydrator.dehydrate(exampleClassWithAttributeHydrator);
        exampleClassWithAttributeHydrator = (ExampleClass) attributeHydrator.hydrate(rehydratedExampleClass);
        checkExampleClass(exampleClassWithAttributeHydrator);


        GetterSetterHydrator getterSetterHydrator = new GetterSetterHydrator();
        getterSetterHydrator.setTopClassLoader(Main.class.getClassLoader());

        ExampleClass exampleClassWithgetterSetterHydrator = (ExampleClass) getterSetterHydrator.hydrate(json);
        checkExampleClass(exampleClassWithgetterSetterHydrator);
        getterSetterHydrator.dehydrate(exampleClassWithgetterSetterHydrator);
        // The input here is AttributeHydrator's output, not the original json, which makes this
        // the cross-compatibility step.
        exampleClassWithgetterSetterHydrator = (ExampleClass) getterSetterHydrator.hydrate(rehydratedExampleClass);
        checkExampleClass(exampleClassWithgetterSetterHydrator);


        // By this point each variable holds the object read back from rehydratedExampleClass, so
        // the two hydrators are compared on the same input string.
        if(!exampleClassWithAttributeHydrator.equalsExampleClass(exampleClassWithgetterSetterHydrator)){
            throw new HydrationException("Incompatible hydrations");
        }else{
            System.out.println("success");
        }
    }

    /**
     * Several expected values have no key in the input json: myLong, myShort, myDouble, myint,
     * mylong, myshort, mydouble, myEmptySet, myEmptyDictionary, emptyArray, nestedArray and
     * noMember. They pass only if the hydrated object already holds them or if the rehydrated
     * string carries them.
     */
    public static void checkExampleClass(ExampleClass exampleClass){
        check("myInteger", 42 == exampleClass.getMyInteger());
        check("myLong", 12L == exampleClass.getMyLong());
        check("myShort", 13 == exampleClass.getMyShort());
        // Exact == on doubles works here because both sides come from the same literal, so no
        // rounding differs.
        check("myDouble", 1.3 == exampleClass.getMyDouble());
        check("myint", 142 == exampleClass.getMyint());
        check("mylong", 112 == exampleClass.getMylong());
        check("myshort", 113 == exampleClass.getMyshort());
        check("mydouble", 1.13 == exampleClass.getMydouble());
        check("fmtEto","SYMAPI_AC_ACE_FMT_1".equals(exampleClass.getFmtEto().getName()));
        check("commandStatus","PARTIALSUCCESS".equals(exampleClass.getCommandStatus().name()));
        check("intNativeArray", 3 == exampleClass.getIntNativeArray().length);
        check("intNativeArray", 7 == exampleClass.getIntNativeArray()[0]);
        check("intNativeArray", 77 == exampleClass.getIntNativeArray()[1]);
        check("intNativeArray", 777 == exampleClass.getIntNativeArray()[2]);
        check("nativeArray", 3 == exampleClass.getNativeArray().length);
        // Element order and runtime subtype both matter: index 0 must stay a plain Member, while
        // indexes 1 and 2 must come back as NamedMember even though the array is read through
        // Member-typed getters.
        check("nativeArray", exampleClass.getNativeArray()[0] instanceof Member);
        check("nativeArray", 1234 == exampleClass.getNativeArray()[0].getId());
        check("nativeArray", exampleClass.getNativeArray()[1] instanceof NamedMember);
        check("nativeArray", 4321 == exampleClass.getNativeArray()[1].getId());
        check("nativeArray", "NamedMemberInstance".equals(((NamedMember) exampleClass.getNativeArray()[1]).getName()));
        check("nativeArray", exampleClass.getNativeArray()[2] instanceof NamedMember);
        check("nativeArray", 911 == exampleClass.getNativeArray()[2].getId());
        // A JSON null name must hydrate to a Java null, not to the text "null".
        check("nativeArray", null == ((NamedMember) exampleClass.getNativeArray()[2]).getName());
        check("myDate", 1462284062679L == exampleClass.getMyDate().getTime());
        check("mySet", 2 == exampleClass.getMySet().size());
        // These lookups use newly built instances, so they pass only if Member and NamedMember
        // compare by value in the set's lookup.
        check("mySet", exampleClass.getMySet().contains(Member.memberFactory(100)));
        check("mySet", exampleClass.getMySet().contains(NamedMember.namedMemberFactory(101, "onehundredandone")));
        check("myEmptySet", exampleClass.getMyEmptySet().isEmpty());
        check("myDictionary", 2 == exampleClass.getMyDictionary().size());
        // The map is sent as a list of KeyValue objects with object keys, so the lookup again
        // depends on value equality of a new Member(100) key.
        check("myDictionary", NamedMember.namedMemberFactory(100, "hundred").equals(exampleClass.getMyDictionary().get(Member.memberFactory(100))));
        check("myDictionary", NamedMember.namedMemberFactory(101, "hundredandone").equals(exampleClass.getMyDictionary().get(Member.memberFactory(101))));
        check("myEmptyDictionary", exampleClass.getMyEmptyDictionary().isEmpty());
        check("isExample", exampleClass.isIsExample());
        check("rubenArray", 8 == exampleClass.getRubenArray().size());
        check("rubenArray", "Anna".equals(exampleClass.getRubenArray().get(0)));
        check("rubenArray", "Bodo".equals(exampleClass.getRubenArray().get(1)));
        // The (int) cast on an Object unboxes through Integer, so a number hydrated as any other
        // boxed type throws ClassCastException here instead of failing the check.
        check("rubenArray", 10 == (int) exampleClass.getRubenArray().get(2));
        check("rubenArray", Member.memberFactory(1234).equals(exampleClass.getRubenArray().get(3)));
        check("rubenArray", NamedMember.namedMemberFactory(4321, "NamedMemberInstance").equals(exampleClass.getRubenArray().get(4)));
        check("rubenArray", NamedMember.namedMemberFactory(911, null).equals(exampleClass.getRubenArray().get(5)));
        check("rubenArray", "Carla".equals(exampleClass.getRubenArray().get(6)));
        check("rubenArray", "Dekker".equals(exampleClass.getRubenArray().get(7)));
        check("emptyArray", exampleClass.getEmptyArray().isEmpty());
        check("firstMember", Member.memberFactory(1337).equals(exampleClass.getFirstMember()));
        // Written in Java escapes, this is the unescaped form of the JSON name in secondMember.
        check("secondMember", NamedMember.namedMemberFactory(-1, "Second\\[\"foo\"}\rMember\\").equals(exampleClass.getSecondMember()));
        // nestedArray is expected to hold lists of strings, read as [["00","01"],["10","11"]].
        check("doubleArray", "00".equals(((List<?>) exampleClass.getNestedArray().get(0)).get(0)));
        check("doubleArray", "01".equals(((List<?>) exampleClass.getNestedArray().get(0)).get(1)));
        check("doubleArray", "10".equals(((List<?>) exampleClass.getNestedArray().get(1)).get(0)));
        check("nestedArray", "11".equals(((List<?>) exampleClass.getNestedArray().get(1)).get(1)));
        check("noMember", null != exampleClass.getNoMember());
    }

    /**
     * Each expected value is computed with Java's own arithmetic, so it includes wraparound,
     * promotion and IEEE float results, and the getter's value must equal that boxed result.
     */
    public static void checkPrimitivesExampleClass(PrimitivesExampleClass primitivesExampleClass) {
        // Byte operands promote to int, so the expected side is the Integer -3, from 125 + -128,
        // and not a Byte.
        check("byte_125_plus_negative_128", primitivesExampleClass.getByte_125_plus_negative_128().equals(((byte) 125) + ((byte) -128)));
        check("byte_negative_1_minus_negative_1", primitivesExampleClass.getByte_negative_1_minus_negative_1().equals(((byte) -1) - ((byte) -1)));
        // The sum is int arithmetic and wraps to -2147483648 (Integer.MIN_VALUE), whatever the
        // name says about short.
        check("short_1_plus_2147483647", primitivesExampleClass.getShort_1_plus_2147483647().equals(1 + 2147483647));
        check("integer_2147483647_plus_1", primitivesExampleClass.getInteger_2147483647_plus_1().equals(2147483647 + 1));
        // Subtracting 1 from Integer.MIN_VALUE wraps to 2147483647.
        check("integer_negative_2147483648_minus_1", primitivesExampleClass.getInteger_negative_2147483648_minus_1().equals(-2147483648 - 1));
        check("integer_2147483647_times_2", primitivesExampleClass.getInteger_2147483647_times_2().equals(2147483647 * 2));
        check("integer_2147483647_times_5", primitivesExampleClass.getInteger_2147483647_times_5().equals(2147483647 * 5));
        // Integer division truncates toward zero: -2147483648 / 5 gives -429496729.
        check("integer_negative_2147483648_dividedBy_5", primitivesExampleClass.getInteger_negative_2147483648_dividedBy_5().equals(-2147483648 / 5));
        check("long_9223372036854775807_plus_1", primitivesExampleClass.getLong_9223372036854775807_plus_1().equals(9223372036854775807L + 1));
        check("long_negative_9223372036854775808_minus_1", primitivesExampleClass.getLong_negative_9223372036854775808_minus_1().equals(-9223372036854775808L - 1));
        // Long.MIN_VALUE * 2 wraps to 0, 9223372036854775807L * 3 wraps to 9223372036854775805,
        // and * 4 wraps to -4.
        check("long_negative_9223372036854775808_times_2", primitivesExampleClass.getLong_negative_9223372036854775808_times_2().equals(-9223372036854775808L * 2));
        check("long_9223372036854775807_times_3", primitivesExampleClass.getLong_9223372036854775807_times_3().equals(9223372036854775807L * 3));
        check("long_9223372036854775807_times_4", primitivesExampleClass.getLong_9223372036854775807_times_4().equals(9223372036854775807L * 4));
        check("long_9223372036854775807_dividedBy_5", primitivesExampleClass.getLong_9223372036854775807_dividedBy_5().equals(9223372036854775807L / 5));
        // The 128 is widened to long, giving -16128 with no overflow.
        check("long_negative_126_times_128", primitivesExampleClass.getLong_negative_126_times_128().equals(-126L * 128));
        check("float_1_point_2_plus_negative_1_point_4", primitivesExampleClass.getFloat_1_point_2_plus_negative_1_point_4().equals(1.2f + -1.4f));
        check("float_25_point_6_minus_4_point_09", primitivesExampleClass.getFloat_25_point_6_minus_4_point_09().equals(25.6f - 4.09f));
        check("float_negative_68_point_04_times_92_point_7", primitivesExampleClass.getFloat_negative_68_point_04_times_92_point_7().equals(-68.04f * 92.7f));
        check("float_negative_1_dividedBy_11", primitivesExampleClass.getFloat_negative_1_dividedBy_11().equals(-1f / 11f));
        check("float_negative_1_dividedBy_1", primitivesExampleClass.getFloat_negative_1_dividedBy_1().equals(-1f / 1f));
        check("float_negative_128_dividedBy_negative_1", primitivesExampleClass.getFloat_negative_128_dividedBy_negative_1().equals(-128f / -1f));
        check("float_126_dividedBy_11", primitivesExampleClass.getFloat_126_dividedBy_11().equals(126f / 11f));
        check("float_2e38_plus_2e38", primitivesExampleClass.getFloat_2e38_plus_2e38().equals((float) 2e38 + (float) 2e38));
        check("double_negative_1_dividedBy_11", primitivesExampleClass.getDouble_negative_1_dividedBy_11().equals(-1d / 11d));
        check("double_126_dividedBy_11", primitivesExampleClass.getDouble_126_dividedBy_11().equals(126d / 11d));
        check("double_2e38_plus_2e38", primitivesExampleClass.getDouble_2e38_plus_2e38().equals(2e38 + 2e38));
        // 2e308 exceeds Double.MAX_VALUE, so the expected value is positive infinity.
        check("double_1e308_plus_1e308", primitivesExampleClass.getDouble_1e308_plus_1e308().equals(1e308 + 1e308));
        // 0f / 0f is NaN, and the check can pass because Float.equals treats two NaN values as
        // equal, unlike ==.
        check("float_0_dividedBy_0", primitivesExampleClass.getFloat_0_dividedBy_0().equals(0f / 0f));
        // Dividing by negative zero in double gives negative infinity, not an exception.
        check("double_1_dividedBy_negative_0", primitivesExampleClass.getDouble_1_dividedBy_negative_0().equals(1d / -0d));
        // For ints, -0 is plain 0, so this division throws ArithmeticException at run time, and
        // the catch prints a note so the run continues. The long case below behaves the same way.
        try {
            check("integer_1_dividedBy_negative_0", 1 / -0 == 0);
        } catch (Exception e) {
            System.out.println("Divide by zero for integer_1_dividedBy_negative_0");
        }
        try {
            check("long_1_dividedBy_negative_0", 1L / -0L == 0);
        } catch (Exception e) {
            System.out.println("Divide by zero for long_1_dividedBy_negative_0");
        }
        // Narrowing a long to byte, short or int keeps only its low-order bits, and converting to
        // float or double rounds to the nearest representable value. Each expected value comes
        // from the same Long conversion method.
        check("long_9223371100000000001_to_byte", primitivesExampleClass.getLong_9223371100000000001_to_byte().equals(new Long(9223371100000000001L).byteValue()));
        check("long_9223371100000000001_to_short", primitivesExampleClass.getLong_9223371100000000001_to_short().equals(new Long(9223371100000000001L).shortValue()));
        check("long_9223371100000000001_to_integer", primitivesExampleClass.getLong_9223371100000000001_to_integer().equals(new Long(9223371100000000001L).intValue()));
        check("long_9223371100000000001_to_long", primitivesExampleClass.getLong_9223371100000000001_to_long().equals(new Long(9223371100000000001L).longValue()));
        check("long_9223371100000000001_to_float", primitivesExampleClass.getLong_9223371100000000001_to_float().equals(new Long(9223371100000000001L).floatValue()));
        check("long_9223371100000000001_to_double", primitivesExampleClass.getLong_9223371100000000001_to_double().equals(new Long(9223371100000000001L).doubleValue()));
    }

    /**
     * A false condition throws HydrationException carrying the check's label, so the first failure
     * ends the run and later checks do not execute.
     */
    private static void check(String check, boolean value) {
        if (!value) {
            throw new HydrationException("Failed " + check);
        }
    }
}
