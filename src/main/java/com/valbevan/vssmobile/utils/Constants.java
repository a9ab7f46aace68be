package com.valbevan.vssmobile.utils;

import com.valbevan.vssmobile.common.VerType;

public class Constants {
    // The build variant. The Laview paths stay in the code but are not reached by this build.
    public static VerType Ver = VerType.VSS_Base;
}
