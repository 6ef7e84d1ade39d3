/*
 * Converts object graphs to and from a tagged JSON text. dehydrate walks an object recursively and
 * appends to the shared builder sb. Numbers, dates, sets, maps, enums and named constants are
 * written as small objects whose "_cn_" attribute holds a reserved marker; other objects carry
 * their runtime class name plus attributes written by a subclass. hydrate splits text into tokens
 * and makes a first pass into ArrayLists, wrapper values, Strings and WeaklyHydratedObject trees.
 * A second pass then uses those class names and the expected Java type to rebuild real instances.
 * Subclasses supply the per-field steps through dehydrateAttributes and stronglyHydrateAttribute,
 * and setTopClassLoader decides where named classes are loaded from.
 */
package org.misanor.tee.hydration.impl;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.TreeSet;

import org.misanor.tee.hydration.interfaces.IHydrator;

/**
 * Parsing and writing state live in instance fields (queue, sb), so one instance serves one
 * hydrate or dehydrate call at a time; a nested or concurrent call on the same instance would
 * replace that state.
 */
public abstract class AbstractHydrator implements IHydrator {

	/**
	 * Reserved attribute key whose value names the class or marker of an object; hydrateObject
	 * strips it from the attribute list and stores it as the object's class name instead.
	 */
	private static final String CLASSNAME = "_cn_";
	
	// Strings used to build or parse dehydrated objects
	protected static final String QUOTATION_MARK = "\"";
	/**
	 * Compared character by character in isEndOfString when counting escapes before a quote token.
	 */
	protected static final Character BACK_SLASH = '\\';
	protected static final String COMMA = ",";

	// Additional attributes that may be included with specialized class attributes
	private static final String DATE_KEY = "date";
	private static final String SET_KEY = "set";
	private static final String MAP_KEY = "map";
	private static final String ENUM_KEY = "enum";
	/**
	 * Inner attribute that holds the constant name; enums and named objects share the same key
	 * string.
	 */
	private static final String ENUM_CONSTANT = "name";
	private static final String NAMED_KEY = "named";
	private static final String NAMED_CONSTANT = "name";
	
	// Used by the dehydrator to export values
	private static final String BYTE_KEY = "byte";
	private static final String SHORT_KEY = "short";
	private static final String INTEGER_KEY = "int";
	private static final String LONG_KEY = "long";
	private static final String FLOAT_KEY = "float";
	private static final String DOUBLE_KEY = "double";
	
	// Special class names used for values that are not dehydrated as plain objects
	public static final String DATE_CLASS_NAME = "_date_";
	/**
	 * Marker values stored under "_cn_"; stronglyHydrateObject tests for each of them before
	 * treating the name as a real class to load, so they must never match a real class name.
	 */
	public static final String SET_CLASS_NAME = "_set_";
	public static final String MAP_CLASS_NAME = "_map_";
	public static final String ENUM_CLASS_NAME = "_enum_";
	public static final String NAMED_CLASS_NAME = "_named_";
	public static final String BYTE_CLASS_NAME = "_byte_";
	public static final String SHORT_CLASS_NAME = "_short_";
	public static final String INTEGER_CLASS_NAME = "_int_";
	public static final String LONG_CLASS_NAME = "_long_";
	public static final String FLOAT_CLASS_NAME = "_float_";
	public static final String DOUBLE_CLASS_NAME = "_double_";
	
	/**
	 * Delimiters for StringTokenizer. Each is returned as a token of its own, so a quoted string
	 * that contains any of them is split into several tokens, which hydrateString joins back
	 * together.
	 */
	public static final String JSON_CHARACTERS = ":,{}[]\"";
	
	// IEEE 754 (Floating Infinity and NaN) Dehydrated as quoted strings of text: "-Infinity", "Infinity" "NaN"
	private static final String FLOAT_NEGATIVE_INFINITY = Float.toString(Float.NEGATIVE_INFINITY);
	/**
	 * Compared against the weakly hydrated String value, which holds exactly what Float.toString
	 * or Double.toString wrote, for example "Infinity" or "NaN".
	 */
	private static final String FLOAT_POSITIVE_INFINITY = Float.toString(Float.POSITIVE_INFINITY);
	private static final String FLOAT_NaN = Float.toString(Float.NaN);
	private static final String DOUBLE_NEGATIVE_INFINITY = Double.toString(Double.NEGATIVE_INFINITY);
	private static final String DOUBLE_POSITIVE_INFINITY = Double.toString(Double.POSITIVE_INFINITY);
	private static final String DOUBLE_NaN = Double.toString(Double.NaN);

	// Internal objects
	private ClassLoader topClassLoader;
	/**
	 * Tokens of the text being hydrated, consumed front to back by the weak parser; created per
	 * hydrate call and set to null afterwards.
	 */
	private Queue<String> queue;
	/**
	 * Output of the current dehydrate call; protected so that dehydrateAttributes in a subclass
	 * appends to the same text.
	 */
	protected StringBuilder sb;
	private ObjectMapper objectMapper = new ObjectMapper();			// The object mapper is used for escaping strings and un-escaping strings

	/**
	 * Hydrates a Java object from a json string.
	 * The json string is split into tokens by a StringTokenizer and put into a queue.
	 * The queue is weakly hydrated recursively, and the result is then strongly
	 * hydrated into instances of the classes named in the json.
	 * 
	 * @param input The json input.
	 */
	@Override
	public Object hydrate(String input) {
		// A fresh queue per call; the finally block releases it even when parsing throws.
		queue = initQueue();
		try {
            // Delimiters come back as one-character tokens and nothing is trimmed, so whitespace
            // between tokens stays inside a token and hydrate() rejects or misreads it; the text
            // must be in the compact form dehydrate writes. Example: {"a":1} becomes the tokens {,
            // ", a, ", :, 1, }.
            StringTokenizer tokenizer = new StringTokenizer(input, JSON_CHARACTERS, true);
            while(tokenizer.hasMoreElements()) {
                    String nextToken = tokenizer.nextToken();
                    queue.add(nextToken);
            }
            // First pass: structure only, no classes are loaded. Only one value is read; any
            // tokens after it are cleared without being checked.
            Object weaklyHydrated = hydrate();
            // Second pass with no expected type, so the root's own class name decides its Java
            // type, and a root JSON array becomes an ArrayList.
            Object stronglyHydrated = stronglyHydrate(weaklyHydrated);
            return (stronglyHydrated);
		} finally {
			clearQueue();
		}
	}

	private Queue<String> initQueue() {
		return new LinkedList<String>();
	}

	/**
	 * Removes all elements from the queue and sets it to null.
	 */
	private void clearQueue() {
		if(queue!=null) {
			queue.clear();
			queue = null;
		}
	}

