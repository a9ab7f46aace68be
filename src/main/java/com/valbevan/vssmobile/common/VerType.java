package com.valbevan.vssmobile.common;

/**
 * Build variants. VSS_Base is the plain build; the two Laview variants switch on the COUNTRY
 * servers, MN devices and QR formats.
 */
public enum VerType {
    VSS_Base,
    VSS_Laveiew_Mobile,
    VSS_Laview_Patrol
}
