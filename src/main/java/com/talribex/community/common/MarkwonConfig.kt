/*
 * Builds a Markwon renderer in which images load through Glide, soft line breaks become new lines,
 * images are centered, and links take a given or resource color without underline. The plugins are
 * added in sequence onto the caller's builder, which is returned for further chaining.
 */
package com.talribex.community.common

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Layout
import android.text.style.AlignmentSpan
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.talribex.community.R
import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.Markwon
import io.noties.markwon.MarkwonConfiguration
import io.noties.markwon.MarkwonSpansFactory
import io.noties.markwon.RenderProps
import io.noties.markwon.core.MarkwonTheme
import io.noties.markwon.image.AsyncDrawable
import io.noties.markwon.image.glide.GlideImagesPlugin
import io.noties.markwon.SoftBreakAddsNewLinePlugin

fun Markwon.Builder.configureMarkwon(context: Context, linkColor: Int? = null): Markwon.Builder {
    return this.usePlugin(
            GlideImagesPlugin.create(
                object :
                    GlideImagesPlugin.GlideStore {

                    // A default listener on this request manager applies to every request it
                    // makes, so each loaded GIF is started as soon as it is ready.
                    private val requestManager = Glide.with(context).apply {
                        addDefaultRequestListener(object : RequestListener<Any> {
                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: Target<Any>,
                                isFirstResource: Boolean
                            ): Boolean {
                                // Returning false leaves failure handling to Glide and the target.
                                return false
                            }

                            override fun onResourceReady(
                                resource: Any,
                                model: Any,
                                target: Target<Any>?,
                                dataSource: DataSource,
                                isFirstResource: Boolean
                            ): Boolean {
                                // Animated images only play once started explicitly.
                                val drawable = resource as? GifDrawable
                                drawable?.start()
                                // Returning false lets the target still receive the resource as
                                // usual.
                                return false
                            }
                        })
                    }

                    override fun cancel(target: Target<*>) {
                        // Clears the request for a target that Markwon no longer needs.
                        requestManager.clear(target)
                    }

                    override fun load(drawable: AsyncDrawable): RequestBuilder<Drawable> {
                        // The destination is the image address taken from the markdown source.
                        return requestManager.load(drawable.destination)
                    }

                }
            )
        )
        .usePlugin(SoftBreakAddsNewLinePlugin.create())
        .usePlugin(object : AbstractMarkwonPlugin() {

            // Ignores its arguments and returns a fresh center-alignment span for each image.
            fun alignCenter(configuration: MarkwonConfiguration, props: RenderProps): Any {
                return AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER)
            }

            override fun configureSpansFactory(builder: MarkwonSpansFactory.Builder) {
                // appendFactory adds this span alongside the image's existing span instead of
                // replacing it.
                builder.appendFactory(org.commonmark.node.Image::class.java) { configuration, props ->
                    alignCenter(configuration, props)
                }
            }
        })
        .usePlugin(object : AbstractMarkwonPlugin() {
            override fun configureTheme(builder: MarkwonTheme.Builder) {
                // A null linkColor falls back to the domo_static_green resource color.
                builder.linkColor(linkColor ?: ContextCompat.getColor(context, R.color.domo_static_green))
                // With underlining off, links stand out only by their color.
                builder.isLinkUnderlined(false)
            }
        })
}