	/**
	 * This is the main method that is driven recursively.
	 * The only thing that happens here is that based on the type of the object in the queue
	 * we call a specialized weak hydration method.
	 * 
	 * @return A weakly hydrated object array list based sub-structure of weakly hydrated object ArrayList<WeaklyHydratedObject.
	 */
	@SuppressWarnings("nls")
	private Object hydrate() {
		// Reached when an object, array or string is not closed before the tokens run out.
		if(queue.isEmpty()) {
			throw new HydrationException("No more tokens");
		}

		String peek = queue.peek();

		if(null == peek) {
			throw new HydrationException("Unexpected null token");
		}

		// The opening quote is the only sign of a string; the body tokens that follow are consumed
		// by hydrateString itself.
		if(isString(peek)) {
			return hydrateString();
		} else if(isNull(peek)) {
			return hydrateNull();
		} else if(isInteger(peek)) {
			return hydrateInteger();
		} else if(isLong(peek)) {
			return hydrateLong();
		} else if(isDouble(peek)) {
            return hydrateDouble();
		} else if(isBoolean(peek)) {
            return hydrateBoolean();
		} else if(isObject(peek)) {
            return hydrateObject();
		} else if(isArray(peek)) {
            return hydrateArray();
		} else {
            throw new HydrationException("Failed to hydrate " + peek);
		}

	}

	
	/****************     WEAKLY HYDRATE OBJECTS    ****************/

	
	/**
	 * This method indicates if the String provided is the start of an Object.
	 * It does this by comparing the string to the character used as the start of an Object.
	 * If they match, the String is considered the start of an Object.
	 * 
	 * @param token The String being analyzed.
	 *
	 * @return Indicates if the String provided is the start of an Object.
	 */
	private boolean isObject(String token) {
		return token.equals("{");
	}

	/**
	 * Called by hydrate() to weakly hydrate a JSON Object.
	 * For each attribute of the Object, hydrateAttribute() is called to 
	 * extract the key and value as a ClassAttribute object.  The hydrated 
	 * ClassAttribute is added to the WeaklyHydratedObject.
	 * 
	 * @return A weakly hydrated representation of a JSON Object.
	 */
	@SuppressWarnings("nls")
	private WeaklyHydratedObject hydrateObject() {
		WeaklyHydratedObject weaklyHydratedObject = new WeaklyHydratedObject();

		// Expect start of Object
		String openParent = queue.remove();
		if(!openParent.equals("{")) {
			throw new HydrationException("While hydrating an object, located " + openParent + " rather than {");
		}

		String nextToken = null;
		do {
			// Hydrate each class attribute
			ClassAttribute classAttribute = hydrateAttribute();
			// The "_cn_" attribute becomes the class name and is left out of the attributes that
			// stronglyHydrateAttribute later receives.
			if(!setClassNameIfCorrectClassAttribute(weaklyHydratedObject, classAttribute)) {
				weaklyHydratedObject.addClassAttribute(classAttribute);
			}

			// Expect either a comma separator or end of Object
			nextToken = queue.remove();
		} while(nextToken.equals(","));

		// Any token other than ',' or '}' after a value, such as a stray ':', ends the loop and is
		// reported here.
		if(nextToken.equals("}")) {
			return weaklyHydratedObject;
		} else {
			throw new HydrationException("While hydrating an object, located " + nextToken + " rather than }");
		}
	}

	/**
	 * Checks to see if the ClassAttribute represents the class name.
	 * If it does, the class name is set on the Object and the ClassAttribute is not added to it.
	 * 
	 * @param weaklyHydratedObject The Object that possibly contained the Class Name ClassAttribute.
	 * @param classAttribute
	 * 
	 * @return Indication if the WeaklyHydratedObject.classAttribute represents the class name.
	 */
	private boolean setClassNameIfCorrectClassAttribute(WeaklyHydratedObject weaklyHydratedObject, ClassAttribute classAttribute) {
		// The value must be a String; a "_cn_" value of another kind fails the cast with a
		// ClassCastException.
		if(classAttribute.getKey().equals(CLASSNAME)) {
			String className = (String) classAttribute.getValue();
			weaklyHydratedObject.setClassName(className);
			return true;
		}
		return false;
	}

	/**
	 * Used by Object or Map Parsing.
	 * 
	 * @return Note that @hydrateKey() validated that the key is within quotation marks.
	 */
	@SuppressWarnings("nls")
	private ClassAttribute hydrateAttribute() {
		// The key is read first because hydrateKey also consumes the ':', which leaves hydrate()
		// at the start of the value.
		String key = hydrateKey();
		Object value = hydrate();
		return new ClassAttribute(key, value);
	}

	/**
	 * Extracts the key token between quotation marks, followed by a colon,
	 * and returns it as a String. 
	 * 
	 * @return The key String.
	 */
	@SuppressWarnings("nls")
	private String hydrateKey() {
		String quotationMark = queue.remove();
		if(!quotationMark.equals("\"")) {
			throw new HydrationException("While hydrating a key, located " + quotationMark + " rather than quotation mark before parsing key");
		}
		// The key is taken as exactly one token and is not unescaped, so a key containing a
		// delimiter character or an escape cannot be read; plain identifiers and the reserved keys
		// fit this rule.
		String key = queue.remove();
		quotationMark = queue.remove();
		if(!quotationMark.equals("\"")) {
			throw new HydrationException("While hydrating a key, located " + quotationMark + " rather than quotation mark after parsing key");
		}
		String colon = queue.remove();
		if(!colon.equals(":")) {
			throw new HydrationException("While hydrating a key, located " + colon + " rather than colon after parsing key");
		}
		return key;
	}

	/**
	 * Used to determine if the String provided is the start of an Array.
	 * 
	 * @param token The String being analyzed.
	 * 
	 * @return Indication that the String provided is the start of an Array.
	 */
	private boolean isArray(String token) {
		return token.equals("[");
	}

	/**
	 * Used to hydrate an Array.
	 * First, we expect to see the opening array char.
	 * If the next token is the close array char, the array is empty.
	 * Otherwise each element is hydrated and added, separated by commas.
	 * If we get the close array char, we are done.
	 * 
	 * @return An array object list.
	 */
	@SuppressWarnings("nls")
	private ArrayList<Object> hydrateArray() {
		// Step 1: Expect opening Array char
		String openBracket = queue.remove();
		if(!openBracket.equals("[")) {
			throw new HydrationException("While hydrating an array, located " + openBracket + " rather than open bracket");
		}

		// Step 2: Decide if Array is empty
		String peek = queue.peek();
		// An empty array is handled before the loop, because the loop always parses at least one
		// value.
		if(peek.equals("]")) {
			queue.remove();
			return new ArrayList<Object>(0);
		}

		// Step 3: Process each element
		ArrayList<Object> objects = new ArrayList<Object>();
		String nextToken;
		do {
			// Recurses fully, so elements may themselves be arrays, objects or strings.
			Object obj = hydrate();
			objects.add(obj);

			// Step 4: Expect either a comma separator or close bracket
			nextToken = queue.remove();
		} while(nextToken.equals(","));

		// Step 5: Expect close bracket
		if(nextToken.equals("]")) {
			return objects;
		} else {
			throw new HydrationException("While hydrating an array, located " + nextToken + " rather than close bracket");
		}
	}

	/**
	 * Used to determine if the String provided is the start of an String or end of String when in a queue loop.
	 * 
	 * @param token The String being analyzed.
	 * 
	 * @return Indication that the String provided is the start or the end of a String.
	 */
	private boolean isString(String token) {
		return token.equals("\"");
	}

