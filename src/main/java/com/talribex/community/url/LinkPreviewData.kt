/*
 * Display text and optional image address for the Compose link preview.
 */
package com.talribex.community.url

data class LinkPreviewData(val text: String, val image: String?)
