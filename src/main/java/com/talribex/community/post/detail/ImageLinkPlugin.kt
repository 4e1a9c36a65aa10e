/*
 * Lets readers tap a markdown image in a post to open it full screen in a Mojito viewer. On a tap,
 * the span looks up the image's destination URL among the fragment's post images. It then starts
 * the viewer at that position, with an overlay presenter whose click listener saves the image
 * shown at the tapped position.
 */
package com.talribex.community.post.detail

import android.content.Context
import android.text.style.ClickableSpan
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.talribex.community.custom.ImageOverlayClickListener
import com.talribex.community.custom.ImageOverlayPresenter
import com.talribex.community.utils.saveImage
import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.MarkwonConfiguration
import io.noties.markwon.MarkwonSpansFactory
import io.noties.markwon.RenderProps
import io.noties.markwon.image.ImageProps
import net.mikaelzero.mojito.Mojito
import org.commonmark.node.Image

/**
 * Adds a clickable span beside the image span of markdown Image nodes, so each rendered image
 * opens the viewer when tapped.
 */
class ImageLinkPlugin internal constructor(private val fragment: PostDetailFragment, private val context: Context) : AbstractMarkwonPlugin() {
    override fun configureSpansFactory(builder: MarkwonSpansFactory.Builder) {
        // appendFactory keeps the existing image span factory and adds this one, so the image
        // still renders and also becomes clickable.
        builder.appendFactory(Image::class.java) { configuration, props ->
            createImageLinkSpan(fragment, context, configuration, props)
        }
    }

    private fun createImageLinkSpan(
        fragment: PostDetailFragment,
        context: Context,
        configuration: MarkwonConfiguration,
        props: RenderProps
    ): ClickableSpan {
        // require throws if the render props carry no destination, so every Image node is expected
        // to have a URL.
        val url: String = ImageProps.DESTINATION.require(props)
        return object : ClickableSpan() {
            override fun onClick(widget: View) {
                val presenter =
                    ImageOverlayPresenter(
                        fragment.postDetail,
                        null,
                        fragment.indexOfImage(url)
                    )
                presenter.setClickListener(object : ImageOverlayClickListener {
                    override fun onItemClicked(activity: AppCompatActivity, position: Int) {
                    // The position is looked up in the current post images at click time, so a
                    // missing detail or an out-of-range position saves nothing.
                    fragment.postDetail?.images?.getOrNull(position)?.let {
                        activity.saveImage(it.url)
                    }
                } })
                Mojito.start(context) {
                    // Both the URL list and the starting position refer to the post's images list,
                    // and the value from indexOfImage is taken as an index into that list.
                    urls(fragment.postDetail?.images?.map { it.url.toString() })
                    position(fragment.indexOfImage(url))
                    setActivityCoverLoader(presenter)
                    fragmentCoverLoader {
                        net.mikaelzero.mojito.impl.DefaultTargetFragmentCover()
                    }
                    progressLoader {
                        net.mikaelzero.mojito.impl.DefaultPercentProgress()
                    }
                }
            }
        }
    }
}
