package com.draterio.indoasian.vii.model;

/**
 * Element of the "ddid" array of a meeting row (Package.getUserDdId). No key of it is read, so it
 * has no fields; each element must still be a JSON object for Gson to parse it.
 */
public class DdId {
}
