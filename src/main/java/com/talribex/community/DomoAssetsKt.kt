/*
 * Appends size-variant suffixes to the paths of image URIs on two media hosts, then loads those
 * URIs through Coil in Compose or through Glide with fallback drawables. The Uri extension
 * properties decide whether a URI is on a media host and which suffix applies. Most of the icon
 * and avatar loaders pass their URI through smallIconUri before loading. URIs from any other host
 * come back unchanged, so every helper here accepts arbitrary URIs.
 */
package com.talribex.community

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import coil.ImageLoader
import coil.compose.AsyncImage
import coil.compose.rememberAsyncImagePainter
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.request.ImageRequest
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.talribex.community.service.model.OrderType

/**
 * Matches the first host exactly, or any host ending in the second suffix, including its
 * subdomains; a null host yields false.
 */
val Uri.isDomoUri: Boolean get() {
	return host == "image-bucket.storage.example" || host?.endsWith("app-media.example") == true
}

val Uri.isGifUri: Boolean get() {
	// Uses contains rather than endsWith, so ".gif" anywhere in the path counts, not only at its
	// end.
	return path?.contains(".gif") == true
}

val Uri.isWebpUri: Boolean get() {
	return path?.contains(".webp") == true
}

val Uri.withModelCover: Uri get() {
	if (!isDomoUri) {
		return this
	}
	val path = path ?: return this
	// Returning early when the suffix is already present makes the getter idempotent, so "/a.png"
	// becomes "/a.png!model_cover" once and is never doubled.
	if (path.endsWith("!model_cover")) {
		return this
	}
	return buildUpon().path("${path}!model_cover").build()
}

val Uri.smallIconUri: Uri get() {
	if (!isDomoUri) {
		return this
	}
	val path = path ?: return this
	if (path.endsWith("!small_icon")) {
		return this
	}
	return buildUpon().path("${path}!small_icon").build()
}

val Uri.timelineUri: Uri get() {
	// WebP URIs are left as they are. GIFs get "!timeline", and other images get "!timeline_webp",
	// so "/p.jpg" becomes "/p.jpg!timeline_webp".
	if (!isDomoUri || isWebpUri) return this
	val suffix = if (isGifUri) "!timeline" else "!timeline_webp"
	val path = path ?: return this
	if (path.endsWith(suffix)) {
		return this
	}
	return buildUpon().path("${path}${suffix}").build()
}

@Composable
fun SubdomoIcon(
	modifier: Modifier = Modifier,
	uri: Uri?,
) {
	AsyncImage(
		model = ImageRequest.Builder(LocalContext.current)
			.data(uri?.smallIconUri)
			.allowHardware(true)
			.build(),
		contentDescription = "",
		modifier = modifier,
		error = painterResource(R.drawable.default_subdomo_icon_base),
		contentScale = ContentScale.Fit
	)
}

@Composable
fun UserAvatarIcon(
	modifier: Modifier = Modifier,
	uri: Uri?,
) {
	AsyncImage(
		model = ImageRequest.Builder(LocalContext.current)
			.data(uri?.smallIconUri)
			.allowHardware(true)
			.build(),
		contentDescription = "",
		modifier = modifier,
		error = painterResource(R.drawable.user_default_avatar),
		placeholder = painterResource(R.drawable.user_avatar_placeholder),
		contentScale = ContentScale.Fit
	)
}

@Composable
fun DomoUriPainter(uri: Uri?): Painter {
	return rememberAsyncImagePainter(
		ImageRequest.Builder(LocalContext.current)
			.data(uri)
			.allowHardware(true)
			.build()
	)
}

@Composable
fun DomoAnimateUriPainter(context: Context, model: Any?): Painter {
	// Picks the decoder by API level, ImageDecoderDecoder on Android P and later and GifDecoder
	// below, so animated images can be decoded on both.
	val imageLoader = ImageLoader.Builder(context)
		.components {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
				add(ImageDecoderDecoder.Factory())
			} else {
				add(GifDecoder.Factory())
			}
		}
		.build()
	return rememberAsyncImagePainter(
		model = ImageRequest.Builder(context).data(model).build(),
		imageLoader = imageLoader,
	)
}

fun RequestManager.loadWithDefaultIcon(uri: Uri?): RequestBuilder<Drawable> {
	// One drawable serves as both the error image and the placeholder.
	val default = R.drawable.domo_media_image_default_bg
	return load(uri).error(default)
		.placeholder(default)
}

fun RequestManager.loadOrderIcon(uri: Uri?, type: OrderType): RequestBuilder<Drawable> {
	// Because this when is used as an expression, it must cover every OrderType constant, so a new
	// constant needs a branch here; both gift directions share one icon.
	val default = when (type) {
		OrderType.RECHARGE -> R.drawable.domo_recharge_order_default_icon
		OrderType.CONSUMPTION -> R.drawable.domo_consumption_order_default_icon
		OrderType.GIVING_GIFT -> R.drawable.domo_gift_order_default_icon
		OrderType.RECEIVING_GIFT -> R.drawable.domo_gift_order_default_icon
	}
	return load(uri?.smallIconUri).error(default)
}

fun RequestManager.loadAvatar(uri: Uri?): RequestBuilder<Drawable> {
	// Unlike loadUserAvatar, this loads the URI unchanged, without the small-icon variant.
	return load(uri).error(R.drawable.default_avatar)
		.placeholder(R.drawable.avatar_placeholder)
}

fun RequestManager.loadUserAvatar(uri: Uri?): RequestBuilder<Drawable> {
	return load(uri?.smallIconUri).error(R.drawable.user_default_avatar)
		.placeholder(R.drawable.user_avatar_placeholder)
}

fun RequestManager.loadWithUidFallback(uid: Int?, uri: Uri?): RequestBuilder<Drawable> {
	// The error image comes from DomoAssets.createDefaultAvatar, keyed by uid.
	return load(uri?.smallIconUri).error(DomoAssets.createDefaultAvatar(null, uid))
}

fun RequestManager.loadSubdomoIcon(uri: Uri?): RequestBuilder<Drawable> {
	return load(uri?.smallIconUri).error(R.drawable.default_subdomo_icon_base)
}
