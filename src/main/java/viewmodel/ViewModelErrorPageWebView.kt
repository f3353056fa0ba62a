package viewmodel

import com.prisalin.common.base.ViewModelBase

/** The web view's error page: its retry goes back to the page (the base's navigateBack). */
class ViewModelErrorPageWebView : ViewModelBase()