	/**
	 * Hydrates the next string within a token queue.
	 * Only use this if you know there is a string right now!
	 * 
	 * @return Hydrated String object.
	 */
	@SuppressWarnings("nls")
	private String hydrateString() {
		StringBuilder stringSB = new StringBuilder();
		String quotationMark = queue.remove();
		if(!quotationMark.equals("\"")) {
			throw new HydrationException("While hydrating a string, located " + quotationMark + " rather than an opening quotation mark");
		}

		// The opening quote is kept so that the rebuilt text is a complete JSON string literal for
		// Jackson to unescape.
		stringSB.append(quotationMark);

		String nextString = queue.remove();
		String currentString = quotationMark;

		// Body tokens are appended until an unescaped quote. Trace for "a\"b": tokens a\ then "
		// (one backslash before it, so not the end), then b, then " (the end), giving the literal
		// "a\"b", which Jackson reads as a"b.
		while(!isEndOfString(currentString, nextString)) {
			stringSB.append(nextString);
			currentString = nextString;
			nextString = queue.remove();
		}

		stringSB.append(nextString);

		try {
			String hydratedJsonString = stringSB.toString();
			// Jackson does the unescaping, for example \" to a quote and \n to a newline;
			// malformed escapes surface as the IOException below.
			String hydratedJavaString = objectMapper.readValue(hydratedJsonString, String.class);
			return hydratedJavaString;
		} catch (IOException e) {
			throw new HydrationException("Failed to translate json string to java string " + stringSB.toString(), e);
		}
	}

	/**
	 * Determines if the nextString parameter indicates the end of
	 * a string, meaning that it is a quotation mark and is not
	 * preceded by an odd number of back slashes.
	 * 
	 * @param currentString The current string token (which should be the last part of the body of a json string.
	 * @param nextString The next string token (which should be the ending quotation mark of a json string).
	 * 
	 * @return Indicates if the next token is the end of a string token.
	 */
	private boolean isEndOfString(String currentString, String nextString) {

		// Only a quote token can end a string.
		if(!"\"".equals(nextString)) {
			return false;
		}

		if(currentString.isEmpty()) {
			return false;
		}

		boolean evenNumberOfTrailingBackSlashes = true;

		// Counts backslashes at the end of the previous token from the right, flipping the parity
		// for each. Example: a token ending in two backslashes is an escaped backslash, so the
		// next quote closes the string; a token ending in one escapes the quote.
		for (char c : new StringBuilder(currentString).reverse().toString().toCharArray()) {
			if (!BACK_SLASH.equals(c)) {
				break;
			}
			// Toggle the boolean
			evenNumberOfTrailingBackSlashes = !evenNumberOfTrailingBackSlashes;
		}

		return evenNumberOfTrailingBackSlashes;

	}

	/**
	 * This determines if the next token in the queue
	 * is an integer with in a try/catch block.
	 * 
	 * @param token
	 * 
	 * @return Indication that the next token is an integer.
	 */
	private boolean isInteger(String token) {
		// Only success matters here; hydrateInteger parses the token again. parseInt accepts a
		// leading sign, so -7 is an Integer, while 2147483648 overflows and falls through to
		// isLong.
		try {
			Integer.parseInt(token);
			return true;
		} catch (RuntimeException rte) {
			return false;
		}
	}

	/**
	 * Hydrates an Integer
	 * from the next token in the queue.
	 * 
	 * @return An Integer
	 */
	private Integer hydrateInteger() {
		return Integer.valueOf(queue.remove());
	}

	/**
	 * This determines if the next token in the queue
	 * is a long within a try/catch block.
	 * 
	 * @param token
	 * 
	 * @return Indication that the next token is an long.
	 */
	private boolean isLong(String token) {
		try {
			Long.parseLong(token);
			return true;
		} catch (RuntimeException rte) {
			return false;
		}
	}

	/**
	 * Hydrates a Long from the next token in the queue.
	 * 
	 * @return A Long object.
	 */
	private Long hydrateLong() {
		return Long.valueOf(queue.remove());
	}
	/**
	 * This determines if the next token in the queue
	 * is a double within a try/catch block.
	 * 
	 * @param token The String being analyzed.
	 *
	 * @return Indication that the next token is a double.
	 */
	private boolean isDouble(String token) {
		try {
			// parseDouble also accepts forms such as 1e3 and the bare words NaN and Infinity,
			// which would come back as Double; the dehydrator quotes non-finite values, so those
			// arrive as strings instead.
			Double.parseDouble(token);
			return true;
		} catch (RuntimeException rte) {
			return false;
		}
	}

	/**
	 * Hydrates a Double from the next token in the queue.
	 * 
	 * @return A Double object.
	 */
	private Double hydrateDouble() {
		return Double.valueOf(queue.remove());
	}

	/**
	 * This method indicates if the next String token in the queue represents a boolean object.
	 * 
	 * @param token The String being analyzed.
	 *
	 * @return Indication that the next String token is a boolean object.
	 */
	@SuppressWarnings("nls")
	private boolean isBoolean(String token) {
		// Case is ignored here, and Boolean.valueOf in hydrateBoolean also ignores it, so TRUE
		// yields true.
		return "true".equalsIgnoreCase(token) || "false".equalsIgnoreCase(token);
	}

	/**
	 * This method Hydrates a Boolean object.
	 * 
	 * @return A Hydrated Boolean object.
	 */
	private Boolean hydrateBoolean() {
		return Boolean.valueOf(queue.remove());
	}

	/**
	 * This method indicates if the next String token in the queue represents a null object.
	 * 
	 * @param token The String being analyzed.
	 * 
	 * @return Indication that the next String token is a null object.
	 */
	private boolean isNull(String token) {
		return token.equals("null");
	}

	/**
	 * This method Hydrates a Null object.
	 * 
	 * @return null.
	 */
	private Object hydrateNull() {
		// The null token is consumed so the caller sees the following ',' or closing bracket next.
		queue.remove();
		return null;
	}
	
	
	/****************     STRONGLY HYDRATE OBJECTS    ****************/

	
	/**
	 * Used to strongly hydrate and cast the weakly hydrated value into the original implementation of the Object.
	 * 
	 * @param value The weakly hydrated value.
	 * 
	 * @return A strongly hydrated implementation of the value parameter.
	 */
	private Object stronglyHydrate(Object value) {
		// The root has no expected type.
		return stronglyHydrateObject(null, value);
	}
	
	/**
	 * Used to strongly hydrate and cast the weakly hydrated value into the original implementation of the Object.
	 * 
	 * @param type The expected type, or null if unknown.
	 * @param value The weakly hydrated value.
	 * 
	 * @return A strongly hydrated implementation of the value parameter.
	 */
	protected Object stronglyHydrateObject(Class<?> type, Object value) {
		// A Character is dehydrated as a one-letter string
		if (value instanceof String && (Character.class.equals(type) || char.class.equals(type))) {
			// Checked before the String pass-through, because otherwise a one-letter string for a
			// char field would stay a String. An empty string here makes charAt throw
			// StringIndexOutOfBoundsException.
			return ((String) value).charAt(0);
		}
		// Values the weak pass already produced in final form (Integer, Long, Double, Boolean,
		// String) are returned unchanged, and null stays null whatever the type.
		if (null == value || isWrapperType(value.getClass()) || value instanceof String)  {
			return (value);
		}
		// The expected type decides between a Java array and a Collection, since both are written
		// as the same JSON array.
		if (null != type && type.isArray() && (value instanceof ArrayList)) {
			return stronglyHydrateNativeArray(type, (List<Object>) value);
		}
		if (value instanceof ArrayList)  {
			return stronglyHydrateCollection(type, (List<Object>) value);
		}
		if (value instanceof WeaklyHydratedObject)  {
			return stronglyHydrateObject(type, (WeaklyHydratedObject) value);
		}
		throw new HydrationException("While strongly hydrating an attribute, unable to process type " + type + " with value " + value);
	}
	
