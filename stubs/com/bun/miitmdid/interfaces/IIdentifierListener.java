// Stand-in for MSA OAID SDK's IIdentifierListener (MSA is not served): called members only.
package com.bun.miitmdid.interfaces;

/** Result of MdidSdkHelper.InitSdk: whether identifiers are supported, and their supplier (or null). */
public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
