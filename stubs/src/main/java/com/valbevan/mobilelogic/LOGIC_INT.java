// Stand-in for the logic layer's LOGIC_INT: an int passed out of a Logic call.
package com.valbevan.mobilelogic;

public class LOGIC_INT {
    public int value;
}