	/**
	 * Used to strongly hydrate and cast the WeaklyHydratedObject into the original implementation of the Object.
	 * 
	 * @param weaklyHydratedObject
	 * 
	 * @return A strongly hydrated implementation of the WeaklyHydratedObject parameter.
	 */
	private Object stronglyHydrateObject(Class<?> type, WeaklyHydratedObject weaklyHydratedObject) {
		// Every object needs "_cn_"; without it the class name is null and the first equals call
		// throws a NullPointerException.
		String className = weaklyHydratedObject.getClassName();
		if(className.equals(DATE_CLASS_NAME)) {
			return stronglyHydrateDate(type, weaklyHydratedObject);
		}
		if(className.equals(SET_CLASS_NAME)) {
			return stronglyHydrateSet(type, weaklyHydratedObject);
		}
		if(className.equals(MAP_CLASS_NAME)) {
			return stronglyHydrateMap(type, weaklyHydratedObject);
		}
		if(className.equals(ENUM_CLASS_NAME)) {
			return stronglyHydrateEnum(type, weaklyHydratedObject);
		}
		if(className.equals(NAMED_CLASS_NAME)) {
			return stronglyHydrateNamed(type, weaklyHydratedObject);
		}
		if(className.equals(BYTE_CLASS_NAME)) {
			return stronglyHydrateByte(type, weaklyHydratedObject);
		}
		if(className.equals(SHORT_CLASS_NAME)) {
			return stronglyHydrateShort(type, weaklyHydratedObject);
		}
		if(className.equals(INTEGER_CLASS_NAME)) {
			return stronglyHydrateInteger(type, weaklyHydratedObject);
		}
		if(className.equals(LONG_CLASS_NAME)) {
			return stronglyHydrateLong(type, weaklyHydratedObject);
		}
		if(className.equals(FLOAT_CLASS_NAME)) {
			return stronglyHydrateFloat(type, weaklyHydratedObject);
		}
		if(className.equals(DOUBLE_CLASS_NAME)) {
			return stronglyHydrateDouble(type, weaklyHydratedObject);
		}
		// Any other name is treated as a real class; the expected type is not compared with it on
		// this path.
		return stronglyHydrateObject(weaklyHydratedObject);
	}
	
	private Object stronglyHydrateObject(WeaklyHydratedObject weaklyHydratedObject) {
		Class<?> clazz = createClassClass(weaklyHydratedObject.getClassName());
		// Requires a no-argument constructor that this code can call; each remaining attribute is
		// then handed to the subclass in the order it appeared in the text.
		Object obj = createInstance(clazz);
		for(ClassAttribute classAttribute : weaklyHydratedObject.getClassAttributes()) {
			stronglyHydrateAttribute(clazz, obj, classAttribute);
		}
		return (obj);
	}

	private Class<?> createClassClass(String className) {
		try {
			// initialize is false, so static initializers wait until first use. A null
			// topClassLoader makes forName use the bootstrap loader, which finds only platform
			// classes, so setTopClassLoader must be called before hydrating application types.
			Class<?> clazz = Class.forName(className ,false, topClassLoader);
			return (clazz);
		} catch (ClassNotFoundException e) {
			throw new HydrationException("Failed to load class class for: " + className, e);
		}
	}

	private Object createInstance(Class<?> clazz) {
		try {
			// Class.newInstance lets exceptions thrown by the constructor itself pass through
			// unwrapped, including checked ones.
			Object obj = clazz.newInstance();
			return (obj);
		} catch (IllegalAccessException | InstantiationException e) {
			throw new HydrationException("Failed to strongly hydrate an instance of class: " + clazz.getCanonicalName());
		}
	}
	
	/**
	 * Subclasses set the attribute on obj. Passing the field's declared type to the protected
	 * stronglyHydrateObject(Class, Object) is what lets lists, arrays, sets and chars take their
	 * declared form.
	 */
	protected abstract void stronglyHydrateAttribute(Class<?> clazz, Object obj, ClassAttribute classAttribute);
		
	/**
	 * Used to strongly hydrate and cast the WeaklyHydratedObject into the original implementation of a Date.
	 * 
	 * @param weaklyHydratedObject
	 * 
	 * @return A strongly hydrated implementation of the WeaklyHydratedObject parameter.
	 */
	@SuppressWarnings("nls")
	private static Date stronglyHydrateDate(Class<?> type, WeaklyHydratedObject weaklyHydratedObject) {
		// The expected type must accept a Date, such as Date or Object; a null type accepts
		// anything.
		if(null != type && !type.isAssignableFrom(Date.class)) {
			throw new HydrationException("Failed to strongly hydrate date " + weaklyHydratedObject + " type " + type);
		}
		// Small epoch values are weakly hydrated as Integer rather than Long
		long dateSinceEpoch = ((Number) weaklyHydratedObject.getValue(DATE_KEY)).longValue();
		return new Date(dateSinceEpoch);
	}
	
	/**
	 * Used to strongly hydrate and cast the list parameter into the original implementation of the Collection.
	 * 
	 * @param listValue The list implementation of the strongly hydrated Collection.
	 * 
	 * @return The strongly hydrated Collection.
	 */
	@SuppressWarnings({ "nls" })
	private Collection<Object> stronglyHydrateCollection(Class<?> type, List<Object> listValue) {
		// Lists carry no class name in the text, so the implementation comes from the expected
		// type. Null, List, Collection or Object gives ArrayList; Queue or Deque, which ArrayList
		// does not implement, gives LinkedList; anything else fails.
		if(null == type) {
			return stronglyHydrateCollection(new ArrayList<>(), listValue);
		}
		if(type.isAssignableFrom(ArrayList.class)) {
			return stronglyHydrateCollection(new ArrayList<>(), listValue);
		}
		if(type.isAssignableFrom(LinkedList.class)) {
			return stronglyHydrateCollection(new LinkedList<>(), listValue);
		}
		throw new HydrationException("Failed to strongly hydrate collection " + listValue + " type " + type);
	}
	
	/**
	 * Strongly hydrates each element of the value collection and adds it to the hydrated collection.
	 * 
	 * @param hydratedCollection The collection receiving the strongly hydrated elements.
	 * @param valueCollection The weakly hydrated elements.
	 * 
	 * @return The hydrated collection.
	 */
	private Collection<Object> stronglyHydrateCollection(Collection<? super Object> hydratedCollection, Collection<? extends Object> valueCollection) {

		for(Object value : valueCollection) {

			// Elements get no expected type, so each relies on its own tagged form. An Integer
			// element, written as an "_int_" object, still comes back as Integer.
			Object hydratedObject = stronglyHydrateObject(null, value);

			hydratedCollection.add(hydratedObject);
		}
		return (Collection<Object>) hydratedCollection;
	}
	
