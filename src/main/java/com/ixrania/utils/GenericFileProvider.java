/*
 * Inherits all AndroidX FileProvider behavior unchanged, adding no members.
 */
package com.ixrania.utils;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
