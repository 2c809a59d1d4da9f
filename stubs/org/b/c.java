/*
 * Stand-in for ksoap2-android's SoapFault, which no registry serves: the Fault a SOAP server
 * answered with.
 */
package org.b;

import java.io.IOException;

public class c extends IOException {
    /** The faultstring. */
    public String b;

    public c(String faultString) {
        super(faultString);
        b = faultString;
    }
}
