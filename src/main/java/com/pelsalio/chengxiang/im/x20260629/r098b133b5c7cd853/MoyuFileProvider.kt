package com.pelsalio.chengxiang.im.x20260629.r098b133b5c7cd853

import androidx.core.content.FileProvider

/** FileProvider 子类。 */
class MoyuFileProvider : FileProvider()
