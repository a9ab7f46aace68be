// Stand-in for the logic layer's LOGIC_AFRAME_INFO: describes an audio frame; the app reads none
// of its members.
package com.valbevan.mobilelogic;

public class LOGIC_AFRAME_INFO {
}
