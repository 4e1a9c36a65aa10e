/*
 * Holds a File as a Glide resource through SimpleResource.
 */
package app.glide.file;

import com.bumptech.glide.load.resource.SimpleResource;

import java.io.File;

public class FileResource extends SimpleResource<File> {
    public FileResource(File source) {
        super(source);
    }
}
