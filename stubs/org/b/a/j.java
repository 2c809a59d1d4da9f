/*
 * Stand-in for ksoap2-android's SoapObject, which no registry serves: a SOAP request or response
 * element, its namespace and name, and its properties in order.
 */
package org.b.a;

import java.util.ArrayList;
import java.util.List;

public class j {
    final String namespace;
    final String name;
    final List<String> names = new ArrayList<>();
    final List<Object> values = new ArrayList<>();

    public j(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    /** Adds a property after the ones already there. */
    public j b(String name, Object value) {
        names.add(name);
        values.add(value);
        return this;
    }

    /** The value of the property at index: a text, or a j where it holds elements. */
    public Object a(int index) {
        return values.get(index);
    }
}
