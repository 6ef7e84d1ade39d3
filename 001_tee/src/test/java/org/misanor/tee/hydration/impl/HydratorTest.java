/*
 * Runs the same round trip and refusal cases through the attribute-based and the getter-setter
 * hydrator. Objects carry their class name under _cn_, and values whose JSON would lose their
 * type, such as longs, dates and ints, are wrapped under a marker name like _long_. Dehydrate
 * turns an object graph into that text and hydrate builds it back, refusing unknown classes,
 * broken syntax and markers that do not fit the target field.
 */
package org.misanor.tee.hydration.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.MethodSource;
import org.misanor.tee.comm.BeanId;
import org.misanor.tee.hydration.interfaces.IHydrator;

/**
 * Each case runs through both hydrators, which must read the same format.
 */
class HydratorTest {

    /**
     * The start of a GreeterMsg object up to its msg value; cases append a value and closing
     * brace, or alter the prefix, to build their input.
     */
    private static final String GREETER_MSG = "{\"_cn_\":\"org.misanor.tee.greeter.GreeterMsg\",\"msg\":";

    static Stream<IHydrator> hydrators() {
        // peek gives each hydrator the test's class loader before use, so the test and greeter
        // classes can be loaded by name.
        return Stream.<IHydrator>of(new AttributeHydrator(), new GetterSetterHydrator()).peek(
                hydrator -> hydrator.setTopClassLoader(HydratorTest.class.getClassLoader()));
    }

    @ParameterizedTest
    @MethodSource("hydrators")
    void roundTripKeepsTypesAndValues(final IHydrator hydrator) {
        final BeanId beanId = new BeanId();
        // Long.MAX_VALUE cannot be held exactly by a double, so this checks that longs keep every
        // digit.
        beanId.setId(Long.MAX_VALUE);
        final Map<Object, Object> map = new HashMap<>();
        // A map keyed by an object, which returns only because the key comes back with the same id
        // and BeanId compares by id alone.
        map.put(beanId, Set.of("a"));
        // NaN and the infinities have no JSON number form, the string holds a quote, backslash and
        // brace that must be escaped, and the trailing null checks that gaps in a list survive.
        final List<Object> values = Arrays.asList(new Date(1462284062679L), map, (short) 7, (byte) -3,
                Double.NaN, Float.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, 1.5f, "quote \" and \\ }", null);

        final Object hydrated = hydrator.hydrate(hydrator.dehydrate(values));

        // List.equals uses Double.equals, under which NaN equals NaN, so the NaN entry can match.
        assertEquals(values, hydrated);
        // The boxed types are checked outright: 7 must come back as Short and -3 as Byte.
        assertEquals(Short.class, ((List<?>) hydrated).get(2).getClass());
        assertEquals(Byte.class, ((List<?>) hydrated).get(3).getClass());
    }

    @ParameterizedTest
    @MethodSource("hydrators")
    void longSentAsQuotedTextIsHydrated(final IHydrator hydrator) {
        // The long arrives as quoted text inside a _long_ marker and must still be read as
        // 9223372036854775807.
        final BeanId beanId = (BeanId) hydrator.hydrate(
                "{\"_cn_\":\"org.misanor.tee.comm.BeanId\",\"id\":{\"_cn_\":\"_long_\",\"long\":\"9223372036854775807\"}}");
        assertEquals(Long.MAX_VALUE, beanId.getId());
    }

    @ParameterizedTest
    @MethodSource("hydrators")
    void refusesWhatItCannotHydrate(final IHydrator hydrator) {
        // an unknown class
        assertThrows(HydrationException.class, () -> hydrator.hydrate("{\"_cn_\":\"org.misanor.tee.NoSuchClass\"}"));
        // a missing colon, an unclosed object and a bare word
        assertThrows(HydrationException.class, () -> hydrator.hydrate(GREETER_MSG.replace("\":\"org", "\"\"org")));
        // Any runtime exception passes here for the unclosed object, not only HydrationException.
        assertThrows(RuntimeException.class, () -> hydrator.hydrate(GREETER_MSG + "\"hi\""));
        assertThrows(HydrationException.class, () -> hydrator.hydrate("hello"));
        // a special type into a field of another type
        assertThrows(HydrationException.class,
                () -> hydrator.hydrate(GREETER_MSG + "{\"_cn_\":\"_date_\",\"date\":5}}"));
        // An _int_ marker aimed at the String msg field is refused, as is the _date_ one before
        // it.
        assertThrows(HydrationException.class,
                () -> hydrator.hydrate(GREETER_MSG + "{\"_cn_\":\"_int_\",\"int\":5}}"));
    }

    /** A nested class with a constant, a Character and a nested named constant. */
    public static class Holder {
        /**
         * A static constant whose value must not show in the dehydrated text.
         */
        public static final String KIND = "holder";
        private Character letter;
        private Letter named;

        public Character getLetter() {
            return letter;
        }

        public void setLetter(final Character letter) {
            this.letter = letter;
        }

        public Letter getNamed() {
            return named;
        }

        public void setNamed(final Letter named) {
            this.named = named;
        }
    }

    public static class Letter extends NamedDTO {
        /**
         * The one instance hydration must give back by its name.
         */
        public static final Letter A = new Letter("A");

        Letter(final String name) {
            super(name);
        }
    }

    @ParameterizedTest
    @MethodSource("hydrators")
    void nestedClassesCharactersAndConstantsRoundTrip(final IHydrator hydrator) {
        final Holder holder = new Holder();
        holder.setLetter('x');
        holder.setNamed(Letter.A);

        final String dehydrated = hydrator.dehydrate(holder);
        final Holder hydrated = (Holder) hydrator.hydrate(dehydrated);

        // The constant's value "holder" is absent, so static fields are not written; the text is
        // the failure message.
        assertFalse(dehydrated.contains(Holder.KIND), dehydrated);
        assertEquals('x', hydrated.getLetter());
        // assertSame, as hydration must return the static instance itself, not a new Letter with
        // the same name.
        assertSame(Letter.A, hydrated.getNamed());
    }

}
