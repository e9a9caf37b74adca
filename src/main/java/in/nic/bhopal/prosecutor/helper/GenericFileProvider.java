/*
 * Empty subclass of AndroidX FileProvider, so every behavior comes from FileProvider itself.
 */
package in.nic.bhopal.prosecutor.helper;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