	private Object stronglyHydrateNativeArray(Class<?> type, List<Object> listValue) {
		// The component type is passed to every element, so nested arrays and char elements
		// convert to their declared form.
		Class<?> componentType = type.getComponentType();
		Object nativeArray = Array.newInstance(componentType, listValue.size());
		int index = 0;
		for(Object value : listValue) {
			Object hydratedObject = stronglyHydrateObject(componentType, value);
			// Array.set unwraps boxed values for primitive arrays, so an "_int_" element returns
			// Integer and fits an int[] slot; a null element in a primitive array makes Array.set
			// throw IllegalArgumentException.
			Array.set(nativeArray, index++, hydratedObject);
		}
		return (nativeArray);
	}

	/**
	 * Used to strongly hydrate and cast the WeaklyHydratedObject into the original implementation of a Set.
	 * 
	 * @param weaklyHydratedObject
	 * 
	 * @return A strongly hydrated implementation of the WeaklyHydratedObject parameter.
	 */
	@SuppressWarnings({ "unchecked", "nls" })
	private Collection<Object> stronglyHydrateSet(Class<?> type, WeaklyHydratedObject weaklyHydratedObject) {
		if(null == type) {
			return stronglyHydrateSet(new HashSet<>(), weaklyHydratedObject);
		}
		// Checks run in order, so a declared Set or Collection yields HashSet, while SortedSet or
		// NavigableSet, which HashSet does not implement, falls through to TreeSet.
		if(type.isAssignableFrom(HashSet.class)) {
			return stronglyHydrateSet(new HashSet<>(), weaklyHydratedObject);
		}
		if(type.isAssignableFrom(TreeSet.class)) {
			return stronglyHydrateSet(new TreeSet<>(), weaklyHydratedObject);
		}
		if(type.isAssignableFrom(LinkedHashSet.class)) {
			return stronglyHydrateSet(new LinkedHashSet<>(), weaklyHydratedObject);
		}
		throw new HydrationException("Failed to strongly hydrate set " + weaklyHydratedObject + " type " + type);
	}
	
	/**
	 * Used to strongly hydrate and cast the WeaklyHydratedObject into the original implementation of a Set.
	 * 
	 * @param weaklyHydratedObject
	 * 
	 * @return A strongly hydrated implementation of the WeaklyHydratedObject parameter.
	 */
	@SuppressWarnings({ "unchecked", "nls" })
	private Collection<Object> stronglyHydrateSet(Collection<? super Object> hydratedSet, WeaklyHydratedObject weaklyHydratedObject) {
		// The "set" attribute holds the JSON array of elements, which the weak pass made an
		// ArrayList.
		Collection<?> rawSet = (Collection<?>) weaklyHydratedObject.getValue(SET_KEY);
		return stronglyHydrateCollection(hydratedSet, rawSet);
	}

	/**
	 * Used to strongly hydrate and cast the WeaklyHydratedObject into the original implementation of a Map.
	 * 
	 * @param weaklyHydratedObject
	 * 
	 * @return A strongly hydrated implementation of the WeaklyHydratedObject parameter.
	 */
	@SuppressWarnings({ "unchecked", "nls" })
	private Map<Object, Object> stronglyHydrateMap(Class<?> type, WeaklyHydratedObject weaklyHydratedObject) {
		
		if(null == type) {
			return stronglyHydrateMap(new HashMap<Object, Object>(), weaklyHydratedObject);
		}
		// Same order as for sets: Map or Object yields HashMap, while SortedMap or NavigableMap
		// falls through to TreeMap.
		if(type.isAssignableFrom(HashMap.class)) {
			return stronglyHydrateMap(new HashMap<Object, Object>(), weaklyHydratedObject);
		}
		if(type.isAssignableFrom(TreeMap.class)) {
			return stronglyHydrateMap(new TreeMap<Object, Object>(), weaklyHydratedObject);
		}
		if(type.isAssignableFrom(LinkedHashMap.class)) {
			return stronglyHydrateMap(new LinkedHashMap<Object, Object>(), weaklyHydratedObject);
		}
		throw new HydrationException("Failed to strongly hydrate set " + weaklyHydratedObject + " type " + type);
	}
	
	/**
	 * Used to strongly hydrate and cast the WeaklyHydratedObject into the original implementation of a Map.
	 * 
	 * @param weaklyHydratedObject
	 * 
	 * @return A strongly hydrated implementation of the WeaklyHydratedObject parameter.
	 */
	@SuppressWarnings({ "unchecked", "nls" })
	private Map<Object, Object> stronglyHydrateMap(Map<? super Object, ? super Object> hydratedMap, WeaklyHydratedObject weaklyHydratedObject) {
		// The "map" attribute holds the KeyValue objects written by dehydrateMap, each still in
		// weak form.
		ArrayList<WeaklyHydratedObject> arrayList = (ArrayList<WeaklyHydratedObject>) weaklyHydratedObject.getValue(MAP_KEY);

		for(WeaklyHydratedObject entry : arrayList) {
			// An entry counts only if its class name equals KeyValue's canonical name; any other
			// element fails the whole map.
			if(entry.getClassName().equals(KeyValue.class.getCanonicalName())) {

				// Goes straight to plain-object hydration, so the subclass restores key and value
				// through stronglyHydrateAttribute. A repeated key overwrites the earlier entry in
				// put.
				KeyValue keyValue = (KeyValue) stronglyHydrateObject(entry);

				hydratedMap.put(keyValue.getKey(), keyValue.getValue());

			} else {
				throw new HydrationException("Failed to locate KeyValue instance in array " + entry);
			}
		}
		return (Map<Object, Object>) hydratedMap;
	}

	/**
	 * Used to strongly hydrate and cast the WeaklyHydratedObject into the original implementation of an Enum.
	 * 
	 * @param weaklyHydratedObject
	 * 
	 * @return A strongly hydrated implementation of the WeaklyHydratedObject parameter.
	 */
	@SuppressWarnings("nls")
	private Object stronglyHydrateEnum(Class<?> type, WeaklyHydratedObject weaklyHydratedObject) {
		// Two levels: the outer "_enum_" object holds, under "enum", an inner object whose "_cn_"
		// is the enum class and whose "name" is the constant.
		WeaklyHydratedObject enumWeaklyHydratedObject = (WeaklyHydratedObject) weaklyHydratedObject.getValue(ENUM_KEY);
		String enumClassName = enumWeaklyHydratedObject.getClassName();
		String enumConstant = (String) enumWeaklyHydratedObject.getValue(ENUM_CONSTANT);
		@SuppressWarnings("rawtypes")
		Class enumClass = createClassClass(enumClassName);

		// A null type accepts any enum; otherwise the declared type must be the enum class or a
		// supertype of it.
		if(null != type && !type.isAssignableFrom(enumClass)) {
			throw new HydrationException("Expected enum type " + type + " but found dehydrated enum " + enumClass);
		}

		@SuppressWarnings("unchecked")
		Object enumObject = Enum.valueOf(enumClass, enumConstant);
		return enumObject;
	}
	
