package in.bitcode.bitcodefacultyapp.utils;

import androidx.core.content.FileProvider;

/**
 * Provides content URIs for shared files.
 */
public class GenericFileProvider extends FileProvider {
}
