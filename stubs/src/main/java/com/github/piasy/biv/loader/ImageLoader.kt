// Stand-in for BigImageViewer's ImageLoader (com.github.piasy.biv), not served here.
package com.github.piasy.biv.loader

interface ImageLoader
