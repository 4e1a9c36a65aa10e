/*
 * Holds a replaceable composable for the face-recognition camera tips, rendering
 * FaceRecognizeCameraTipsView by default.
 */
package com.talribex.community.common

import androidx.compose.runtime.Composable
import com.talribex.community.common.compose.FaceRecognizeCameraTipsView

internal object ComposableLambdas {
    // 人脸识别相机页的提示内容
    var cameraContent = @Composable {
        FaceRecognizeCameraTipsView()
    }
}
