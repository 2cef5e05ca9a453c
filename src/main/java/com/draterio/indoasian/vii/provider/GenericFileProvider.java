/*
 * Adds nothing to FileProvider; all of its behavior is inherited.
 */
package com.draterio.indoasian.vii.provider;

import android.support.v4.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
