package com.belsanex.common;

/** The system skin the device runs. */
public enum RomType {
    MIUI, EMUI, OTHER
}
