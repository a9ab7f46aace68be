package com.valbevan.vssmobile.utils;

/** Only the type of an unused field in RealPlayerActivity. */
public class SelectFavorite {
}
