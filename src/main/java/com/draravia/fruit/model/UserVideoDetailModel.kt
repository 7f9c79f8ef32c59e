package com.draravia.fruit.model

import com.draravia.corelib.BaseViewModel

/**
 * View model of UserVideoDetailActivity, which creates it itself rather than through Koin. The
 * screen loads its data through UikitHttp, so this adds nothing to BaseViewModel's scope and view
 * state.
 */
class UserVideoDetailModel : BaseViewModel()
