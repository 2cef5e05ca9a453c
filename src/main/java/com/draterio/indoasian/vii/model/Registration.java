package com.draterio.indoasian.vii.model;

/**
 * Type of an unused field of FragmentRegistration; the registration response itself is read
 * through AboutIbfModel. No member is used.
 */
public class Registration {
}
