/*
 * Layers a map of added headers over a servlet request. For one name, the added value wins in
 * getHeader and comes first in getHeaders; getHeaderNames merges both name lists without repeats.
 */
package org.misanor.tee.app.jaxrs.filters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * A request whose headers may be added to: the added headers come first in what the header
 * getters return, followed by the wrapped request's own.
 *
 */
public class HeaderMapRequestWrapper extends HttpServletRequestWrapper {
	
	/**
	 * Insertion ordered, so added names come out in the order first added; adding a name again
	 * keeps its place and replaces its value.
	 */
	private final Map<String, String> headerMap = new LinkedHashMap<>();
	
	public HeaderMapRequestWrapper(HttpServletRequest request) {
		super(request);
	}
	
	public void addHeader(String name, String value) {
		headerMap.put(name, value);
	}

	@Override
	public String getHeader(String name) {
		String value = headerMap.get(name);
		// An added header hides the request's own, so added X=a over request X=b gives a; a name
		// not added falls back to the request.
		return null != value ? value : super.getHeader(name);
	}

	@Override
	public Enumeration<String> getHeaders(String name) {
		List<String> values = new ArrayList<>();
		String value = headerMap.get(name);
		if (null != value) {
			values.add(value);
		}
		// Here both are kept, so added X=a over request X=b gives a, then b.
		values.addAll(Collections.list(super.getHeaders(name)));
		return Collections.enumeration(values);
	}

	@Override
	public Enumeration<String> getHeaderNames() {
		List<String> names = new ArrayList<>(headerMap.keySet());
		for (String name : Collections.list(super.getHeaderNames())) {
			// Compared exactly, so names differing only in case both appear.
			if (!names.contains(name)) {
				names.add(name);
			}
		}
		return Collections.enumeration(names);
	}
}