	/**
	 * Used to strongly hydrate and cast the WeaklyHydratedObject into the original implementation of an Named DTO.
	 * 
	 * @param weaklyHydratedObject
	 * 
	 * @return A strongly hydrated implementation of the WeaklyHydratedObject parameter.
	 */
	@SuppressWarnings("nls")
	private Object stronglyHydrateNamed(Class<?> type, WeaklyHydratedObject weaklyHydratedObject) {
		// Same two-level layout as enums: the inner object gives the class and, under "name", the
		// field to read.
		WeaklyHydratedObject namedWeaklyHydratedObject = (WeaklyHydratedObject) weaklyHydratedObject.getValue(NAMED_KEY);
		String namedClassName = namedWeaklyHydratedObject.getClassName();
		String namedConstant = (String) namedWeaklyHydratedObject.getValue(NAMED_CONSTANT);
		@SuppressWarnings("rawtypes")
		Class namedClass = createClassClass(namedClassName);

		if(null != type && !type.isAssignableFrom(namedClass)) {
			throw new HydrationException("Expected named type " + type + " but found dehydrated named " + namedClass);
		}

		// The name selects a field, searched in the class and then its superclasses. get(null)
		// reads it as a static field, which also runs the class's static initializer that forName
		// skipped.
		Field namedField = getDeclaredField(namedClass, namedConstant);

		try {
			Object namedObject = namedField.get(null);
			return namedObject;
		} catch (IllegalAccessException iae) {
			throw new HydrationException("Unable to retrieve named object from field " + namedField);
		}
	}

	/**
	 * Used to strongly hydrate and cast the WeaklyHydratedObject into the original implementation of a byte object.
	 * 
	 * @param weaklyHydratedObject
	 * 
	 * @return A strongly hydrated implementation of the WeaklyHydratedObject parameter.
	 */
	@SuppressWarnings("unchecked")
	private static Byte stronglyHydrateByte(Class<?> type, WeaklyHydratedObject weaklyHydratedObject) {
		@SuppressWarnings("rawtypes")
		Number number = getNumber(BYTE_KEY, weaklyHydratedObject);
		if(null != type && !type.isAssignableFrom(Byte.class) && !type.equals(byte.class)) {
			throw new HydrationException("Failed to strongly hydrate byte " + weaklyHydratedObject + " type " + type);
		}
		// byteValue narrows without a range check: an input of 300 would give 44, since 300 is 256
		// plus 44.
		return number.byteValue();
	}

	/**
	 * Used to strongly hydrate and cast the WeaklyHydratedObject into the original implementation of a Short object.
	 * 
	 * @param weaklyHydratedObject
	 * 
	 * @return A strongly hydrated implementation of the WeaklyHydratedObject parameter.
	 */
	@SuppressWarnings("unchecked")
	private static Short stronglyHydrateShort(Class<?> type, WeaklyHydratedObject weaklyHydratedObject) {
		@SuppressWarnings("rawtypes")
		Number number = getNumber(SHORT_KEY, weaklyHydratedObject);
		// The expected type may be Short, short, or a supertype such as Number or Object.
		if(null != type && !type.isAssignableFrom(Short.class) && !type.equals(short.class)) {
			throw new HydrationException("Failed to strongly hydrate short " + weaklyHydratedObject + " type " + type);
		}
		return number.shortValue();	
	}

	/**
	 * Used to strongly hydrate and cast the WeaklyHydratedObject into the original implementation of an Integer object.
	 * 
	 * @param weaklyHydratedObject
	 * 
	 * @return A strongly hydrated implementation of the WeaklyHydratedObject parameter.
	 */
	@SuppressWarnings("unchecked")
	private static Integer stronglyHydrateInteger(Class<?> type, WeaklyHydratedObject weaklyHydratedObject) {
		@SuppressWarnings("rawtypes")
		Number number = getNumber(INTEGER_KEY, weaklyHydratedObject);
		// Same rule: Integer, int, or a supertype; a null type accepts anything.
		if(null != type && !type.isAssignableFrom(Integer.class) && !type.equals(int.class)) {
			throw new HydrationException("Failed to strongly hydrate integer " + weaklyHydratedObject + " type " + type);
		}
		return number.intValue();

	}

	/**
	 * Used to strongly hydrate and cast the WeaklyHydratedObject into the original implementation of a Long object.
	 * 
	 * @param weaklyHydratedObject
	 * 
	 * @return A strongly hydrated implementation of the WeaklyHydratedObject parameter.
	 */
	@SuppressWarnings("unchecked")
	private static Long stronglyHydrateLong(Class<?> type, WeaklyHydratedObject weaklyHydratedObject) {
		// Longs are dehydrated as quoted strings
		Object value = weaklyHydratedObject.getValue(LONG_KEY);
		// A String value is parsed with Long.valueOf. A bare number, which the weak pass made
		// Integer or Long, is accepted as well.
		Number number = (value instanceof String) ? Long.valueOf((String) value) : getNumber(LONG_KEY, weaklyHydratedObject);
		if(null != type && !type.isAssignableFrom(Long.class) && !type.equals(long.class)) {
			throw new HydrationException("Failed to strongly hydrate long " + weaklyHydratedObject + " type " + type);
		}
		return number.longValue();

	}

	/**
	 * Used to strongly hydrate and cast the WeaklyHydratedObject into the original implementation of a Float object.
	 * 
	 * @param weaklyHydratedObject
	 * 
	 * @return A strongly hydrated implementation of the WeaklyHydratedObject parameter.
	 */
	@SuppressWarnings("unchecked")
	private static Float stronglyHydrateFloat(Class<?> type, WeaklyHydratedObject weaklyHydratedObject) {

		// Handle IEEE 754 Infinity and NaN
		if(weaklyHydratedObject.getValue(FLOAT_KEY).equals(FLOAT_NEGATIVE_INFINITY)) {
			return Float.NEGATIVE_INFINITY;
		} else if(weaklyHydratedObject.getValue(FLOAT_KEY).equals(FLOAT_POSITIVE_INFINITY)) {
			return Float.POSITIVE_INFINITY;
		} else if(weaklyHydratedObject.getValue(FLOAT_KEY).equals(FLOAT_NaN)) {
			return Float.NaN;
		}
		
		// Finite values were written bare, for example 1.5 or 1.0E10. Float.toString always adds a
		// decimal point or exponent, so the weak pass made them Double, and floatValue narrows
		// them back.
		Number number = getNumber(FLOAT_KEY, weaklyHydratedObject);
		if(null != type && !type.isAssignableFrom(Float.class) && !type.equals(float.class)) {
			throw new HydrationException("Failed to strongly hydrate float " + weaklyHydratedObject + " type " + type);
		}
		return number.floatValue();

	}

