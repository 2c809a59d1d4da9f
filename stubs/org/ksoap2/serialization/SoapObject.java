/*
 * Stand-in for ksoap2-android's SoapObject, which no registry serves: a SOAP request or response
 * element, its namespace and name, and its properties in order.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {
    final String namespace;
    final String name;
    final List<String> names = new ArrayList<>();
    final List<Object> values = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    /** Adds a property after the ones already there. */
    public SoapObject addProperty(String name, Object value) {
        names.add(name);
        values.add(value);
        return this;
    }

    /** The value of the property at index: a text, or a SoapObject where it holds elements. */
    public Object getProperty(int index) {
        return values.get(index);
    }
}
