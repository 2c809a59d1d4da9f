/*
 * Stand-in for ksoap2-android's SoapFault, which no registry serves: the Fault a SOAP server
 * answered with.
 */
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {
    /** The faultstring. */
    public String faultstring;

    public SoapFault(String faultString) {
        super(faultString);
        faultstring = faultString;
    }
}
