// Stand-in for MSA OAID SDK's IdSupplier (MSA is not served): called members only.
package com.bun.miitmdid.interfaces;

/** Supplier of device identifiers. */
public interface IdSupplier {
    String getOAID();
}