	/**
	 * Used to strongly hydrate and cast the WeaklyHydratedObject into the original implementation of a Double object.
	 * 
	 * @param weaklyHydratedObject
	 * 
	 * @return A strongly hydrated implementation of the WeaklyHydratedObject parameter.
	 */
	@SuppressWarnings("unchecked")
	private static Double stronglyHydrateDouble(Class<?> type, WeaklyHydratedObject weaklyHydratedObject) {
		
		// Handle IEEE 754 Infinity and NaN
		if(weaklyHydratedObject.getValue(DOUBLE_KEY).equals(DOUBLE_NEGATIVE_INFINITY)) {
			return Double.NEGATIVE_INFINITY;
		} else if(weaklyHydratedObject.getValue(DOUBLE_KEY).equals(DOUBLE_POSITIVE_INFINITY)) {
			return Double.POSITIVE_INFINITY;
		} else if(weaklyHydratedObject.getValue(DOUBLE_KEY).equals(DOUBLE_NaN)) {
			return Double.NaN;
		}
		
		// Example: 2.5 arrives as Double; a value written as 3.0 is still a Double, because
		// isInteger rejects the decimal point.
		Number number = getNumber(DOUBLE_KEY, weaklyHydratedObject);
		if(null != type && !type.isAssignableFrom(Double.class) && !type.equals(double.class)) {
			throw new HydrationException("Failed to strongly hydrate double " + weaklyHydratedObject + " type " + type);
		}
		return number.doubleValue();

	}

	/**
	 * This method attempts to Hydrate any Number from a
	 * Weakly Hydrated object with the provided key name.
	 * 
	 * @param key The key used to get the value from the hydrated object.
	 * @param weaklyHydratedObject The hydrated object.
	 * 
	 * @return A Number object.
	 */
    @SuppressWarnings("nls")
	private static Number getNumber(String key, WeaklyHydratedObject weaklyHydratedObject) {
		// Any Number subtype is accepted, and the caller narrows it to its own type.
		Object numberObject = weaklyHydratedObject.getValue(key);
		if(numberObject instanceof Number) {
			return (Number) numberObject;
		}
		throw new HydrationException("Expected Number but got " + numberObject.getClass().getCanonicalName() + " instead");
	}

	/**
	 * Used to get the declared field of the class using reflection.
	 * 
	 * @param clazz
	 * @param key
	 * 
	 * @return The declared field.
	 */
	protected static Field getDeclaredField(Class<?> clazz, String key) {
		// The search starts at the class itself, which is also reported in the failure message.
		return getDeclaredField(clazz, clazz, key);
	}
	
	/**
	 * Used to get the declared field of the class using reflection.  This version allows for browsing
	 * of the classes super classes.
	 * 
	 * @param origClazz
	 * @param traversalClazz
	 * @param key
	 * 
	 * @return The declared field.
	 */
	@SuppressWarnings("nls")
	protected static Field getDeclaredField(Class<?> origClazz, Class<?> traversalClazz, String key) {

		// Stops at Object, since reaching it means no class in the chain declares the field.
		// Example: a field declared in a superclass is missed by getDeclaredField on the subclass
		// and found one level up.
		if(traversalClazz.getCanonicalName().equals("java.lang.Object")) {
			throw new HydrationException("Failed to locate field " + key + " in " + origClazz);
		}

		try {
			Field field = traversalClazz.getDeclaredField(key);
			return field;
		} catch(NoSuchFieldException e) {
			return getDeclaredField(origClazz, traversalClazz.getSuperclass(), key);
		}
	}

	/****************     Dehydrate Objects    ****************/

	
	@Override
	public String dehydrate(Object obj) {
		// A new builder per call; dehydrateObject and the subclass's dehydrateAttributes both
		// append to it.
		sb = new StringBuilder();
		dehydrateObject(obj);
		String dehydrated = sb.toString();
		// The builder is released only after its text has been copied out.
		cleanStringBuilder();
		return (dehydrated);
	}
	
	private void cleanStringBuilder() {
		sb.setLength(0);
		sb = null;
	}
	
	protected void dehydrateObject(Object obj) {
		if(obj == null) {
			dehydrateNull();
		} else if(obj instanceof Byte) {
			dehydrateByte((Byte)obj);
		} else if(obj instanceof Short) {
			dehydrateShort((Short)obj);
		} else if(obj instanceof Integer) {
			dehydrateInteger((Integer) obj);
		} else if(obj instanceof Long) {
			dehydrateLong((Long) obj);
		} else if(obj instanceof Float) {
			dehydrateFloat((Float) obj);
		} else if(obj instanceof Double) {
			dehydrateDouble((Double) obj);
		} else if(obj instanceof Character) {
			dehydrateString(obj.toString());
		} else if(isWrapperType(obj.getClass())) {
			dehydratePrimitive(obj);
		} else if(obj instanceof String) {
			dehydrateString((String) obj);
		} else if(obj instanceof Date) {
			dehydrateDate((Date)obj);
		} else if(obj instanceof Set) {
			dehydrateSet((Set<?>)obj);
		} else if(obj instanceof Map) {
			dehydrateMap((Map<?, ?>)obj);
		} else if(obj.getClass().isArray()) {
			dehydrateNativeArray(obj);
		} else if(obj instanceof Collection) {
			dehydrateCollection((Collection<?>)obj);
		} else if(obj instanceof Enum) {
			dehydrateEnum((Enum<?>)obj);
		} else if(obj instanceof NamedDTO) {
			dehydrateNamed((NamedDTO)obj);
		} else {
			// Any other object is written with its runtime class name, which hydration later loads
			// by that name.
			dehydrateObjectWithAttributes(obj);
		}
	}

	private void dehydrateNull() {
		sb.append("null");
	}
	
	private void dehydratePrimitive(Object obj) {
		sb.append(obj);
	}

	private void dehydrateString(String s) {

        try {
            // Jackson writes the quoted and escaped form, and hydrateString reads it back with
            // Jackson, so escapes round-trip.
            String jsonString = objectMapper.writeValueAsString(s);
            sb.append(jsonString);
        } catch (JsonProcessingException e) {
            throw new DehydrationException("The Object Mapper failed to process the string " + s);

        }

    }

    @SuppressWarnings("nls")
	private void dehydrateDate(Date date) {
		// Example: a Date of 1000 ms is written {"_cn_":"_date_","date":1000}.
		sb.append("{\"" + CLASSNAME +"\":\"" + DATE_CLASS_NAME + "\"," + QUOTATION_MARK + DATE_KEY + QUOTATION_MARK + ":");
		long timeSinceEpoch = date.getTime();
		sb.append(timeSinceEpoch);
		sb.append("}");
	}

    @SuppressWarnings("nls")
	private void dehydrateSet(Set<?> set) {
		sb.append("{\"" + CLASSNAME + "\":\"" + SET_CLASS_NAME+"\",\"" + SET_KEY + "\":");
		dehydrateCollection(set);
		sb.append("}");
	}

    @SuppressWarnings("nls")
	private void dehydrateMap(Map<?, ?> map) {
		sb.append("{\"" + CLASSNAME + "\":\"" + MAP_CLASS_NAME+"\",\"" + MAP_KEY + "\":");
		// Each entry becomes a KeyValue, so a map with any key type fits into a JSON array;
		// entries are written in the map's iteration order.
		List<KeyValue> kvList = new ArrayList<>(map.size());
		map.forEach((k, v) -> { kvList.add(new KeyValue(k, v)); });
		dehydrateCollection(kvList);
		sb.append("}");

	}

