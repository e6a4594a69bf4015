// Stand-in for androidx core's API 31 content-info wrapper around android.view.ContentInfo.
package content

import android.view.ContentInfo

class Options(val wrapped: ContentInfo)
