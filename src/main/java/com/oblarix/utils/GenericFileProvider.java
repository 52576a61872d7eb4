/*
 * Empty FileProvider subclass; all behaviour comes from the androidx FileProvider.
 */
package com.oblarix.utils;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
