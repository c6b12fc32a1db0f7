package com.evberix.rbmsv3.ui.request.data.form

import android.app.Application
import com.evberix.rbmsv3.utils.ImageStorageUtil

/**
 * Takes the URIs of the photos and copies them to internal storage, compressing them
 */
suspend fun RequestDataFormActivityViewModel.imageUrisPhoto() =
    ImageStorageUtil.copyAndCompressImages(
        getApplication<Application>(),
        multipleImageUrisPhoto.value ?: emptyList()
    )
