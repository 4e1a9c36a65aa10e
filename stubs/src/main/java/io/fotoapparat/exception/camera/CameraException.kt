// Stand-in for Fotoapparat's CameraException (io.fotoapparat), not served here.
package io.fotoapparat.exception.camera

class CameraException(message: String, cause: Throwable? = null) : RuntimeException(message, cause)
