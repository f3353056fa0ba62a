package com.prisalin.profile

import com.prisalin.common.base.ViewModelBase

/** The cropper's view model (FragmentCropper, ModuleProfile): the screen reports its result through the session store itself. */
class CropperViewModel : ViewModelBase()
