/*
 * Glide decoder that parses an input stream as an SVG document and resizes the document to the
 * requested target width and height.
 */
package cool.domo.avatar

import com.bumptech.glide.load.ResourceDecoder
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.SimpleResource
import com.bumptech.glide.request.target.Target
import com.caverock.androidsvg.SVG
import com.caverock.androidsvg.SVGParseException

import java.io.IOException
import java.io.InputStream

class SvgDecoder : ResourceDecoder<InputStream, SVG> {
  override fun handles(source: InputStream, options: Options): Boolean {
    // Accepts every stream, so a source that is not SVG fails inside decode instead of being
    // passed over.
    return true;
  }

  @Throws(IOException::class)
  override fun decode(
    source: InputStream, width: Int, height: Int, options: Options
  ): Resource<SVG>? {
    try {
      val svg = SVG.getFromInputStream(source);
      // Target.SIZE_ORIGINAL leaves the document's own width or height unchanged.
      if (width != Target.SIZE_ORIGINAL) {
        svg.setDocumentWidth(width.toFloat());
      }
      if (height != Target.SIZE_ORIGINAL) {
        svg.setDocumentHeight(height.toFloat());
      }
      return SimpleResource(svg)
    } catch (e: SVGParseException) {
      // Parse errors are rethrown as IOException, the exception type that decode declares.
      throw IOException("Cannot load SVG from stream", e);
    }
  }
}