    @SuppressWarnings("nls")
	private void dehydrateCollection(Collection<?> coll) {
        
    	// Size is read once, and the break after the last element keeps a trailing comma out. For
    	// two elements: after the first, collIndex is 1, not 2, so a comma follows; after the
    	// second it is 2 and the loop stops.
    	int size = coll.size();
        
    	if(0 == size) {
            sb.append("[]");
            return;
        }
    	
        sb.append("[");
        
        int collIndex = 0;
        
        for(Object obj: coll) {
        	
            dehydrateObject(obj);
            
            if(size == ++collIndex) {
                break;
            }
            
            sb.append(",");
        }
        
        sb.append("]");
    }

    @SuppressWarnings("nls")
	private void dehydrateNativeArray(Object obj) {
		
        int size = Array.getLength(obj);
		
		if(0 == size) {
            sb.append("[]");
            return;
        }
		
        sb.append("[");
        
        for(int index = 0; index < size; ++index) {

            // Array.get boxes primitive elements, so an int[] element is written as an "_int_"
            // object, the same as an Integer.
            Object arrayObj = Array.get(obj, index);
            
            dehydrateObject(arrayObj);
            
            if(index== size-1) {
                break;
            }
            
            sb.append(",");
        }
		
        sb.append("]");
	}

    @SuppressWarnings("nls")
	private void dehydrateObjectWithAttributes(Object obj) {
		Class<?> clazz = obj.getClass();
		// The class name gets a closing quote but no comma, so dehydrateAttributes must write a
		// leading comma before each attribute for hydrateObject to accept the text.
		sb.append("{\"");
		sb.append(CLASSNAME);
		sb.append("\":\"");
		// getName rather than getCanonicalName, so nested classes use the $ form that
		// Class.forName loads.
		sb.append(clazz.getName());
		sb.append("\"");
		dehydrateAttributes(clazz, obj);
		sb.append("}");
	}

  /**
   * Must append each attribute to sb as ,"name":value, with keys that are one token each, as
   * hydrateKey requires.
   */
  protected abstract void dehydrateAttributes(Class<?> clazz, Object obj);
	
    @SuppressWarnings("nls")
	private void dehydrateEnum(Enum<?> enumValue) {

		sb.append("{\"" + CLASSNAME + "\":\"" + ENUM_CLASS_NAME + "\",\"" + ENUM_KEY + "\":");
		// getDeclaringClass rather than getClass, so a constant with its own body records the enum
		// type, which Enum.valueOf needs.
		sb.append("{\"" + CLASSNAME + "\":\"" + enumValue.getDeclaringClass().getName()+"\",\"" + ENUM_CONSTANT + "\":\"");
		
		String enumString = enumValue.name();
		
		// Enum names are Java identifiers with no quotes or backslashes, so they are appended
		// without escaping.
		sb.append(enumString);
		sb.append("\"}}");
	}

    @SuppressWarnings("nls")
	private void dehydrateNamed(NamedDTO namedDTO) {

		sb.append("{\"" + CLASSNAME + "\":\"" + NAMED_CLASS_NAME + "\",\"" + NAMED_KEY+"\":");
		// getClass, so the name is later looked up as a static field of the object's runtime class
		// or its superclasses.
		sb.append("{\"" + CLASSNAME + "\":\"" + namedDTO.getClass().getName()+"\",\"" + NAMED_CONSTANT + "\":\"");

		String name = namedDTO.getName();

		sb.append(name);
		sb.append("\"}}");
	}

    @SuppressWarnings("nls")
	private void dehydrateByte(Byte byteValue) {

		sb.append("{\"" + CLASSNAME + "\":\"" + BYTE_CLASS_NAME + "\",\"" + BYTE_KEY + "\":");
		sb.append(byteValue.byteValue());
		sb.append("}");
	}

    @SuppressWarnings("nls")
	private void dehydrateShort(Short shortValue) {

		sb.append("{\"" + CLASSNAME + "\":\"" + SHORT_CLASS_NAME + "\",\"" + SHORT_KEY + "\":");
		sb.append(shortValue.shortValue());
		sb.append("}");
	}

    @SuppressWarnings("nls")
	private void dehydrateInteger(Integer integerValue) {

		sb.append("{\"" + CLASSNAME + "\":\"" + INTEGER_CLASS_NAME + "\",\"" + INTEGER_KEY + "\":");
		sb.append(integerValue.intValue());
		sb.append("}");
	}

    @SuppressWarnings("nls")
	private void dehydrateLong(Long longValue) {

		sb.append("{\"" + CLASSNAME + "\":\"" + LONG_CLASS_NAME + "\",\"" + LONG_KEY + "\":");
		// The digits go in quotes, so the weak pass yields a String that stronglyHydrateLong
		// parses with Long.valueOf.
		sb.append("\"");
		sb.append(longValue.longValue());
		sb.append("\"");
		sb.append("}");
	}

    @SuppressWarnings("nls")
	private void dehydrateFloat(Float floatValue) {

		sb.append("{\"" + CLASSNAME + "\":\"" + FLOAT_CLASS_NAME + "\",\"" + FLOAT_KEY + "\":");
		
		dehydrateFloatingPointNumber(floatValue);
		
		sb.append("}");
	}

    @SuppressWarnings("nls")
	private void dehydrateDouble(Double doubleValue) {

		sb.append("{\"" + CLASSNAME + "\":\"" + DOUBLE_CLASS_NAME + "\",\"" + DOUBLE_KEY + "\":");
		
		dehydrateFloatingPointNumber(doubleValue);
		
		sb.append("}");
	}
	
    private void dehydrateFloatingPointNumber(Number number) {
		
		// Non-finite values go in quotes, so Double.NaN is written "NaN" and returns as the String
		// that stronglyHydrateDouble compares against; finite values are written bare, such as
		// 2.5.
		if(isInfiniteOrNaN(number)) {
			sb.append("\"");
		}
		
		sb.append(number);
		
		if(isInfiniteOrNaN(number)) {
			sb.append("\"");
		}
	}
	
	private boolean isInfiniteOrNaN(Number number) {
		// Only Float and Double reach this method, and any other Number type counts as finite.
		if(number instanceof Float) {
			if(((Float)number).isInfinite() || ((Float)number).isNaN()) {
				return true;
			}
		} else if(number instanceof Double) {
			if(((Double)number).isInfinite() || ((Double)number).isNaN()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Void is included, so isWrapperType also returns true for Void.class.
	 */
	private static final Set<Class<?>> WRAPPER_TYPES = new HashSet<Class<?>>(
			Arrays.asList(Boolean.class, Character.class, Byte.class, Short.class,
			Integer.class, Long.class, Float.class, Double.class, Void.class ));

	/**
	 * This method determines if clazz is one of the primitive wrappers like Integer, Boolean etc.
	 * 
	 * @param clazz The class being evaluated.
	 * 
	 * @return Indication if the clazz parameter is one of the java objects that wrap primitives.
	 */
	public static boolean isWrapperType(Class clazz) {
		// Matches exact classes only, since the set holds Class objects and compares them by
		// equality.
		return WRAPPER_TYPES.contains(clazz);
	}
	@Override
	public void setTopClassLoader(ClassLoader topClassLoader) {
		// Must be set before hydrate when the text names application classes; createClassClass
		// loads every class name through this loader.
		this.topClassLoader = topClassLoader;
	}
	
}
